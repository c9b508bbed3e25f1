/*
 * Serializable product record of a partner store: goods id, name, image, store id and two prices.
 * Each is kept as text exactly as set, with no checks or conversion in the getters and setters.
 */
package com.lorrarel.hua.module.parnters;

import com.lorrarel.hua.module.NObject;

import java.io.Serializable;

/**
 * 联盟商家的商品
 */
public class CPAR_Product extends NObject implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * goods_id is a separate field from the inherited NObject id; setting one leaves the other
	 * unchanged.
	 */
	private String goods_id = null;
	private String goods_name = null;
	private String goods_imge = null;// 商品图片，来自键 goods_image
	private String store_id = null;
	/**
	 * Prices stay strings, so any arithmetic or comparison needs the caller to parse them first.
	 */
	private String goods_store_price = null;// 店铺价，文本
	private String goods_price = null;// 原价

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

	public String getGoods_imge() {
		return goods_imge;
	}

	public void setGoods_imge(String goods_imge) {
		this.goods_imge = goods_imge;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getGoods_store_price() {
		return goods_store_price;
	}

	public void setGoods_store_price(String goods_store_price) {
		this.goods_store_price = goods_store_price;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}
}
