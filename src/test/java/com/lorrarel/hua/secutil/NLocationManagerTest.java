/*
 * Drives the application's NLocationManager under Robolectric. It primes the Geocoders with one
 * canned address, stops and restarts the manager, and simulates a GPS fix. It then checks two
 * things: the fix's latitude reaches the user info, and getAddress returns the first address line
 * followed by the feature name.
 */
package com.lorrarel.hua.secutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.lorrarel.hua.application.NApplication;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NLocationManagerTest {

	private final NApplication app = (NApplication) RuntimeEnvironment.getApplication();

	@Test
	public void fixesComeAgainAfterStopAndStartAndTheAddressKeepsItsLastLine() {
		Address address = new Address(Locale.CHINA);
		address.setLocality("深圳市");
		address.setAddressLine(0, "深圳市南山区科技园");
		address.setFeatureName("科技园");
		List<Address> found = Collections.singletonList(address);
		NLocationManager m = app.getLocManager();
		// Robolectric keeps Geocoder results per instance. So the LocationClient's own Geocoder is
		// primed here, and the manager's private geoCoder field is primed separately before
		// getAddress.
		shadowOf(m.mLocationClient.getGeocoder()).setFromLocation(found);
		// This is the point of the test: fixes must still arrive after the manager is stopped and
		// started again.
		m.stop();
		m.start();

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(113.93);
		fix.setTime(System.currentTimeMillis());
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
		// Running the main looper lets the queued fix reach its listener before the latitude is
		// read.
		ShadowLooper.idleMainLooper();
		assertEquals(22.54, app.getMyInfo().getLocationInfo().getLatitude(), 1e-9);

		shadowOf((Geocoder) ReflectionHelpers.getField(m, "geoCoder")).setFromLocation(found);
		assertEquals("深圳市南山区科技园科技园", m.getAddress(22.54, 113.93));
	}
}
