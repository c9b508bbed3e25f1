// Stand-in for the Baidu location SDK: the callback a LocationClient reports its fixes to.
package com.baidu.location;

public interface BDLocationListener {

	/** Called on the main thread with each fix. */
	void onReceiveLocation(BDLocation location);

	/** Points of interest are not looked up by this stand-in, so this is never called. */
	void onReceivePoi(BDLocation poiLocation);
}
