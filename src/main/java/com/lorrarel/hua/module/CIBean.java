/*
 * Holds one goods record as mutable fields, each with a plain getter and setter, so a caller fills
 * it through setters and reads it back through getters with no checks in between. Every field
 * starts as null. Most fields are Strings, so numbers, flags and times stay in whatever text form
 * the setter was given; three prices are boxed Float values. No method touches more than its own
 * field, so call order doesn't matter and instances share no state. The class is Serializable with
 * a fixed serialVersionUID, so its field set defines the serialized form.
 */
package com.lorrarel.hua.module;

import java.io.Serializable;

/**
 * 
 * 功能、简单商品
 * 
 */
public class CIBean extends NObject implements Serializable {

	
	/**
	 * Fixed at 1L so Java serialization keeps accepting older streams after fields change: it
	 * matches fields by name, leaves fields missing from the stream at their default (null here),
	 * and skips stream fields the class no longer has.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The identifier is a String like most fields here; the setter doesn't parse or check it, so
	 * an empty or null id is stored as given.
	 */
	private String goods_id = null;
	private String goods_name = null;
	private String gc_id = null;
	private String gc_name = null;
	private String brand_id = null;
	private String type_id = null;
	private String store_id = null;
	private String spec_open = null;
	private String spec_id = null;
	/**
	 * Both image fields are plain text; nothing in this class splits goods_image_more, so any
	 * multi-image format is left to the code that reads it.
	 */
	private String goods_image = null;
	private String goods_image_more = null;
	/**
	 * These counters are text rather than numbers, so code that does arithmetic on them must parse
	 * them and handle null or non-numeric input itself.
	 */
	private String goods_store_jifens = null;
	private String goods_store_aidous = null;
	/**
	 * Boxed Float, so an unset price is null, and unboxing it in a float expression throws
	 * NullPointerException.
	 */
	private Float goods_store_price_sc = null; //市场价格
	private Float goods_store_price_cb = null; // 成本价格
	/**
	 * The main price is also a boxed Float; compare two of these by value (equals or floatValue),
	 * because == on Float objects compares references.
	 */
	private Float goods_store_price = null;
	/**
	 * The interval texts sit beside the Float prices, but nothing links them, so a caller must set
	 * both to keep them consistent.
	 */
	private String goods_store_price_interval_cb = null;
	private String goods_store_price_interval_sc = null;
	private String goods_store_price_interval = null;
	private String goods_serial = null;
	/**
	 * Show, click, state and commend are Strings, so any flag or count they carry must be compared
	 * as text or parsed by the caller.
	 */
	private String goods_show = null;
	private String goods_click = null;
	private String goods_state = null;
	private String goods_commend = null;
	private String goods_add_time = null;
	private String goods_keywords = null;
	private String goods_description = null;
	private String goods_attr = null;
	private String goods_col_img = null;
	private String goods_indate = null;
	/**
	 * Start and end times are unparsed text with no enforced format, so checking that start comes
	 * before end means the caller parses both.
	 */
	private String goods_starttime = null;
	private String goods_endtime = null;
	private String goods_form = null;
	private String transport_id = null;
	/**
	 * Unlike the three Float prices, these prices are Strings; comparing one with
	 * goods_store_price means parsing first, e.g. Float.parseFloat("12.5") gives 12.5f, while a
	 * null here throws NullPointerException.
	 */
	private String py_price = null;
	private String kd_price = null;
	private String es_price = null;
	private String city_id = null;
	private String province_id = null;
	private String goods_close_reason = null;
	private String goods_store_state = null;
	private String commentnum = null;
	/**
	 * Sale and comment totals are text. Incrementing one means parse, add, then set the new text
	 * back. A null total must be handled first, since Integer.parseInt(null) throws
	 * NumberFormatException.
	 */
	private String salenum = null;
	private String goods_collect = null;
	private String goods_goldnum = null;
	private String goods_isztc = null;
	private String goods_ztcstate = null;
	private String goods_ztcstartdate = null;
	private String goods_ztcclastdate = null;
	/**
	 * The group and xianshi flags and their prices or discounts are independent Strings; nothing
	 * clears the price when a flag changes.
	 */
	private String group_flag = null;
	private String group_price = null;
	private String xianshi_flag = null;
	private String xianshi_discount = null;
	private String goods_transfee_charge = null;
	private String goos_sh_msg = null;
	private String spec_goods_price = null;
	private String spec_goods_stotage = null;
	private String spec_salenum = null;
	private String spec_goods_color = null;
	private String spec_goods_serial = null;
	private String img_rute = null;

	

	/**
	 * Getters return the field itself with no default, so reading a field that was never set gives
	 * null.
	 */
	public String getGoods_id() {
		return goods_id;
	}

	/**
	 * Setters overwrite without trimming or validation; setting the same value again changes
	 * nothing.
	 */
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGc_id() {
		return gc_id;
	}

	public void setGc_id(String gc_id) {
		this.gc_id = gc_id;
	}

	public String getGc_name() {
		return gc_name;
	}

