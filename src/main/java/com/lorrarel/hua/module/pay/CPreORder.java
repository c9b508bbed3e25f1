/*
 * Carries the values of one pending order as a serializable bean: serial number, description,
 * amount, the disconut value, member name and modeltype, all Strings set and read without checks.
 */
package com.lorrarel.hua.module.pay;

import com.lorrarel.hua.module.NObject;

import java.io.Serializable;

public class CPreORder extends NObject implements Serializable{

	private static final long serialVersionUID = 1L;
	private String order_sn;
	private String order_desc;
	private String order_amount;
	private String disconut;
	private String member_name;
	private String modeltype;

	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getOrder_desc() {
		return order_desc;
	}
	public void setOrder_desc(String order_desc) {
		this.order_desc = order_desc;
	}
	public String getOrder_amount() {
		return order_amount;
	}
	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}
	public String getDisconut() {
		return disconut;
	}
	public void setDisconut(String disconut) {
		this.disconut = disconut;
	}
	public String getMember_name() {
		return member_name;
	}
	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}
	public String getModeltype() {
		return modeltype;
	}
	/**
	 * Whatever the parameter is called, the JavaBeans property formed by setModeltype and
	 * getModeltype is modeltype.
	 */
	public void setModeltype(String model_type) {
		this.modeltype = model_type;
	}
}
