/*
 * Holds one hotel record as a mutable, serializable bag of values: almost every field is a String,
 * three prices are boxed Floats, and photos is a list of PhotoInfo. Each field is reached only
 * through its own getter and setter pair, which read or replace the field with no checks, parsing
 * or conversion, so any format rules belong to the callers that fill and read the object. No
 * method depends on another, so calls may come in any order. Unset fields stay null, except
 * photos, which starts as an empty list. An instance can be written with Java serialization, which
 * carries all of these fields together.
 */
package com.lorrarel.hua.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 酒店
 */
public class CHotel extends NObject implements Serializable {

	/**
	 * Kept at 1 so that streams written before fields were added or removed can still be read.
	 * Changing a field's type, for instance goods_store_price from Float to String, still makes
	 * older streams fail to read, whatever this number is.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The unused-warning suppression on this field and on every field below has no effect at
	 * runtime. Each of these fields is read and written through its own accessor further down.
	 */
	@SuppressWarnings("unused")
	private String commentnum;
	@SuppressWarnings("unused")
	private String salenum;
	/** 库存 */
	@SuppressWarnings("unused")
	private String spec_goods_storage;
	/**
	 * Held as text, while goods_store_price further down is a Float. An empty or non-numeric
	 * string is stored exactly as given, so a caller that needs a number must parse it and handle
	 * the failure itself.
	 */
	@SuppressWarnings("unused")
	private String spec_goods_price;

	/** 收藏 */
	@SuppressWarnings("unused")
	private String goods_collect;
	@SuppressWarnings("unused")
	private String goods_goldnum;

	@SuppressWarnings("unused")
	private String goods_isztc;
	@SuppressWarnings("unused")
	private String goods_ztcstate;
	/**
	 * This start date and the last date below are plain strings that are never parsed here.
	 * Comparing two of them compares characters, not points in time.
	 */
	@SuppressWarnings("unused")
	private String goods_ztcstartdate;
	@SuppressWarnings("unused")
	private String goods_ztclastdate;
	@SuppressWarnings("unused")
	private String group_flag;
	/**
	 * Like the other String prices, this value is not checked, so a caller may receive null, an
	 * empty string or any other text.
	 */
	@SuppressWarnings("unused")
	private String group_price;
	@SuppressWarnings("unused")
	private String xianshi_flag;
	@SuppressWarnings("unused")
	private String xianshi_discount;

	@SuppressWarnings("unused")
	private String goods_transfee_charge;
	@SuppressWarnings("unused")
	private String goods_sh_msg;
	@SuppressWarnings("unused")
	private String img_rute;
	/**
	 * Starts as an empty ArrayList, so getPhotos returns a usable list until setPhotos replaces
	 * it. When this object is serialized, each PhotoInfo in the list is written too, and that
	 * fails if PhotoInfo is not itself serializable.
	 */
	@SuppressWarnings("unused")
	private List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

	/**
	 * The explicit null here and on the fields below matches Java's default for object fields, so
	 * these fields start exactly like the ones above that have no initializer.
	 */
	@SuppressWarnings("unused")
	private String goods_id = null;
	@SuppressWarnings("unused")
	private String goods_name = null;
	@SuppressWarnings("unused")
	private String gc_id = null;
	@SuppressWarnings("unused")
	private String gc_name = null;
	@SuppressWarnings("unused")
	private String brand_id = null;
	@SuppressWarnings("unused")
	private String type_id = null;
	@SuppressWarnings("unused")
	private String store_id = null;
	@SuppressWarnings("unused")
	private String spec_open = null;
	@SuppressWarnings("unused")
	private String spec_name = null;
	@SuppressWarnings("unused")
	private String goods_image = null;
	@SuppressWarnings("unused")
	private String goods_image_more = null;
	@SuppressWarnings("unused")
	private String goods_store_jifens = null;
	@SuppressWarnings("unused")
	private String goods_store_aidous = null;

	/**
	 * The three interval fields are free text beside the Float prices further down, and the
	 * setters apply no link between them, so an interval and its matching price can disagree.
	 */
	@SuppressWarnings("unused")
	private String goods_store_price_interval_cb = null;
	@SuppressWarnings("unused")
	private String goods_store_price_interval_sc = null;
	@SuppressWarnings("unused")
	private String goods_store_price_interval = null;
	@SuppressWarnings("unused")
	private String goods_serial = null;
	@SuppressWarnings("unused")
	private String goods_show = null;
	@SuppressWarnings("unused")
	private String goods_click = null;

