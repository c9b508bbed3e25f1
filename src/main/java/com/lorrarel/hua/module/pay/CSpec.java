/*
 * Holds one specification of a goods item as a serializable bean: its id, the id of the goods it
 * belongs to, name, price, storage, sale count, color, serial and spec text. All values are
 * Strings read and written without checks; CCart carries the same spec_ fields, so a spec's values
 * can be copied field by field into a cart line.
 */
package com.lorrarel.hua.module.pay;

import com.lorrarel.hua.module.NObject;

import java.io.Serializable;

public class CSpec extends NObject implements Serializable{
	private static final long serialVersionUID = 1L;
	private String spec_id;
	/**
	 * goods_id links the spec back to its goods item; nothing here checks that it refers to an
	 * existing one.
	 */
	private String goods_id;
	private String spec_name;
	/**
	 * Price, storage and sale count are text, so callers parse them before comparing or adding.
	 */
	private String spec_goods_price;
	private String spec_goods_storage;
	private String spec_salenum;
	private String spec_goods_color;
	private String spec_goods_serial;
	private String spec_goods_spec;
	public String getSpec_id() {
		return spec_id;
	}
	public void setSpec_id(String spec_id) {
		this.spec_id = spec_id;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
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
}
