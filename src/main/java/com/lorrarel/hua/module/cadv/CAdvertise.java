/*
 * Holds one advertisement as string properties plus a list of PhotoInfo entries. It has the same
 * c_ fields as CAdInfo, but names the delete flag c_isDel, and its accessors store and return
 * references without copying or checks.
 */
package com.lorrarel.hua.module.cadv;

import com.lorrarel.hua.module.NObject;
import com.lorrarel.hua.module.PhotoInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告信息
 */
public class CAdvertise extends NObject implements Serializable {

	private static final long serialVersionUID = 1L;
	private String c_id = null;
	private String c_img = null;
	private String c_goodsId  = null;
	private String c_isDel = null;
	private String c_date = null;
	private String c_detail = null;
	/**
	 * Starts as an empty ArrayList so a new instance can be iterated or appended to at once;
	 * setPhotos(null) removes that guarantee.
	 */
	private List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
	private String c_keyWords  = null;
	private String c_adAgentId;
	private String c_keyCode;
	
	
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

	public String getC_goodsId() {
		return c_goodsId;
	}

	public void setC_goodsId(String c_goodsId) {
		this.c_goodsId = c_goodsId;
	}

	public String getC_isDel() {
		return c_isDel;
	}

	public void setC_isDel(String c_isDel) {
		this.c_isDel = c_isDel;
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


	/**
	 * Returns the live list, so adding to or removing from the result changes this object's photos
	 * directly.
	 */
	public List<PhotoInfo> getPhotos() {
		return photos;
	}

	/**
	 * Replaces the list reference instead of copying elements, so later changes made through the
	 * caller's list also show up here.
	 */
	public void setPhotos(List<PhotoInfo> photos) {
		this.photos = photos;
	}

	public String getC_keyWords() {
		return c_keyWords;
	}

	public void setC_keyWords(String c_keyWords) {
		this.c_keyWords = c_keyWords;
	}

	public String getC_adAgentId() {
		return c_adAgentId;
	}

	public void setC_adAgentId(String c_adAgentId) {
		this.c_adAgentId = c_adAgentId;
	}

	public String getC_keyCode() {
		return c_keyCode;
	}

	public void setC_keyCode(String c_keyCode) {
		this.c_keyCode = c_keyCode;
	}

	
}