	@SuppressWarnings("unused")
	private String goods_state = null;
	@SuppressWarnings("unused")
	private String goods_commend = null;
	/**
	 * Stored as an unparsed string like the start and end times below. Any time format comes from
	 * whoever calls the setter.
	 */
	@SuppressWarnings("unused")
	private String goods_add_time = null;
	@SuppressWarnings("unused")
	private String goods_keywords = null;
	@SuppressWarnings("unused")
	private String goods_description = null;
	@SuppressWarnings("unused")
	private String goods_starttime = null;
	@SuppressWarnings("unused")
	private String goods_endtime = null;

	@SuppressWarnings("unused")
	private String goods_sort = null;
	@SuppressWarnings("unused")
	private String goods_attr = null;
	@SuppressWarnings("unused")
	private String goods_col_img = null;
	@SuppressWarnings("unused")
	private String goods_indate = null;
	@SuppressWarnings("unused")
	private String transport_id = null;
	/**
	 * Boxed so that null can mean "not set". Passing a null value to code that expects a primitive
	 * float throws a NullPointerException when it is unboxed.
	 */
	@SuppressWarnings("unused")
	private Float goods_store_price_sc = null;
	@SuppressWarnings("unused")
	private Float goods_store_price_cb = null;

	@SuppressWarnings("unused")
	private Float goods_store_price = null;
	@SuppressWarnings("unused")
	private String spec_goods_color;
	@SuppressWarnings("unused")
	private String spec_goods_serial;
	@SuppressWarnings("unused")
	private String spec_goods_spec;
	@SuppressWarnings("unused")
	private String spec_salenum;
	@SuppressWarnings("unused")
	private String goods_store_state;
	@SuppressWarnings("unused")
	private String goods_close_reason;
	@SuppressWarnings("unused")
	private String province_id;
	@SuppressWarnings("unused")
	private String city_id;
	/**
	 * These three prices are strings, unlike the three Float prices above. A caller reading all
	 * six as numbers needs two separate conversion paths.
	 */
	@SuppressWarnings("unused")
	private String es_price;
	@SuppressWarnings("unused")
	private String kd_price;
	@SuppressWarnings("unused")
	private String py_price;

	/**
	 * Returns the same list object that this instance holds. Adding or removing elements through
	 * the returned list changes this record's photos directly.
	 */
	public List<PhotoInfo> getPhotos() {
		return photos;
	}

