/*
 * Holds one points-record entry: id, type, value, detail, member id and date. All are Strings that
 * start as null, with plain getter and setter pairs and a fixed serialVersionUID.
 */
package com.lorrarel.hua.module;

import java.io.Serializable;

/**
 * 积分流水
 * 
 *
 */
public class CPerIbean extends NObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String c_id = null;
	private String c_type = null;
	/**
	 * The value is text, so its sign and amount must be parsed by the caller; nothing checks it
	 * against c_type.
	 */
	private String c_value = null;
	private String c_detail = null;
	private String c_memberId = null;
	private String c_date = null;

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getC_type() {
		return c_type;
	}

	public void setC_type(String c_type) {
		this.c_type = c_type;
	}

	public String getC_value() {
		return c_value;
	}

	public void setC_value(String c_value) {
		this.c_value = c_value;
	}

	public String getC_detail() {
		return c_detail;
	}

	public void setC_detail(String c_detail) {
		this.c_detail = c_detail;
	}

	public String getC_memberId() {
		return c_memberId;
	}

	public void setC_memberId(String c_memberId) {
		this.c_memberId = c_memberId;
	}

	public String getC_date() {
		return c_date;
	}

	public void setC_date(String c_date) {
		this.c_date = c_date;
	}

}
