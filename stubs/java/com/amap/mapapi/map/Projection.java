// Stand-in for the AMap 2D map SDK: a plain linear projection between microdegrees and view pixels.
package com.amap.mapapi.map;

import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;

/**
 * At zoom z the world's 360 degrees span TILE_SIZE * 2^z pixels, the same scale for latitude and
 * longitude. The map's centre is the view's centre; north is up.
 */
public class Projection {

	static final int TILE_SIZE = 256;

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	static double e6PerPixel(int zoom) {
		return 360e6 / (TILE_SIZE * Math.pow(2, zoom));
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null)
			out = new Point();
		GeoPoint c = mapView.getMapCenter();
		double s = e6PerPixel(mapView.getZoomLevel());
		out.x = (int) Math.round(mapView.getWidth() / 2.0 + (in.getLongitudeE6() - c.getLongitudeE6()) / s);
		out.y = (int) Math.round(mapView.getHeight() / 2.0 - (in.getLatitudeE6() - c.getLatitudeE6()) / s);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint c = mapView.getMapCenter();
		double s = e6PerPixel(mapView.getZoomLevel());
		int lon = (int) Math.round(c.getLongitudeE6() + (x - mapView.getWidth() / 2.0) * s);
		int lat = (int) Math.round(c.getLatitudeE6() - (y - mapView.getHeight() / 2.0) * s);
		return new GeoPoint(lat, lon);
	}
}
