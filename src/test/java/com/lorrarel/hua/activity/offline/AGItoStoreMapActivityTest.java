/*
 * Covers the store map screen under Robolectric. Opened without extras, it must survive a tap on
 * its title bar. Its location overlay must be among the location manager's update listeners while
 * the screen is resumed and not while it is paused. In single-store mode with no location fix, the
 * city button must leave the map centred on the current store.
 */
package com.lorrarel.hua.activity.offline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.NStoreInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AGItoStoreMapActivityTest {

	@Test
	public void listModeOpensAndItsTitleTapLeavesItOpen() {
		AGItoStoreMapActivity map = Robolectric.buildActivity(AGItoStoreMapActivity.class).setup().get();
		map.findViewById(R.id.its_map_ll_title_parent).performClick();
		assertEquals(false, map.isFinishing());
	}

	@Test
	public void locationUpdatesStopWhileTheMapIsPaused() {
		ShadowLocationManager locations = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
		ActivityController<AGItoStoreMapActivity> map = Robolectric.buildActivity(AGItoStoreMapActivity.class).setup();
		// Overlay 0 of the map view is the object looked up among the location manager's update
		// listeners.
		Object overlay = ((MapView) map.get().findViewById(R.id.its_map_mapview)).getOverlays().get(0);
		assertEquals(true, locations.getLocationUpdateListeners().contains(overlay));
		// Pausing must remove it and resuming must add it back, so no location updates reach a
		// hidden screen.
		map.pause();
		assertEquals(false, locations.getLocationUpdateListeners().contains(overlay));
		map.resume();
		assertEquals(true, locations.getLocationUpdateListeners().contains(overlay));
	}

	@Test
	public void myPlaceWithNoFixYetLeavesTheMapOnTheStore() {
		NStoreInfo store = new NStoreInfo();
		// Coordinates are set as strings in degrees, while the map works in microdegrees, so 22.54
		// becomes 22540000 and 113.93 becomes 113930000.
		store.setLatitude("22.54");
		store.setLongitude("113.93");
		((NApplication) RuntimeEnvironment.getApplication()).setCurrentStore(store);
		// singlestore makes the screen show the one store set on the application just above.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AGItoStoreMapActivity.class).putExtra("singlestore", true);
		AGItoStoreMapActivity map = Robolectric.buildActivity(AGItoStoreMapActivity.class, in).setup().get();
		// Idling 300 ms of main-looper time lets delayed posts from setup run before the button is
		// tapped.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		// No location fix was given, so the city button has no place of the user to move to.
		map.findViewById(R.id.its_map_bt_city).performClick();
		MapView mapView = (MapView) map.findViewById(R.id.its_map_mapview);
		// The geo point under the view's centre pixel is the map centre, which must still be the
		// store's point.
		assertEquals(new GeoPoint(22540000, 113930000), mapView.getProjection().fromPixels(mapView.getWidth() / 2, mapView.getHeight() / 2));
	}
}
