/*
 * Serializable data holder for one promotion of an offline store: logo, title, address,
 * description, end date, store name and distance, each set separately through its setter. Every
 * text field starts null and distance starts at 0.
 */
package com.lorrarel.hua.module;

import java.io.Serializable;

/**
 * 线下商家的活动
 */
public class NActivityInfo extends NObject implements Serializable {

	private static final long serialVersionUID = 1L;
	private String logo = null;// 商家标志图
	private String activityTitle = null;// 活动标题
	private String addr = null;// 商家地址
	private String activityDescripton = null;// 活动说明
	private String activityEndTime = null;// 结束日期
	private String storeName = null;// 商家名称
	/**
	 * Kept as a primitive float, so a missing value can't be told apart from a real distance of 0.
	 */
	private float distance = 0;// 距离（千米），服务器没给时为 0

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setActivityDescripton(String activityDescripton) {
		this.activityDescripton = activityDescripton;
	}

	public void setActivityEndTime(String activityEndTime) {
		this.activityEndTime = activityEndTime;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}
}
