/*
 * Holds one shopping-cart line as strings, with store and item identifiers plus price, count and
 * subtotal text. Most fields have getters, but cart_id, member_id, spec_info and store_all_price
 * have only setters, so they can be stored yet not read back here. All fields start as null.
 */
package com.lorrarel.hua.module;

import java.io.Serializable;

/**
 * 购物车中的一件商品
 * 价格、数量都按文本保存，未做数值检查
 */
public class CShopCar extends NObject implements Serializable {

	/**
	 * Fixed, so objects serialized earlier still read back after fields are added.
	 */
	private static final long serialVersionUID = 1L;
	private String cart_id = null;// 购物车id
	private String member_id = null;
	private String store_id = null;
	private String goods_id = null;
	private String goods_name = null;
	private String spec_id = null;
	private String spec_info = null;
	private String goods_store_price = null;// 单价
	private String goods_num = null;// 数量
	private String goods_image = null;// 商品图片，来自键 goods_images
	/**
	 * Kept as its own text; nothing here derives it from goods_store_price and goods_num, so the
	 * three values can disagree.
	 */
	private String goods_all_price = null;// 小计
	private String store_all_price = null;// 店铺合计

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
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

	public String getSpec_id() {
		return spec_id;
	}

	public void setSpec_id(String spec_id) {
		this.spec_id = spec_id;
	}

	public void setSpec_info(String spec_info) {
		this.spec_info = spec_info;
	}

	public String getGoods_store_price() {
		return goods_store_price;
	}

	public void setGoods_store_price(String goods_store_price) {
		this.goods_store_price = goods_store_price;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public String getGoods_all_price() {
		return goods_all_price;
	}

	public void setGoods_all_price(String goods_all_price) {
		this.goods_all_price = goods_all_price;
	}

	/**
	 * Setter only: the store total is stored but never returned by this class.
	 */
	public void setStore_all_price(String store_all_price) {
		this.store_all_price = store_all_price;
	}
}
