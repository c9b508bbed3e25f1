/*
 * Holds one payment method record as a serializable bean: its id, code, name, info text, config
 * text, owning store id, online and state flags and sort key. All nine values are Strings with
 * plain getters and setters and no checks, so flags and the sort key are text that callers must
 * parse or compare themselves.
 */
package com.lorrarel.hua.module.pay;

import com.lorrarel.hua.module.NObject;

import java.io.Serializable;

public class CLinePay extends NObject implements Serializable{
	private static final long serialVersionUID = 1L;
	private String payment_id	;
	private String payment_code	;
	private String payment_name	;
	private String payment_info	;
	/**
	 * payment_config is kept as opaque text; nothing here parses or validates it.
	 */
	private String payment_config	;
	private String store_id	;
	private String payment_online	;
	private String payment_state	;
	/**
	 * Because payment_sort is a String, ordering on it directly compares text, where "10" sorts
	 * before "9" unless callers parse it first.
	 */
	private String payment_sort	;
	
	public String getPayment_id() {
		return payment_id;
	}
	public void setPayment_id(String payment_id) {
		this.payment_id = payment_id;
	}
	public String getPayment_code() {
		return payment_code;
	}
	public void setPayment_code(String payment_code) {
		this.payment_code = payment_code;
	}
	public String getPayment_name() {
		return payment_name;
	}
	public void setPayment_name(String payment_name) {
		this.payment_name = payment_name;
	}
	public String getPayment_info() {
		return payment_info;
	}
	public void setPayment_info(String payment_info) {
		this.payment_info = payment_info;
	}
	public String getPayment_config() {
		return payment_config;
	}
	public void setPayment_config(String payment_config) {
		this.payment_config = payment_config;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getPayment_online() {
		return payment_online;
	}
	public void setPayment_online(String payment_online) {
		this.payment_online = payment_online;
	}
	public String getPayment_state() {
		return payment_state;
	}
	public void setPayment_state(String payment_state) {
		this.payment_state = payment_state;
	}
	public String getPayment_sort() {
		return payment_sort;
	}
	public void setPayment_sort(String payment_sort) {
		this.payment_sort = payment_sort;
	}
}
