/*
 * Holds one gift in the points exchange cart as plain strings, with no checks on them. pcart_id,
 * pmember_id, pgoods_id and pgoods_points have only setters, so nothing here reads them back.
 * Every field stays null until its setter runs.
 */
package com.lorrarel.hua.module;

import java.io.Serializable;

/**
 * 积分兑换购物车中的一件礼品
 */
public class CExPoint extends NObject implements Serializable {

	/**
	 * Fixed, so objects serialized earlier still read back after fields are added; removing fields
	 * or changing their types can still break that.
	 */
	private static final long serialVersionUID = 1L;
	private String pcart_id = null;
	private String pmember_id = null;
	private String pgoods_id = null;
	private String pgoods_name = null;
	private String pgoods_points = null;// 所需积分合计
	private String pgoods_choosenum = null;// 兑换数量，整数文本
	private String pgoods_image = null;
	private String pgoods_pointone = null;// 单件积分，数字文本

	public void setPcart_id(String pcart_id) {
		this.pcart_id = pcart_id;
	}

	public void setPmember_id(String pmember_id) {
		this.pmember_id = pmember_id;
	}

	public void setPgoods_id(String pgoods_id) {
		this.pgoods_id = pgoods_id;
	}

	public String getPgoods_name() {
		return pgoods_name;
	}

	public void setPgoods_name(String pgoods_name) {
		this.pgoods_name = pgoods_name;
	}

	public void setPgoods_points(String pgoods_points) {
		this.pgoods_points = pgoods_points;
	}

	public String getPgoods_choosenum() {
		return pgoods_choosenum;
	}

	public void setPgoods_choosenum(String pgoods_choosenum) {
		this.pgoods_choosenum = pgoods_choosenum;
	}

	public String getPgoods_image() {
		return pgoods_image;
	}

	public void setPgoods_image(String pgoods_image) {
		this.pgoods_image = pgoods_image;
	}

	public String getPgoods_pointone() {
		return pgoods_pointone;
	}

	public void setPgoods_pointone(String pgoods_pointone) {
		this.pgoods_pointone = pgoods_pointone;
	}
}
