// Stand-in for the AMap 2D map SDK: an overlay marking the user's position; no compass, no sensors.
package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.mapapi.core.GeoPoint;

/**
 * enableMyLocation takes the LocationManager's last known fix and asks it for updates (GPS and
 * network, on the main looper); each fix comes to onLocationChanged, and draw marks it with a dot.
 */
public class MyLocationOverlay extends Overlay implements LocationListener {

	private final MapView mapView;
	private final LocationManager locationManager;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean myLocationEnabled = false;
	private GeoPoint myLocation = null;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		paint.setColor(0xFF0000FF);
	}

	/** There is no compass here: always false. */
	public boolean enableCompass() {
		return false;
	}

	public boolean enableMyLocation() {
		myLocationEnabled = true;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				onLocationChanged(locationManager.getLastKnownLocation(provider));
				locationManager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
			} catch (RuntimeException e) {
				// no such provider or no permission: no fixes from it
			}
		}
		return true;
	}

	public void disableCompass() {
	}

	/** Stops the updates enableMyLocation asked for. */
	public void disableMyLocation() {
		myLocationEnabled = false;
		locationManager.removeUpdates(this);
	}

	/** The last fix marked, or null. */
	public GeoPoint getMyLocation() {
		return myLocation;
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
