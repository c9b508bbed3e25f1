package com.lorrarel.hua.activity.offline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;

import com.amap.mapapi.map.MapView;
import com.lorrarel.hua.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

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
		Object overlay = ((MapView) map.get().findViewById(R.id.its_map_mapview)).getOverlays().get(0);
		assertEquals(true, locations.getLocationUpdateListeners().contains(overlay));
		map.pause();
		assertEquals(false, locations.getLocationUpdateListeners().contains(overlay));
		map.resume();
		assertEquals(true, locations.getLocationUpdateListeners().contains(overlay));
	}
}
