/*
 * Extends CMyOrderList with shipping and evaluation state, the recipient's name, area id, address,
 * postcode and phones, and the seller name. All of these are text that starts null and is set
 * field by field.
 */
package com.lorrarel.hua.module.pay;

import com.lorrarel.hua.module.CMyOrderList;

/**
 * 待支付订单（订单与收货地址）：订单列表一行的订单字段，加上收货地址和卖家
 */
public class COrderPay extends CMyOrderList {

	private static final long serialVersionUID = 1L;
	private String shipping_code = null;
	private String evaluation_time = null;
	private String evalseller_status = null;
	/**
	 * These recipient fields share names with CAddress but are separate fields; the class holds no
	 * reference to a CAddress object.
	 */
	private String true_name = null;
	private String area_id = null;
	private String address = null;
	private String zip_code = null;
	private String tel_phone = null;
	private String mob_phone = null;
	private String seller_name = null;

	public void setShipping_code(String shipping_code) {
		this.shipping_code = shipping_code;
	}

	public void setEvaluation_time(String evaluation_time) {
		this.evaluation_time = evaluation_time;
	}

	public void setEvalseller_status(String evalseller_status) {
		this.evalseller_status = evalseller_status;
	}

	public String getTrue_name() {
		return true_name;
	}

	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setZip_code(String zip_code) {
		this.zip_code = zip_code;
	}

	public void setTel_phone(String tel_phone) {
		this.tel_phone = tel_phone;
	}

	public String getMob_phone() {
		return mob_phone;
	}

	public void setMob_phone(String mob_phone) {
		this.mob_phone = mob_phone;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}
}
