/*
 * Holds one product's detail record as a plain serializable bean. Each field is read and written
 * only through its own getter and setter pair, with no validation, conversion or derived values.
 * Most number-like values, such as stock, sales count, points and the three shipping prices, are
 * kept as strings, so callers must parse them before doing arithmetic. Only the reference price
 * and the three store prices are Float. No field depends on another, so the setters can be called
 * in any order.
 */
package com.lorrarel.hua.module;

import java.io.Serializable;

/**
 * 商品的详情
 */
public class CSHopDetial extends NObject implements Serializable {
	/**
	 * Fixed at 1 so data serialized before a compatible field change still deserializes; changing
	 * it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String goods_id = null; /*商品id*/
	private String store_id= null;/*店铺id*/
	private String goods_name= null;/*商品名称*/
	/**
	 * Starts at 0 while the other Float prices start null, so getGoods_price returns 0 until it is
	 * set, but the store price getters return null.
	 */
	private Float goods_price = 0.00f;/*商品参考价格*/
	/**
	 * Kept as text like the other count-style fields, so a caller must parse it before comparing
	 * or adding it.
	 */
	private String goods_store_aidous = null;/*商品爱豆*/
	private String goods_points = null;/*赠送的积分*/
	private String goods_image= null;/*商品默认主图*/
	private String goods_tags = null;/*商品关键词*/
	private String goods_serial= null;/*商品货号*/
	/**
	 * Stock is a String, so any stock check must parse it first and handle null, which is the
	 * value until a setter runs.
	 */
	private String goods_storage = null;/*商品库存*/
	/**
	 * Show, commend and the other yes/no flags are stored as raw strings; nothing here maps them
	 * to booleans.
	 */
	private String goods_show= null;/*是否显示*/
	private String goods_commend = null;/*是否推荐*/
	private String goods_add_time= null;/*商品添加时间*/
	private String goods_keywords= null;/*搜索关键词*/
	private String goods_salenum= null;/*销售量*/
	private String goods_view = null;/*商品浏览销售量*/
	private String goods_islimit = null;/*是否限购*/
	/**
	 * These three prices are boxed and start null, so unboxing one to float before it has been set
	 * throws NullPointerException.
	 */
	private Float   goods_store_price_sc = null;/*商品市场价格*/
	private Float   goods_store_price_cb = null;/*商品成本价格*/
	private Float   goods_store_price = null;/*商品实际价格*/
	/**
	 * The interval prices are free text kept apart from the single Float prices; nothing here
	 * keeps the two forms consistent.
	 */
	private String goods_store_price_interval_cb= null;/*商品区间成本价格*/
	private String goods_store_price_interval_sc= null;/*商品区间市场价格*/
	private String goods_store_price_interval = null;/*商品区间实际价格*/
	private String goods_click = null;/*商品点击数量*/
	private String goods_state= null;/*商品审核状态*/
	private String goods_description = null;/*商品描述*/
	private String goods_attr = null;/*描述属性*/
	private String goods_limitnum = null;/*限购数量*/
	private String goods_islimittime = null;/*是否限制时间购*/
	/**
	 * Start and end times are plain strings with no parsing and no check that the start comes
	 * before the end.
	 */
	private String goods_starttime = null;/*开始时间*/
	private String goods_endtime = null;/*结束时间*/
	private String goods_sort = null;/*排序*/
	private String transport_id = null;/*运费模板*/
	/**
	 * Shipping prices are strings, unlike the Float item prices, so adding a shipping fee to
	 * goods_store_price needs an explicit parse.
	 */
	private String kd_price = null;/*快递价格*/
	private String py_price = null;/*平邮价格*/
	private String ems_price = null;/*EMS价格*/
	/**
	 * Getters return the stored reference as is, including null for any field that was never set.
	 */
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
	 * Accepts null, which replaces the 0 default, after which getGoods_price returns null.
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
	 * Returns null until setGoods_store_price is called, so any display or total that uses it must
	 * check for null first.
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
	/**
	 * Stores the string without checking its format against the other interval fields.
	 */
	public void setGoods_store_price_interval_cb(
			String goods_store_price_interval_cb) {
		this.goods_store_price_interval_cb = goods_store_price_interval_cb;
	}
	public String getGoods_store_price_interval_sc() {
		return goods_store_price_interval_sc;
	}
	public void setGoods_store_price_interval_sc(
			String goods_store_price_interval_sc) {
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
	public void setTransport_id(String transport_id) {
		this.transport_id = transport_id;
	}
	public String getKd_price() {
		return kd_price;
	}
	public void setKd_price(String kd_price) {
		this.kd_price = kd_price;
	}
	public String getPy_price() {
		return py_price;
	}
	public void setPy_price(String py_price) {
		this.py_price = py_price;
	}
	public String getEms_price() {
		return ems_price;
	}
	public void setEms_price(String ems_price) {
		this.ems_price = ems_price;
	}
	/**
	 * The store id uses the same plain accessor pattern and is null until it is set.
	 */
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
}
