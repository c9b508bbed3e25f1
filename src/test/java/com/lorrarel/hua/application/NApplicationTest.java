/*
 * Tests the application object: location fixes flowing into the member info, the city and district
 * lookups from its data files, the list of running screens, and re-login through getMylist against
 * the stub server.
 */
package com.lorrarel.hua.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.lorrarel.hua.Screens;
import com.lorrarel.hua.activity.CMainFansActivity;
import com.lorrarel.hua.module.NCityInfo;
import com.lorrarel.hua.module.SafeList;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NApplicationTest {

	@Rule
	public Screens.Server server = new Screens.Server();
	/**
	 * The application Robolectric created for this test, cast to the app's own class.
	 */
	private final NApplication app = (NApplication) RuntimeEnvironment.getApplication();

	@Test
	public void aLocationFixReachesMyInfoWithItsCity() {
		Address address = new Address(Locale.CHINA);
		address.setLocality("深圳市");
		address.setAddressLine(0, "深圳市南山区科技园");
		// The geocoder shadow returns this one address for any coordinate, which gives the fix a
		// city.
		shadowOf(app.getLocManager().mLocationClient.getGeocoder())
				.setFromLocation(Collections.singletonList(address));

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(113.93);
		fix.setTime(System.currentTimeMillis());
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
		// Idling delivers the fix and the geocoder result to the main-thread listeners.
		ShadowLooper.idleMainLooper();

		assertEquals(22.54, app.getMyInfo().getLocationInfo().getLatitude(), 1e-9);
		assertEquals(113.93, app.getMyInfo().getLocationInfo().getLongitude(), 1e-9);
		assertEquals("深圳市", app.getMyInfo().getLocationInfo().getCity());
		// The city name is then looked up in the city data, where 深圳市 has id 3.
		assertEquals("3", app.getMyInfo().getCityInfo().getId());
	}

	@Test
	public void cityDataAnswersFromTheDataFiles() {
		NCityInfo shanghai = app.getCityInfoByName("上海市");
		assertEquals("2", shanghai.getId());
		assertEquals("S", shanghai.getPrefix());
		// An unknown city name gives null.
		assertNull(app.getCityInfoByName("拉萨"));

		SafeList<NCityInfo> districts = app.getAreasByCity("3");
		assertEquals(2, districts.size());
		assertEquals("南山区", districts.get(0).getName());
		// An unknown city id gives an empty list, not null.
		assertEquals(0, app.getAreasByCity("999").size());
	}

	@Test
	public void aScreenIsHeldByTheRunningApplicationUntilItIsDestroyed() {
		ActivityController<CMainFansActivity> fans = Robolectric.buildActivity(CMainFansActivity.class).setup();
		assertSame(app, NApplication.getInstance());
		// The private field activitys is read by reflection. It is the same list object the app
		// adds to and removes from, so later checks see live changes.
		List<Activity> held = ReflectionHelpers.getField(app, "activitys");
		assertTrue(held.contains(fans.get()));
		fans.get().finish();
		// Destroying after finish removes the screen from the held list.
		fans.pause().stop().destroy();
		assertFalse(held.contains(fans.get()));
	}

	@Test
	public void reLoginSendsTheUserNameEncoded() throws Exception {
		// The server's member name and the app's user name both contain a space, so the login
		// matches only if the name arrives intact.
		server.s.store().getJSONArray("members").getJSONObject(0).put("member_name", "hua hua");
		app.getMyInfo().setUserName("hua hua");
		app.getMyInfo().setPassword("hua123");
		app.getMylist();
		// Id 1 is set only when the server found the member by that name.
		assertEquals("1", app.getMyInfo().getId());
	}
}
