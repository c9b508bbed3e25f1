/*
 * Holds one alliance application entry for list display: ids, names, old and new logos, info,
 * address, working time, phone, description and a color. All are strings behind get/set pairs that
 * store values without checks or conversion.
 */
package com.lorrarel.hua.module.parnters;

import com.lorrarel.hua.module.NObject;

import java.io.Serializable;

/**
 * 
 * 申请联盟信息列表
 *
 */
public class CPAR_List extends NObject implements Serializable {

	/**
	 * Fixed at 1L so serialized entries remain readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String apply_id;
	private String apply_name;
	private String seller_name;
	/**
	 * Kept separately from apply_logo; setting either never touches the other.
	 */
	private String apply_old_logo;
	private String store_id;
	private String apply_logo;
	private String apply_info;
	private String apply_address;
	/**
	 * Working time and phone are free text with no format parsing, so any value, including null,
	 * is stored as given.
	 */
	private String apply_workingtime;
	private String apply_phone;
	private String description;
	/**
	 * Color is an unchecked string; nothing here parses it, so a malformed value passes through to
	 * whoever reads it.
	 */
	private String color;
	
	
	public String getApply_id() {
		return apply_id;
	}

	public void setApply_id(String apply_id) {
		this.apply_id = apply_id;
	}

	public String getApply_name() {
		return apply_name;
	}

	public void setApply_name(String apply_name) {
		this.apply_name = apply_name;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}
	
	public String getStore_id() {
		return store_id;
	}
	
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	
	public String getApply_old_logo() {
		return apply_old_logo;
	}
	public void setApply_old_logo(String apply_old_logo) {
		this.apply_old_logo = apply_old_logo;
	}
	
	public String getApply_logo() {
		return apply_logo;
	}
	public void setApply_logo(String apply_logo) {
		this.apply_logo = apply_logo;
	}
	public String getApply_phone() {
		return apply_phone;
	}
	public void setApply_phone(String apply_phone) {
		this.apply_phone = apply_phone;
	}
	public String getApply_address() {
		return apply_address;
	}
	public void setApply_address(String apply_address) {
		this.apply_address = apply_address;
	}
	public String getApply_workingtime() {
		return apply_workingtime;
	}
	public void setApply_workingtime(String apply_workingtime) {
		this.apply_workingtime = apply_workingtime;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getApply_info() {
		return apply_info;
	}
	
	public void setApply_info(String apply_info) {
		this.apply_info = apply_info;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
	
	
}
