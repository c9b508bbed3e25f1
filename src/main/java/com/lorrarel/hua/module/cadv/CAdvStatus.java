/*
 * Result record for an answered ad question: status text, prompt text, login flag text and the
 * related ad info. Each starts null and is set one by one.
 */
package com.lorrarel.hua.module.cadv;

import com.lorrarel.hua.module.NObject;

import java.io.Serializable;

/**
 * 回答广告问题后的结果
 */
public class CAdvStatus extends NObject implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status = null;// success / failed
	private String alert = null;// 提示文字
	private String is_login = null;
	private CAdInfo adInfo = null;// 广告信息

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public void setIs_login(String is_login) {
		this.is_login = is_login;
	}

	public void setAdInfo(CAdInfo adInfo) {
		this.adInfo = adInfo;
	}
}
