/*
 * Mutable pair of city and address text; both start null and are set independently, so either may
 * still be null when read.
 */
package com.lorrarel.hua.module;

/**
 * 定位得到的城市与地址
 */
public class NAddress {
	private String city = null;// 城市
	private String address = null;// 地址

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
