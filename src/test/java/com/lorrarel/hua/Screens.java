package com.lorrarel.hua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Locale;
import android.view.MotionEvent;
import android.widget.AbsListView;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import com.lorrarel.hua.activity.CFragmentBottomTab;
import com.lorrarel.hua.activity.CMainLoginActivity;
import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.stub.ShopServer;
import com.lorrarel.hua.application.NApplication;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Steps the screen tests share: the tab shell on 我的, logging in, typing, following a started screen, waiting. */
public class Screens {

	/** a rule: the stub server, started for each test with hua.server pointing at it */
	public static class Server extends ExternalResource {
		public ShopServer s;

		@Override
		protected void before() throws Throwable {
			s = new ShopServer();
			System.setProperty("hua.server", s.start());
		}

		@Override
		protected void after() {
			s.stop();
			System.clearProperty("hua.server");
		}
	}

	/** the tab shell switched to 我的, once the home tab shown first has had its version answer */
	public static CFragmentBottomTab open() throws Exception {
		return open(R.id.tab_rb_4);
	}

	/** the tab shell switched to the tab of that id, once the home tab shown first has had its version answer */
	public static CFragmentBottomTab open(int tab) throws Exception {
		CFragmentBottomTab tabs = Robolectric.buildActivity(CFragmentBottomTab.class).setup().get();
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		tabs.findViewById(tab).performClick();
		ShadowLooper.idleMainLooper();
		return tabs;
	}

	/** a location fix at lat/lng, which the geocoder names city */
	public static void locate(double lat, double lng, String city) {
		NApplication app = (NApplication) RuntimeEnvironment.getApplication();
		Address address = new Address(Locale.CHINA);
		address.setLocality(city);
		shadowOf(app.getLocManager().mLocationClient.getGeocoder()).setFromLocation(Collections.singletonList(address));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
		ShadowLooper.idleMainLooper();
	}

	public static SharedPreferences users() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("users", Context.MODE_PRIVATE);
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** the screen `from` started last, created from its intent */
	public static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
	}

	/** logs the seed member in through CMainLoginActivity */
	public static void login() throws Exception {
		CMainLoginActivity login = Robolectric.buildActivity(CMainLoginActivity.class).setup().get();
		type(login, R.id.main_login_edit_name, "13800000001");
		type(login, R.id.main_login_edit_password, "hua123");
		login.findViewById(R.id.main_login_button_one).performClick();
		waitFor(login::isFinishing);
	}

	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 150 && !done.call(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	/** scrolls the list of a PullToRefreshView to its end and pulls it up past it (the next page) */
	public static void pullUp(ViewGroup pv) {
		AbsListView list = (AbsListView) pv.getChildAt(1);
		list.setSelection(list.getCount() - 1);
		ShadowLooper.idleMainLooper();
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
			pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		}
		ShadowLooper.idleMainLooper();
	}

	/** taps a goods detail's 立即购买 once its specs have come (its cspec), and returns the spec pop-up */
	public static View buy(Activity a, int buy) throws Exception {
		Field spec = a.getClass().getDeclaredField("cspec");
		spec.setAccessible(true);
		waitFor(() -> spec.get(a) != null);
		a.findViewById(buy).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** the buy pop-up counts from its own 1, not the screen's quantity, and never below it: + then − − orders 1 */
	public static void popupCountsFromItsOwnOne(Activity a, int buy) throws Exception {
		View popup = buy(a, buy);
		popup.findViewById(R.id.spec_add).performClick();
		assertEquals("2|", texts(popup.findViewById(R.id.shop_popupwindow_edit_num)));
		popup.findViewById(R.id.spec_substract).performClick();
		popup.findViewById(R.id.spec_substract).performClick();
		assertEquals("1|", texts(popup.findViewById(R.id.shop_popupwindow_edit_num)));
		popup.findViewById(R.id.confirmButton).performClick();
		assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("number"));
	}

	/** every text shown in a view tree */
	public static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder all = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			all.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return all.toString();
	}

	/** width of the picture an image view shows (the server's placeholder is 32 wide, card_temp 48) */
	public static int picture(View v) {
		BitmapDrawable d = (BitmapDrawable) ((ImageView) v).getDrawable();
		return d == null || d.getBitmap() == null ? 0 : d.getBitmap().getWidth();
	}
}
