// Stand-in for the Baidu location SDK: hands on to android.location.LocationManager and Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start() asks the LocationManager for updates from the GPS and network providers (each one the
 * device has; a disabled one just stays silent) on the main looper, at the option's scan span.
 * Every fix is geocoded (city = Address.getLocality(), address = getAddressLine(0)) and handed to
 * the registered listeners.
 */
public class LocationClient {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final LocationManager locationManager;
	private final Geocoder geocoder;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;
	private BDLocation lastLocation = null;

	private final LocationListener fixListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			report(location);
		}
	};

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(context);
	}

	/**
	 * Not part of the SDK: the Geocoder this client asks for city and address, so a test can give
	 * it results (Robolectric keeps a Geocoder's results per instance).
	 */
	public Geocoder getGeocoder() {
		return geocoder;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option == null ? new LocationClientOption() : option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		if (started || locationManager == null)
			return;
		started = true;
		List<String> all = locationManager.getAllProviders();
		for (String provider : PROVIDERS) {
			if (all == null || !all.contains(provider))
				continue;
			try {
				locationManager.requestLocationUpdates(provider, Math.max(0, option.getScanSpan()), 0f,
						fixListener, Looper.getMainLooper());
			} catch (RuntimeException e) {
				// No permission or no such provider: that provider gives no fixes.
			}
		}
	}

	public void stop() {
		if (!started)
			return;
		started = false;
		try {
			locationManager.removeUpdates(fixListener);
		} catch (RuntimeException e) {
		}
	}

	/**
	 * Asks for a fix now: once started, the LocationManager's newest last known fix (if any) is
	 * reported on the main looper; later fixes come from the running updates.
	 */
	public void requestLocation() {
		if (!started)
			return;
		final Location last = newestKnownLocation();
		if (last != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (started)
						report(last);
				}
			});
		}
	}

	/** The last fix this client reported, else the LocationManager's newest known fix, else null. */
	public BDLocation getLastKnownLocation() {
		if (lastLocation != null)
			return lastLocation;
		Location last = newestKnownLocation();
		return last == null ? null : toBDLocation(last);
	}

	private Location newestKnownLocation() {
		if (locationManager == null)
			return null;
		Location newest = null;
		for (String provider : PROVIDERS) {
			try {
				Location l = locationManager.getLastKnownLocation(provider);
				if (l != null && (newest == null || l.getTime() > newest.getTime()))
					newest = l;
			} catch (RuntimeException e) {
			}
		}
		return newest;
	}

	private void report(Location location) {
		if (location == null)
			return;
		BDLocation bd = toBDLocation(location);
		lastLocation = bd;
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
			l.onReceiveLocation(bd);
	}

	private BDLocation toBDLocation(Location location) {
		double lat = location.getLatitude();
		double lng = location.getLongitude();
		String city = null;
		String addr = null;
		try {
			List<Address> found = geocoder.getFromLocation(lat, lng, 1);
			if (found != null && !found.isEmpty() && found.get(0) != null) {
				Address a = found.get(0);
				city = a.getLocality();
				if (a.getMaxAddressLineIndex() >= 0)
					addr = a.getAddressLine(0);
			}
		} catch (Exception e) {
			// No geocoder, no network or no result: city and address stay null.
		}
		return new BDLocation(lat, lng, city, addr);
	}
}
