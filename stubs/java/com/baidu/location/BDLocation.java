// Stand-in for the Baidu location SDK: one fix, with the city and address text the Geocoder gave.
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String city;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String city, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The Geocoder's locality, or null when it had no result. */
	public String getCity() {
		return city;
	}

	/** The Geocoder's first address line, or null when it had no result. */
	public String getAddrStr() {
		return addrStr;
	}
}
