/*
 * Holds one shopping-cart goods item as a mutable bean. Most fields are text and five prices are
 * Float, with a photo list and two logo strings kept beside the goods data. Plain accessors only
 * read or replace their own field, with no checks and no links between fields. The one derived
 * value is getFirstTag, which splits goods_tags on newlines and returns the first piece. photos
 * starts as an empty list and goods_price and goods_freightprice start at 0f, while every other
 * instance field starts as null.
 */
package com.lorrarel.hua.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * 购物车产品
 */
public class CFlowPrice extends NObject implements Serializable {
	
	/**
	 * Stream version that Java serialization checks when reading; changing it breaks reading of
	 * earlier written instances.
	 */
	private static final long serialVersionUID = 1L;
	
	private String logo = null;
	
	private String bigLogo=null;
	
	/**
	 * Starts as an empty list, so callers can add to it without a null check, but setPhotos can
	 * replace it with any list, including null.
	 */
	private List<PhotoInfo> photos=new ArrayList<PhotoInfo>();

	private String goods_id = null;
	
	private String goods_name = null;
	
	/**
	 * Starts at 0f, so unboxing works on a fresh instance; setGoods_price(null) removes that.
	 */
	private Float goods_price = 0f;

	private String  goods_store_aidous =null;//商品消费爱豆

	private String goods_points = null;
	
	private String goods_image = null;
	
	private String goods_image_more = null;
	
	private String goods_tags = null;
	
	private String goods_serial = null;
	
	private String goods_storage = null;
	
	private String goods_show = null;
	
	private String  goods_commend =null;
	
	private String goods_add_time = null;
	
	private String goods_keywords = null;
	
	private String goods_salenum = null;
	
	private String goods_view = null;

	private String goods_islimit = null;//是否是限时秒杀商品 1是 0否

	/**
	 * Starts as null, unlike goods_price, so unboxing it or the two Float prices below before a
	 * setter call throws NullPointerException.
	 */
	private Float goods_store_price_sc = null;//商品赠送商品名额价格

	private Float goods_store_price_cb = null;//商品赠送草币价格

	private Float goods_store_price = null;//商品赠送商家名额价格

	/**
	 * The interval prices are text while the single prices are Float, so range values must be
	 * parsed before any comparison.
	 */
	private String goods_store_price_interval_cb = null;//商品范围开始草币价格

	private String goods_store_price_interval_sc = null;//商品范围结束草币价格

	private String goods_store_price_interval = null;//商品范围商家名额价格

	private String goods_click = null;
	
	private String  img_rute =null ;
	
	private String goods_state = null;
	
	private String goods_description = null;
	
	private String goods_attr = null;
	
	private String  goods_limitnum =null;
	
	private String  goods_freightcharge=null;

    private Float goods_freightprice= 0f;

    /**
     * Same 1/0 text form as goods_islimit, set independently of it.
     */
    private String  goods_islimittime =null;//是否是限时秒杀商品 1是 0否

	/**
	 * Stored as a String even though it holds a long, so Long.parseLong is needed, and it throws
	 * NumberFormatException on null or non-numeric text; goods_endtime is the same.
	 */
	private String goods_starttime = null;//long型

	private String goods_endtime = null;//long型

	private String goods_sort = null;

	private String transport_id = null;//运费模板

	private String store_id = null;//店铺id


	/**
	 * Returns the first newline-separated tag, or null when goods_tags is null. Example:
	 * "hot\nnew" gives "hot", and "\nhot" gives the empty string because the leading piece is
	 * empty.
	 */
	public String getFirstTag() {
		String rst=null;
		
		if(goods_tags==null){
			
		}else{
			// split takes a regex and drops trailing empty strings. So "" yields [""] and returns
			// "", while text made only of newlines, such as "\n\n", yields an empty array.
			String[] strs=goods_tags.split("\n");
			// The empty-array case lands here and returns the whole original text, so "\n\n" comes
			// back unchanged.
			if(strs==null||strs.length<1){
				rst=goods_tags;
			}else{
				// Pieces after the first are ignored; "a\nb\nc" returns "a".
				rst=strs[0];
			}
		}
		return rst;
	}
	
	
	public String getPictrueFromFile() {
		return null;
	}
	
	public String getGoods_tags() {
		return goods_tags;
	}
	/**
	 * Returns the live list, not a copy, so adding to it changes this item's photos.
	 */
	public List<PhotoInfo> getPhotos() {
		return photos;
	}


	/**
	 * Keeps the caller's list by reference, so later edits to that list show up here.
	 */
	public void setPhotos(List<PhotoInfo> photos) {
		this.photos = photos;
	}


	public String getLogo() {
		return logo;
	}


	public void setLogo(String logo) {
		this.logo = logo;
	}


	public String getBigLogo() {
		return bigLogo;
	}


	public void setBigLogo(String bigLogo) {
		this.bigLogo = bigLogo;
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


	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}


	/**
	 * Returns 0f on a fresh instance, or null if the setter was given null.
	 */
	public Float getGoods_price() {
		return goods_price;
	}


	public void setGoods_price(Float goods_price) {
		this.goods_price = goods_price;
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


	public String getGoods_image_more() {
		return goods_image_more;
	}


	public void setGoods_image_more(String goods_image_more) {
		this.goods_image_more = goods_image_more;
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

	public String getGoods_limitnum() {
		return goods_limitnum;
	}


	public void setGoods_limitnum(String goods_limitnum) {
		this.goods_limitnum = goods_limitnum;
	}


	public String getGoods_freightcharge() {
		return goods_freightcharge;
	}


	public void setGoods_freightcharge(String goods_freightcharge) {
		this.goods_freightcharge = goods_freightcharge;
	}


	public Float getGoods_freightprice() {
		return goods_freightprice;
	}


	public void setGoods_freightprice(Float goods_freightprice) {
		this.goods_freightprice = goods_freightprice;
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
	
	


	/**
	 * getFirstTag reads this field on every call, so the first tag follows the new value at once.
	 */
	public void setGoods_tags(String goods_tags) {
		this.goods_tags = goods_tags;
	}


	/**
	 * Returns null until set, so check it before unboxing.
	 */
	public Float getGoods_store_price_sc() {
		return goods_store_price_sc;
	}


	public void setGoods_store_price_sc(Float goods_store_price_sc) {
		this.goods_store_price_sc = goods_store_price_sc;
	}


	/**
	 * Also null until set.
	 */
	public Float getGoods_store_price_cb() {
		return goods_store_price_cb;
	}


	public void setGoods_store_price_cb(Float goods_store_price_cb) {
		this.goods_store_price_cb = goods_store_price_cb;
	}


	/**
	 * Null until set, like the other two store prices.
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


	/**
	 * Static, so it needs no instance; it returns the same constant that serialization checks.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	public String getGoods_store_aidous() {
		return goods_store_aidous;
	}


	public void setGoods_store_aidous(String goods_store_aidous) {
		this.goods_store_aidous = goods_store_aidous;
	}


	/**
	 * Returned as stored, with no path or URL handling.
	 */
	public String getImg_rute() {
		return img_rute;
	}


	public void setImg_rute(String img_rute) {
		this.img_rute = img_rute;
	}


	/**
	 * Null until set; the value is kept as opaque text.
	 */
	public String getTransport_id() {
		return transport_id;
	}


	public void setTransport_id(String transport_id) {
		this.transport_id = transport_id;
	}


	public String getStore_id() {
		return store_id;
	}


	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
}
