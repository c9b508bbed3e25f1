/*
 * Holds one member's account data: an id, two names, deposit balances, points and aidous. Each
 * value is a String that starts as null, with a matching getter and setter and no checks. It is
 * Serializable with serialVersionUID fixed at 1L.
 */
package com.lorrarel.hua.module;

import java.io.Serializable;

/**
 * 
 * 用户信息
 * 
 */
public class CMemberUser extends NObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String member_id = null;
	private String member_name = null;
	private String member_turename = null;
	/**
	 * Balances and points are text, not numbers, so a total such as available plus frozen deposit
	 * needs parsing by the caller, and null means the value was never set.
	 */
	private String available_predeposit = null;
	private String member_points = null;
	private String freeze_predeposit = null;
	private String member_aidous = null;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getMember_turename() {
		return member_turename;
	}

	public void setMember_turename(String member_turename) {
		this.member_turename = member_turename;
	}

	public String getAvailable_predeposit() {
		return available_predeposit;
	}

	public void setAvailable_predeposit(String available_predeposit) {
		this.available_predeposit = available_predeposit;
	}

	public String getMember_points() {
		return member_points;
	}

	public void setMember_points(String member_points) {
		this.member_points = member_points;
	}

	public String getFreeze_predeposit() {
		return freeze_predeposit;
	}

	public void setFreeze_predeposit(String freeze_predeposit) {
		this.freeze_predeposit = freeze_predeposit;
	}

	public String getMember_aidous() {
		return member_aidous;
	}

	public void setMember_aidous(String member_aidous) {
		this.member_aidous = member_aidous;
	}

}
