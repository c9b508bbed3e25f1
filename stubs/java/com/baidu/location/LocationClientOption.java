// Stand-in for the Baidu location SDK: the options of a LocationClient (only the scan span).
package com.baidu.location;

public class LocationClientOption {

	private int scanSpan = 0;

	public LocationClientOption() {
	}

	/** Milliseconds between fixes once started; passed on as the LocationManager's minimum time. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	int getScanSpan() {
		return scanSpan;
	}
}
