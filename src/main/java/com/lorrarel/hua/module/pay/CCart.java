/*
 * Holds one cart line as a serializable bean: goods identity and name, the owning store's id, name
 * and domain, several price and points values, fee fields, one chosen specification's details and
 * the quantity. Every value, numeric ones included, is kept as a String, so callers parse before
 * any arithmetic and get null for anything never set. The class only stores and returns values and
 * ties no field to another, so a total such as goods_all_price is whatever the caller puts in.
 */
package com.lorrarel.hua.module.pay;

import com.lorrarel.hua.module.NObject;

import java.io.Serializable;

public class CCart extends NObject implements Serializable{
	/**
	 * Pinned at 1L so Java serialization keeps accepting saved instances after fields are added or
	 * removed; fields absent from an older stream come back null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Fields start null, and none is checked or normalised on set, so empty strings and
	 * non-numeric text pass through unchanged.
	 */
	private String goods_id;
	private String goods_name	;
	private String store_id;
	private String goods_store_price_cb	;
	private String goods_store_aidous	;
	private String goods_store_jifens;
	private String goods_image	;
	private String goods_transfee_charge	;
	/**
	 * py_price, kd_price and es_price are three parallel price strings of one shape; nothing here
	 * picks among them or links them to goods_transfee_charge or transport_id.
	 */
	private String py_price	;
	private String kd_price	;
	private String es_price;
	private String transport_id	;
	private String spec_open	;
	private String xianshi_flag	;
	/**
	 * The spec_ fields repeat, by name and type, every field of CSpec except its goods_id, so a
	 * cart line can carry a copy of one specification's values.
	 */
	private String spec_id	;
	private String spec_name	;
	private String spec_goods_price;
	private String spec_goods_storage	;
	private String spec_salenum	;
	private String spec_goods_color	;
	private String spec_goods_serial	;
	private String spec_goods_spec	;
	/**
	 * goods_num is text too; a quantity such as "3" must be parsed by the caller, and nothing here
	 * rejects zero, negative or blank values.
	 */
	private String goods_num	;
	private String cart_spec_info	;
	private String goods_all_price	;
	private String goods_price_cb	;
	private String order_pointscount;
	/**
	 * store_name and store_domain sit beside store_id with no check that they belong to that
	 * store.
	 */
	private String store_name;
	private String store_domain;


	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	
	public String getGoods_store_price_cb() {
		return goods_store_price_cb;
	}
	public void setGoods_store_price_cb(String goods_store_price_cb) {
		this.goods_store_price_cb = goods_store_price_cb;
	}
	public String getGoods_store_aidous() {
		return goods_store_aidous;
	}
	public void setGoods_store_aidous(String goods_store_aidous) {
		this.goods_store_aidous = goods_store_aidous;
	}
	public String getGoods_store_jifens() {
		return goods_store_jifens;
	}
	public void setGoods_store_jifens(String goods_store_jifens) {
		this.goods_store_jifens = goods_store_jifens;
	}
	public String getGoods_image() {
		return goods_image;
	}
	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}
	public String getGoods_transfee_charge() {
		return goods_transfee_charge;
	}
	public void setGoods_transfee_charge(String goods_transfee_charge) {
		this.goods_transfee_charge = goods_transfee_charge;
	}
	public String getPy_price() {
		return py_price;
	}
	public void setPy_price(String py_price) {
		this.py_price = py_price;
	}
	public String getKd_price() {
		return kd_price;
	}
	public void setKd_price(String kd_price) {
		this.kd_price = kd_price;
	}
	public String getEs_price() {
		return es_price;
	}
	public void setEs_price(String es_price) {
		this.es_price = es_price;
	}
	public String getTransport_id() {
		return transport_id;
	}
	public void setTransport_id(String transport_id) {
		this.transport_id = transport_id;
	}
	public String getSpec_open() {
		return spec_open;
	}
	public void setSpec_open(String spec_open) {
		this.spec_open = spec_open;
	}
	public String getXianshi_flag() {
		return xianshi_flag;
	}
	public void setXianshi_flag(String xianshi_flag) {
		this.xianshi_flag = xianshi_flag;
	}
	public String getSpec_id() {
		return spec_id;
	}
	public void setSpec_id(String spec_id) {
		this.spec_id = spec_id;
	}
	public String getSpec_name() {
		return spec_name;
	}
	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}
	public String getSpec_goods_price() {
		return spec_goods_price;
	}
	public void setSpec_goods_price(String spec_goods_price) {
		this.spec_goods_price = spec_goods_price;
	}
	public String getSpec_goods_storage() {
		return spec_goods_storage;
	}
	public void setSpec_goods_storage(String spec_goods_storage) {
		this.spec_goods_storage = spec_goods_storage;
	}
	public String getSpec_salenum() {
		return spec_salenum;
	}
	public void setSpec_salenum(String spec_salenum) {
		this.spec_salenum = spec_salenum;
	}
	public String getSpec_goods_color() {
		return spec_goods_color;
	}
	public void setSpec_goods_color(String spec_goods_color) {
		this.spec_goods_color = spec_goods_color;
	}
	public String getSpec_goods_serial() {
		return spec_goods_serial;
	}
	public void setSpec_goods_serial(String spec_goods_serial) {
		this.spec_goods_serial = spec_goods_serial;
	}
	public String getSpec_goods_spec() {
		return spec_goods_spec;
	}
	public void setSpec_goods_spec(String spec_goods_spec) {
		this.spec_goods_spec = spec_goods_spec;
	}
	public String getGoods_num() {
		return goods_num;
	}
	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}
	public String getCart_spec_info() {
		return cart_spec_info;
	}
	public void setCart_spec_info(String cart_spec_info) {
		this.cart_spec_info = cart_spec_info;
	}
	public String getGoods_all_price() {
		return goods_all_price;
	}
	public void setGoods_all_price(String goods_all_price) {
		this.goods_all_price = goods_all_price;
	}
	public String getGoods_price_cb() {
		return goods_price_cb;
	}
	public void setGoods_price_cb(String goods_price_cb) {
		this.goods_price_cb = goods_price_cb;
	}
	/**
	 * Like every getter here, this returns the stored reference as it is, null until the setter
	 * has run.
	 */
	public String getOrder_pointscount() {
		return order_pointscount;
	}

	public void setOrder_pointscount(String order_pointscount) {
		this.order_pointscount = order_pointscount;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_domain() {
		return store_domain;
	}

	/**
	 * Setters overwrite without validation, so the last call wins.
	 */
	public void setStore_domain(String store_domain) {
		this.store_domain = store_domain;
	}
}
