// Stand-in for the AMap 2D map SDK: the Activity a MapView lives in.
package com.amap.mapapi.map;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