	/**
	 * Keeps the given reference rather than a copy, so later changes the caller makes to that list
	 * show up here. Passing null makes getPhotos return null from then on.
	 */
	public void setPhotos(List<PhotoInfo> photos) {
		this.photos = photos;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	/**
	 * Accepts null or an empty name without complaint, and the getter then returns the value
	 * unchanged.
	 */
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

	public String getSpec_name() {
		return spec_name;
	}

	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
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
	 * Returns null until setGoods_store_price_sc has been called with a value. A caller doing
	 * arithmetic must test for null first.
	 */
	public Float getGoods_store_price_sc() {
		return this.goods_store_price_sc;
	}

	public void setGoods_store_price_sc(Float goods_store_price_sc) {
		this.goods_store_price_sc = goods_store_price_sc;
	}

	public Float getGoods_store_price_cb() {
		return this.goods_store_price_cb;
	}

	public void setGoods_store_price_cb(Float goods_store_price_cb) {
		this.goods_store_price_cb = goods_store_price_cb;
	}

	public Float getGoods_store_price() {
		return this.goods_store_price;
	}

	/**
	 * Any Float is accepted, including null, negative values and NaN. No range is enforced here.
	 */
	public void setGoods_store_price(Float goods_store_price) {
		this.goods_store_price = goods_store_price;
	}

	public String getGoods_store_price_interval_cb() {
		return this.goods_store_price_interval_cb;
	}

	public void setGoods_store_price_interval_cb(String goods_store_price_interval_cb) {
		this.goods_store_price_interval_cb = goods_store_price_interval_cb;
	}

	public String getGoods_store_price_interval_sc() {
		return this.goods_store_price_interval_sc;
	}

	public void setGoods_store_price_interval_sc(String goods_store_price_interval_sc) {
		this.goods_store_price_interval_sc = goods_store_price_interval_sc;
	}

	public String getGoods_store_price_interval() {
		return this.goods_store_price_interval;
	}

	/**
	 * Overwrites the previous interval without looking at goods_store_price, so keeping the two
	 * consistent is up to the caller.
	 */
	public void setGoods_store_price_interval(String goods_store_price_interval) {
		this.goods_store_price_interval = goods_store_price_interval;
	}

	public String getGoods_serial() {
		return this.goods_serial;
	}

	public void setGoods_serial(String goods_serial) {
		this.goods_serial = goods_serial;
	}

	public String getGoods_show() {
		return this.goods_show;
	}

	public void setGoods_show(String goods_show) {
		this.goods_show = goods_show;
	}

	public String getGoods_click() {
		return this.goods_click;
	}

	public void setGoods_click(String goods_click) {
		this.goods_click = goods_click;
	}

	public String getGoods_state() {
		return this.goods_state;
	}

	public void setGoods_state(String goods_state) {
		this.goods_state = goods_state;
	}

	public String getGoods_commend() {
		return this.goods_commend;
	}

	public void setGoods_commend(String goods_commend) {
		this.goods_commend = goods_commend;
	}

	public String getGoods_add_time() {
		return this.goods_add_time;
	}

	/**
	 * Stores the text as given; the value is not parsed and its format is not checked.
	 */
	public void setGoods_add_time(String goods_add_time) {
		this.goods_add_time = goods_add_time;
	}

	public String getGoods_keywords() {
		return this.goods_keywords;
	}

	public void setGoods_keywords(String goods_keywords) {
		this.goods_keywords = goods_keywords;
	}

	public String getGoods_description() {
		return this.goods_description;
	}

	public void setGoods_description(String goods_description) {
		this.goods_description = goods_description;
	}

	public String getGoods_starttime() {
		return this.goods_starttime;
	}

	public void setGoods_starttime(String goods_starttime) {
		this.goods_starttime = goods_starttime;
	}

	public String getGoods_endtime() {
		return this.goods_endtime;
	}

	public void setGoods_endtime(String goods_endtime) {
		this.goods_endtime = goods_endtime;
	}

	public String getGoods_sort() {
		return this.goods_sort;
	}

	public void setGoods_sort(String goods_sort) {
		this.goods_sort = goods_sort;
	}

	public String getGoods_attr() {
		return this.goods_attr;
	}

	public void setGoods_attr(String goods_attr) {
		this.goods_attr = goods_attr;
	}

	public String getGoods_col_img() {
		return this.goods_col_img;
	}

	public void setGoods_col_img(String goods_col_img) {
		this.goods_col_img = goods_col_img;
	}

	public String getGoods_indate() {
		return this.goods_indate;
	}

	public void setGoods_indate(String goods_indate) {
		this.goods_indate = goods_indate;
	}

	public String getTransport_id() {
		return this.transport_id;
	}

	public void setTransport_id(String transport_id) {
		this.transport_id = transport_id;
	}

	public String getPy_price() {
		return py_price;
	}

	/**
	 * Stores the value as text with no numeric check. For example, "abc" is kept and returned as
	 * is.
	 */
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

	/**
	 * Returns the stored text, or null if it was never set. Turning it into a number, such as
	 * Integer.parseInt on "12", is left to the caller, and that call throws on non-numeric text.
	 */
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

	public String getGoods_ztclastdate() {
		return goods_ztclastdate;
	}

	public void setGoods_ztclastdate(String goods_ztclastdate) {
		this.goods_ztclastdate = goods_ztclastdate;
	}

	public String getGroup_flag() {
		return group_flag;
	}

	/**
	 * The flag is an arbitrary string rather than a boolean, so callers must agree on which values
	 * count as set. This class does not define them.
	 */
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

	/**
	 * Kept as text next to xianshi_flag. Nothing here ties the discount to the flag, so either can
	 * be set without the other.
	 */
	public void setXianshi_discount(String xianshi_discount) {
		this.xianshi_discount = xianshi_discount;
	}

	public String getGoods_transfee_charge() {
		return goods_transfee_charge;
	}

	public void setGoods_transfee_charge(String goods_transfee_charge) {
		this.goods_transfee_charge = goods_transfee_charge;
	}

	public String getGoods_sh_msg() {
		return goods_sh_msg;
	}

	public void setGoods_sh_msg(String goods_sh_msg) {
		this.goods_sh_msg = goods_sh_msg;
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

	/**
	 * Storage arrives as a string and is kept unparsed. A value like "-1" or "" is stored as
	 * given.
	 */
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

	/**
	 * Replaces the stored value outright, and the previous value is not kept anywhere.
	 */
	public void setSpec_goods_serial(String spec_goods_serial) {
		this.spec_goods_serial = spec_goods_serial;
	}

	public String getSpec_goods_spec() {
		return spec_goods_spec;
	}

	public void setSpec_goods_spec(String spec_goods_spec) {
		this.spec_goods_spec = spec_goods_spec;
	}

	public String getImg_rute() {
		return img_rute;
	}

	/**
	 * Stored separately from goods_image and goods_image_more, and no method here combines or
	 * derives one from another.
	 */
	public void setImg_rute(String img_rute) {
		this.img_rute = img_rute;
	}
}
