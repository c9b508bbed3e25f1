/*
 * Serializable delivery address holding ids for the address, member, area and city, plus the
 * recipient, area text, street detail, postcode and two phone numbers. Every field is text that
 * starts null and is set one by one, with no format checks on ids, postcode or phones.
 */
package com.lorrarel.hua.module.pay;

import com.lorrarel.hua.module.NObject;

import java.io.Serializable;

/**
 * 收货地址
 */
public class CAddress extends NObject implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * address_id is its own field, separate from the inherited NObject id; setting one leaves the
	 * other as it was.
	 */
	private String address_id = null;
	private String member_id = null;
	private String true_name = null;// 收货人
	private String area_info = null;// 省市区
	/**
	 * area_id and city_id are codes set independently of area_info; nothing here keeps the text
	 * and the codes in step.
	 */
	private String area_id = null;
	private String city_id = null;
	private String address = null;// 详细地址
	private String zip_code = null;// 邮编
	private String tel_phone = null;
	private String mob_phone = null;// 手机

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getTrue_name() {
		return true_name;
	}

	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}

	public String getArea_info() {
		return area_info;
	}

	public void setArea_info(String area_info) {
		this.area_info = area_info;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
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
}