	public void setGc_name(String gc_name) {
		this.gc_name = gc_name;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getSpec_open() {
		return spec_open;
	}

	public void setSpec_open(String spec_open) {
		this.spec_open = spec_open;
	}

	public String getSpec_id() {
		return spec_id;
	}

	public void setSpec_id(String spec_id) {
		this.spec_id = spec_id;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public String getGoods_image_more() {
		return goods_image_more;
	}

	public void setGoods_image_more(String goods_image_more) {
		this.goods_image_more = goods_image_more;
	}

	public String getGoods_store_jifens() {
		return goods_store_jifens;
	}

	public void setGoods_store_jifens(String goods_store_jifens) {
		this.goods_store_jifens = goods_store_jifens;
	}

	public String getGoods_store_aidous() {
		return goods_store_aidous;
	}

	public void setGoods_store_aidous(String goods_store_aidous) {
		this.goods_store_aidous = goods_store_aidous;
	}

	/**
	 * Returns the stored Float unchanged, null included.
	 */
	public Float getGoods_store_price_sc() {
		return goods_store_price_sc;
	}

	/**
	 * Accepts null to clear the value, and makes no range or sign check, so a negative price is
	 * stored as is.
	 */
	public void setGoods_store_price_sc(Float goods_store_price_sc) {
		this.goods_store_price_sc = goods_store_price_sc;
	}

	public Float getGoods_store_price_cb() {
		return goods_store_price_cb;
	}

	public void setGoods_store_price_cb(Float goods_store_price_cb) {
		this.goods_store_price_cb = goods_store_price_cb;
	}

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
	 * The parameter sits on the next line only because of its length; the setter is a plain
	 * assignment like the others.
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

	public String getGoods_serial() {
		return goods_serial;
	}

	public void setGoods_serial(String goods_serial) {
		this.goods_serial = goods_serial;
	}

	public String getGoods_show() {
		return goods_show;
	}

	public void setGoods_show(String goods_show) {
		this.goods_show = goods_show;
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

	public String getGoods_col_img() {
		return goods_col_img;
	}

	public void setGoods_col_img(String goods_col_img) {
		this.goods_col_img = goods_col_img;
	}

	public String getGoods_indate() {
		return goods_indate;
	}

	public void setGoods_indate(String goods_indate) {
		this.goods_indate = goods_indate;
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

	public String getGoods_form() {
		return goods_form;
	}

	public void setGoods_form(String goods_form) {
		this.goods_form = goods_form;
	}

	public String getTransport_id() {
		return transport_id;
	}

	public void setTransport_id(String transport_id) {
		this.transport_id = transport_id;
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

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getGoods_close_reason() {
		return goods_close_reason;
	}

	public void setGoods_close_reason(String goods_close_reason) {
		this.goods_close_reason = goods_close_reason;
	}

	public String getGoods_store_state() {
		return goods_store_state;
	}

	public void setGoods_store_state(String goods_store_state) {
		this.goods_store_state = goods_store_state;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public String getSalenum() {
		return salenum;
	}

	public void setSalenum(String salenum) {
		this.salenum = salenum;
	}

	public String getGoods_collect() {
		return goods_collect;
	}

	public void setGoods_collect(String goods_collect) {
		this.goods_collect = goods_collect;
	}

	public String getGoods_goldnum() {
		return goods_goldnum;
	}

	public void setGoods_goldnum(String goods_goldnum) {
		this.goods_goldnum = goods_goldnum;
	}

	public String getGoods_isztc() {
		return goods_isztc;
	}

	public void setGoods_isztc(String goods_isztc) {
		this.goods_isztc = goods_isztc;
	}

	public String getGoods_ztcstate() {
		return goods_ztcstate;
	}

	public void setGoods_ztcstate(String goods_ztcstate) {
		this.goods_ztcstate = goods_ztcstate;
	}

	public String getGoods_ztcstartdate() {
		return goods_ztcstartdate;
	}

	public void setGoods_ztcstartdate(String goods_ztcstartdate) {
		this.goods_ztcstartdate = goods_ztcstartdate;
	}

	public String getGoods_ztcclastdate() {
		return goods_ztcclastdate;
	}

	public void setGoods_ztcclastdate(String goods_ztcclastdate) {
		this.goods_ztcclastdate = goods_ztcclastdate;
	}

	public String getGroup_flag() {
		return group_flag;
	}

	public void setGroup_flag(String group_flag) {
		this.group_flag = group_flag;
	}

	public String getGroup_price() {
		return group_price;
	}

	public void setGroup_price(String group_price) {
		this.group_price = group_price;
	}

	public String getXianshi_flag() {
		return xianshi_flag;
	}

	public void setXianshi_flag(String xianshi_flag) {
		this.xianshi_flag = xianshi_flag;
	}

	public String getXianshi_discount() {
		return xianshi_discount;
	}

	public void setXianshi_discount(String xianshi_discount) {
		this.xianshi_discount = xianshi_discount;
	}

	public String getGoods_transfee_charge() {
		return goods_transfee_charge;
	}

	public void setGoods_transfee_charge(String goods_transfee_charge) {
		this.goods_transfee_charge = goods_transfee_charge;
	}

	public String getGoos_sh_msg() {
		return goos_sh_msg;
	}

	public void setGoos_sh_msg(String goos_sh_msg) {
		this.goos_sh_msg = goos_sh_msg;
	}

	public String getSpec_goods_price() {
		return spec_goods_price;
	}

	public void setSpec_goods_price(String spec_goods_price) {
		this.spec_goods_price = spec_goods_price;
	}

	public String getSpec_goods_stotage() {
		return spec_goods_stotage;
	}

	public void setSpec_goods_stotage(String spec_goods_stotage) {
		this.spec_goods_stotage = spec_goods_stotage;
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

	/**
	 * Static accessor that returns the constant 1L; it needs no instance and reads no field.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getImg_rute() {
		return img_rute;
	}

	public void setImg_rute(String img_rute) {
		this.img_rute = img_rute;
	}
	
	

}
