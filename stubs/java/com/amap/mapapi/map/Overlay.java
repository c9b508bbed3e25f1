// Stand-in for the AMap 2D map SDK: something a MapView draws over the map and offers taps to.
package com.amap.mapapi.map;

import android.graphics.Canvas;

import com.amap.mapapi.core.GeoPoint;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Draws through draw(Canvas, MapView, boolean); false means no redraw is asked for. */
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		draw(canvas, mapView, shadow);
		return false;
	}

	/** True when the tap was taken; the MapView then offers it to no other overlay. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
