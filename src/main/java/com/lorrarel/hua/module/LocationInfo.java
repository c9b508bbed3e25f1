/*
 * Holds a latitude/longitude point with an optional address and city, using 1000 in either
 * coordinate to mean "not set". Static helpers parse string coordinates, measure the distance
 * between them with Location.distanceBetween, and check coordinate ranges.
 */
package com.lorrarel.hua.module;

import android.location.Location;

import com.amap.mapapi.core.GeoPoint;

public class LocationInfo {
	/**
	 * 1000 lies outside every valid degree range, so latitudeToString, longitudeToString and
	 * NUserInfo.isLocSuccess treat it as no fix.
	 */
	private double latitude = 1000;    //纬度
	private double longitude = 1000;     //经度
	private String address = null;    //地址
	private String city = null;
	
	public LocationInfo() {
		
	}
	public LocationInfo(double latitude, double longitude) {
		this.latitude  = latitude;
		this.longitude = longitude;
	}
	public LocationInfo(double latitude, double longitude, String address) {
		this.latitude  = latitude;
		this.longitude = longitude;
		this.address   = address;
	}
	
	public double getLatitude() {
		return latitude;
	}
	public GeoPoint getGeoPoint() {
		// Converts degrees to integer microdegrees, truncating the fraction; for example, 39.9
		// becomes 39900000.
		return new GeoPoint( (int)(latitude * 1E6),(int)(longitude * 1E6) );
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLatitude(String latitude) {
		// If the text is null or not a number, the exception is swallowed and the previous value,
		// possibly 1000, is kept.
		try {
            this.latitude = Double.parseDouble(latitude);
		} catch (Exception e) {}
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setLongitude(String longitude) {
		try {
            this.longitude = Double.parseDouble(longitude);
		} catch (Exception e) {}
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	@Override
	public String toString() {
		// Prints the 1000 marker too, as "1000.000000", when a coordinate is unset.
		return (String.format("%.6f", latitude) + "\" " + String.format("%.6f", longitude) + "\"");
	}
	public String latitudeToString() {
		if (this.latitude == 1000) {
			return null;
		}
		return String.format("%.6f", latitude);
	}
	public String longitudeToString() {
		if (this.longitude == 1000) {
			return null;
		}
		return String.format("%.6f", longitude);
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCity() {
		return city;
	}
	
	
	public static String computeDistance(String startLat, String startLng, String endLat, String endLng) {
		// 计算距离
		String distance = "null";
		try {
			float []distanceTmp = new float[3];
			Location.distanceBetween( Double.valueOf(startLat), Double.valueOf(startLng),
					   Double.valueOf(endLat), Double.valueOf(endLng), distanceTmp);
			// At 1000 m or more the result is kilometres with one decimal, so 1234.5 m gives
			// "1.2千米"; below that the metres are truncated, so 850.7 m gives "850米".
			if (distanceTmp[0] >= 1000) {
				distance = String.format("%.1f千米", (distanceTmp[0] / 1000));
			} else {
				distance = String.valueOf((int)distanceTmp[0])+"米";
			}
		} catch (Exception e) {
		}
		return distance;
	}
	
	public static Float computeDistanceInKm(String startLat, String startLng, String endLat, String endLng) {
		// 计算距离
		Float distance = 0.0f;
		try {
			float []distanceTmp = new float[3];
			Location.distanceBetween( Double.valueOf(startLat), Double.valueOf(startLng),
					   Double.valueOf(endLat), Double.valueOf(endLng), distanceTmp);
			// Returns 0 on a parse failure, which looks the same as two identical points.
			distance = distanceTmp[0]/1000;
		} catch (Exception e) {
		}
		return distance;
	}
	
	public static boolean isValidGeo(String latitude, String longitude) {
		try {
			// Latitude must fall in -90..90 before longitude is checked against -180..180; null or
			// non-numeric input lands in the catch and gives false.
			float degrees = Float.valueOf(latitude);
			if (degrees >= -90 && degrees <= 90) {
				degrees = Float.valueOf(longitude);
				if (degrees >= -180 && degrees <= 180) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
}
