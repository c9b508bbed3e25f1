/*
 * Serializable record of one store, filled through setters. Beyond plain fields it derives values:
 * getDialTel picks the first number out of the phone text, hasLocation passes the raw coordinate
 * strings to LocationInfo.isValidGeo, and latitudeToDouble and longitudeToDouble parse those same
 * strings with 0 as the fallback. The photo list is created once with the object and handed out by
 * reference, so callers change it in place.
 */
package com.lorrarel.hua.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 线下商家（门店）信息
 */
public class NStoreInfo extends NObject implements Serializable {

	private static final long serialVersionUID = 1L;
	private String logo = null;// 列表用的标志图
	private String bigLogo = null;// 详情页的大图
	private String sale_p = null;// 折扣 / 简介
	/**
	 * 距离（千米）。服务器可能不给，列表会对它调用 toString()，所以默认 0
	 */
	private Float distance = 0f;
	private String tel = null;// 商家电话
	private String address = null;// 地址
	private String remark = null;// 描述
	private String sellerId = null;// 卖家id
	private String catId = null;// 商家分类
	private String phone = null;// 联系电话
	/**
	 * 经纬度按文本保存，无法解析时视为没有位置
	 */
	private String latitude = null;
	/**
	 * Same text form and parsing fallback as latitude.
	 */
	private String longitude = null;
	/**
	 * 相册，从不为 null；详情解析时清空后重新填入
	 */
	private List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

	/**
	 * 拨号用：电话文本中的第一个号码，tel 为 null 时返回 null
	 */
	public String getDialTel() {
		// After trimming, the text is split on runs of whitespace, ASCII or full-width commas and
		// semicolons, the enumeration comma or slash, e.g. "123, 456" gives "123". Text made only
		// of separators, such as ",", splits to an empty array and the whole tel is returned;
		// empty text gives "".
		String rst = null;
		if (tel != null) {
			String[] strs = tel.trim().split("[\\s,，;；、/]+");
			if (strs.length < 1) {
				rst = tel;
			} else {
				rst = strs[0];
			}
		}
		return rst;
	}

	/**
	 * 经纬度都有效时为 true
	 */
	public boolean hasLocation() {
		return LocationInfo.isValidGeo(latitude, longitude);
	}

	/**
	 * 无法解析时返回 0
	 */
	public double latitudeToDouble() {
		try {
			// Null and non-numeric text both land in the catch, so a result of 0 alone doesn't
			// show whether a position exists.
			return Double.parseDouble(latitude);
		} catch (Exception e) {
			return 0;
		}
	}

	public double longitudeToDouble() {
		try {
			return Double.parseDouble(longitude);
		} catch (Exception e) {
			return 0;
		}
	}

	public List<PhotoInfo> getPhotos() {
		return photos;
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

	public String getSale_p() {
		return sale_p;
	}

	public void setSale_p(String sale_p) {
		this.sale_p = sale_p;
	}

	public Float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
