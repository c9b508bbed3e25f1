/*
 * Carries the detail of one goods item as a flat bean: identifiers, text, flags, counters and
 * times are kept as strings, while four price fields are Float. Each property is read and written
 * only through its own get/set pair, with no validation, parsing or defensive copying, so whatever
 * a caller stores is what the next reader sees. Only goods_price starts non-null (0.0f); every
 * other field is null until set, which callers must allow for before unboxing or parsing.
 */
package com.lorrarel.hua.module.cadv;

import com.lorrarel.hua.module.NObject;

import java.io.Serializable;

/**
 * 
 * 广告详细信息
 */
public class CAdvDetial extends NObject implements Serializable {
	
	/**
	 * Pinned to 1L so serialized instances stay compatible while fields change in compatible ways;
	 * altering it makes older streams fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String goods_id = null;
	private String goods_name = null;
	/**
	 * Defaults to 0.0f, so a fresh instance reports a price of 0.0 rather than null; the other
	 * three price fields below do not share this default.
	 */
	private Float goods_price = 0.0f;
	private String goods_store_aidous = null;
	private String goods_points = null;
	private String goods_image = null;
	private String goods_tags = null;
	private String goods_serial = null;
	/**
	 * Stock, sale, view, click and limit counts are kept as text, so any arithmetic needs parsing
	 * first, and Integer.parseInt on a null or non-numeric value throws NumberFormatException.
	 */
	private String goods_storage = null;
	private String goods_show = null;
	private String goods_commend = null;
	private String goods_add_time = null;
	private String goods_keywords = null;
	private String goods_salenum = null;
	private String goods_view = null;
	/**
	 * goods_islimit and goods_islimittime are string flags; the class accepts any text for them
	 * and checks nothing against goods_limitnum or the start and end times.
	 */
	private String goods_islimit = null;
	/**
	 * These three prices start null; unboxing one, as in float p = getGoods_store_price_sc(),
	 * throws NullPointerException until a value has been set.
	 */
	private Float goods_store_price_sc = null;
	private Float goods_store_price_cb = null;
	private Float goods_store_price = null;
	/**
	 * Each interval string sits beside the price with the same suffix (none, _cb, _sc), but
	 * nothing ties the two together, so updating a price leaves its interval untouched.
	 */
	private String goods_store_price_interval_cb = null;
	private String goods_store_price_interval_sc = null;
	private String goods_store_price_interval = null;
	private String goods_click = null;
	private String goods_state = null;
	private String goods_description = null;
	private String goods_attr = null;
	private String goods_limitnum = null;
	private String goods_islimittime = null;
	/**
	 * Start and end times are free strings; no format is parsed and no check makes the start
	 * precede the end.
	 */
	private String goods_starttime = null;
	private String goods_endtime = null;
	private String goods_sort = null;
	private String transport_id = null;
	
	
	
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
	public Float getGoods_price() {
		return goods_price;
	}
	/**
	 * Accepts null, which replaces the 0.0f default, so after setGoods_price(null) the getter
	 * returns null and unboxing it fails.
	 */
	public void setGoods_price(Float goods_price) {
		this.goods_price = goods_price;
	}
	public String getGoods_store_aidous() {
		return goods_store_aidous;
	}
	public void setGoods_store_aidous(String goods_store_aidous) {
		this.goods_store_aidous = goods_store_aidous;
	}
	public String getGoods_points() {
		return goods_points;
	}
	public void setGoods_points(String goods_points) {
		this.goods_points = goods_points;
	}
	public String getGoods_image() {
		return goods_image;
	}
	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}
	public String getGoods_tags() {
		return goods_tags;
	}
	public void setGoods_tags(String goods_tags) {
		this.goods_tags = goods_tags;
	}
	public String getGoods_serial() {
		return goods_serial;
	}
	public void setGoods_serial(String goods_serial) {
		this.goods_serial = goods_serial;
	}
	public String getGoods_storage() {
		return goods_storage;
	}
	public void setGoods_storage(String goods_storage) {
		this.goods_storage = goods_storage;
	}
	public String getGoods_show() {
		return goods_show;
	}
	public void setGoods_show(String goods_show) {
		this.goods_show = goods_show;
	}
	public String getGoods_commend() {
		return goods_commend;
	}
	public void setGoods_commend(String goods_commend) {
		this.goods_commend = goods_commend;
	}
	public String getGoods_add_time() {
		return goods_add_time;
	}
	public void setGoods_add_time(String goods_add_time) {
		this.goods_add_time = goods_add_time;
	}
	public String getGoods_keywords() {
		return goods_keywords;
	}
	public void setGoods_keywords(String goods_keywords) {
		this.goods_keywords = goods_keywords;
	}
	public String getGoods_salenum() {
		return goods_salenum;
	}
	public void setGoods_salenum(String goods_salenum) {
		this.goods_salenum = goods_salenum;
	}
	public String getGoods_view() {
		return goods_view;
	}
	public void setGoods_view(String goods_view) {
		this.goods_view = goods_view;
	}
	public String getGoods_islimit() {
		return goods_islimit;
	}
	public void setGoods_islimit(String goods_islimit) {
		this.goods_islimit = goods_islimit;
	}
	public Float getGoods_store_price_sc() {
		return goods_store_price_sc;
	}
	public void setGoods_store_price_sc(Float goods_store_price_sc) {
		this.goods_store_price_sc = goods_store_price_sc;
	}
	public Float getGoods_store_price_cb() {
		return goods_store_price_cb;
	}
	public void setGoods_store_price_cb(Float goods_store_price_cb) {
		this.goods_store_price_cb = goods_store_price_cb;
	}
	/**
	 * Returns the stored Float as is; on a new instance this is null while getGoods_price()
	 * returns 0.0.
	 */
	public Float getGoods_store_price() {
		return goods_store_price;
	}
	public void setGoods_store_price(Float goods_store_price) {
		this.goods_store_price = goods_store_price;
	}
	public String getGoods_store_price_interval_cb() {
		return goods_store_price_interval_cb;
	}
	public void setGoods_store_price_interval_cb(String goods_store_price_interval_cb) {
		this.goods_store_price_interval_cb = goods_store_price_interval_cb;
	}
	public String getGoods_store_price_interval_sc() {
		return goods_store_price_interval_sc;
	}
	public void setGoods_store_price_interval_sc(String goods_store_price_interval_sc) {
		this.goods_store_price_interval_sc = goods_store_price_interval_sc;
	}
	public String getGoods_store_price_interval() {
		return goods_store_price_interval;
	}
	public void setGoods_store_price_interval(String goods_store_price_interval) {
		this.goods_store_price_interval = goods_store_price_interval;
	}
	public String getGoods_click() {
		return goods_click;
	}
	public void setGoods_click(String goods_click) {
		this.goods_click = goods_click;
	}
	public String getGoods_state() {
		return goods_state;
	}
	public void setGoods_state(String goods_state) {
		this.goods_state = goods_state;
	}
	public String getGoods_description() {
		return goods_description;
	}
	public void setGoods_description(String goods_description) {
		this.goods_description = goods_description;
	}
	public String getGoods_attr() {
		return goods_attr;
	}
	public void setGoods_attr(String goods_attr) {
		this.goods_attr = goods_attr;
	}
	public String getGoods_limitnum() {
		return goods_limitnum;
	}
	public void setGoods_limitnum(String goods_limitnum) {
		this.goods_limitnum = goods_limitnum;
	}
	public String getGoods_islimittime() {
		return goods_islimittime;
	}
	public void setGoods_islimittime(String goods_islimittime) {
		this.goods_islimittime = goods_islimittime;
	}
	public String getGoods_starttime() {
		return goods_starttime;
	}
	public void setGoods_starttime(String goods_starttime) {
		this.goods_starttime = goods_starttime;
	}
	public String getGoods_endtime() {
		return goods_endtime;
	}
	public void setGoods_endtime(String goods_endtime) {
		this.goods_endtime = goods_endtime;
	}
	public String getGoods_sort() {
		return goods_sort;
	}
	public void setGoods_sort(String goods_sort) {
		this.goods_sort = goods_sort;
	}
	public String getTransport_id() {
		return transport_id;
	}
	/**
	 * Last property pair; like the rest it stores the reference given, including null, without
	 * checks.
	 */
	public void setTransport_id(String transport_id) {
		this.transport_id = transport_id;
	}
	


}
