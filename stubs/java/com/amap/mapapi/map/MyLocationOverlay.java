// Stand-in for the AMap 2D map SDK: an overlay marking the user's position; no compass, no sensors.
package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;

import com.amap.mapapi.core.GeoPoint;

/**
 * Does not subscribe to location updates itself: whoever has a fix passes it to
 * onLocationChanged, and draw marks it with a dot.
 */
public class MyLocationOverlay extends Overlay implements LocationListener {

	private final MapView mapView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean myLocationEnabled = false;
	private GeoPoint myLocation = null;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
		paint.setColor(0xFF0000FF);
	}

	/** There is no compass here: always false. */
	public boolean enableCompass() {
		return false;
	}

	public boolean enableMyLocation() {
		myLocationEnabled = true;
		return true;
	}

	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		if (!shadow && myLocationEnabled && myLocation != null && canvas != null) {
			Point p = mapView.getProjection().toPixels(myLocation, null);
			canvas.drawCircle(p.x, p.y, 8, paint);
		}
		return false;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location == null)
			return;
		myLocation = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
		if (mapView != null)
			mapView.postInvalidate();
	}
}
