/*
 * Holds one advertisement record as nine string properties behind plain get/set pairs. None of
 * them validate, convert or copy values, so every field stays null until set and accepts null
 * back.
 */
package com.lorrarel.hua.module.cadv;

import com.lorrarel.hua.module.NObject;

import java.io.Serializable;

/**
 * 广告信息
 */
public class CAdInfo extends NObject implements Serializable{

	/**
	 * Pinned to 1L so previously serialized instances stay readable after compatible field edits;
	 * changing it makes older streams fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String c_id;// 广告id
	private String c_img;// 广告图片
	private String c_goodsId;// 商品id
	private String c_date;// 日期
	private String c_detail;
	private String c_keyWords; // 商品关键字
	private String c_keyCode;
	private String c_adAgentId;
	/**
	 * The bean property name here is cisDel, while CAdvertise uses c_isDel, so code that pairs the
	 * two classes by JavaBeans property name will not match this flag.
	 */
	private String cisDel;// 删除标记
 
 
	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getC_img() {
		return c_img;
	}

	public void setC_img(String c_img) {
		this.c_img = c_img;
	}


	public String getCisDel() {
		return cisDel;
	}

	public void setCisDel(String cisDel) {
		this.cisDel = cisDel;
	}

	public String getC_goodsId() {
		return c_goodsId;
	}

	public void setC_goodsId(String c_goodsId) {
		this.c_goodsId = c_goodsId;
	}

	public String getC_date() {
		return c_date;
	}

	public void setC_date(String c_date) {
		this.c_date = c_date;
	}

	public String getC_detail() {
		return c_detail;
	}

	public void setC_detail(String c_detail) {
		this.c_detail = c_detail;
	}

	public String getC_keyWords() {
		return c_keyWords;
	}

	public void setC_keyWords(String c_keyWords) {
		this.c_keyWords = c_keyWords;
	}

	public String getC_keyCode() {
		return c_keyCode;
	}

	public void setC_keyCode(String c_keyCode) {
		this.c_keyCode = c_keyCode;
	}

	public String getC_adAgentId() {
		return c_adAgentId;
	}

	public void setC_adAgentId(String c_adAgentId) {
		this.c_adAgentId = c_adAgentId;
	}
	
}
