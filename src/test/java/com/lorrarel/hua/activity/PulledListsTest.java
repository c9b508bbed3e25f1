/*
 * Pulls down the pull-to-refresh container of each list screen and checks the reload. While the
 * reload's rows are in flight, the list and its adapter agree on the row count, and the count then
 * settles back to what was shown before. For lists that come whole, a later footer pull leaves the
 * rows as they were. Touch events go straight to the container, with short sleeps so the worker
 * threads can reply.
 */
package com.lorrarel.hua.activity;

import static com.lorrarel.hua.Screens.pullUp;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorrarel.hua.Screens;
import com.lorrarel.hua.activity.offline.AGPersonalCenterOrderList;
import com.lorrarel.hua.activity.offline.AGStoreSearchActivity;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.activity.person.CEvaluateActivity;
import com.lorrarel.hua.activity.person.CMyOrderListActivity;
import com.lorrarel.hua.activity.person.CTakeGoodsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The pull-to-refresh lists: a header pull reloads them, and a list that comes whole keeps its rows on a footer pull. */
@RunWith(RobolectricTestRunner.class)
public class PulledListsTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	private static void pullDown(ViewGroup pv) {
		// Each pair is an action and a y position: down at 100, then move and up at 400. That
		// makes a 300-pixel drag downward at x 10.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
			// Down time and event time are both 0, and the meta state is 0.
			pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		}
	}

	/**
	 * the list of a screen once shown, then pulled down: while the reload's rows are in but not yet
	 * handed over, the adapter still has the rows the list knows of; then it shows as many as before
	 * (and, for a list that comes whole, as many again after a footer pull)
	 */
	private static void pull(Activity a, int pv, int lv, boolean whole) throws Exception {
		ViewGroup v = (ViewGroup) a.findViewById(pv);
		AdapterView<?> list = (AdapterView<?>) a.findViewById(lv);
		// Waits for the first load so the count before the pull is known.
		waitFor(() -> list.getCount() > 0);
		int n = list.getCount();
		pullDown(v);
		// Half a second lets the reload's reply come in; at that point the list must still agree
		// with its adapter.
		Thread.sleep(500);
		assertEquals(a.getClass().getSimpleName(), list.getCount(), list.getAdapter().getCount());
		// The reload replaces the rows rather than adding to them, so the count returns to n.
		waitFor(() -> list.getCount() == n);
		if (whole) {
			// A footer pull on a list that came whole must neither add nor drop rows.
			pullUp(v);
			Thread.sleep(500);
			// Runs the main-thread work left by the footer pull before counting.
			ShadowLooper.idleMainLooper();
			assertEquals(a.getClass().getSimpleName(), n, list.getCount());
		}
	}

	private static Activity open(Class<? extends Activity> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	@Test
	public void goodsAndStoreListsReloadOnAHeaderPull() throws Exception {
		pull(open(CShopHotelActivity.class), R.id.main_shop_hotel_grid_pv, R.id.main_shop_hotel_gv, false);
		pull(open(CShopFlowActivity.class), R.id.main_shop_flow_grid_pv, R.id.main_shop_flow_gv, false);
		pull(open(CShopIBeanActivity.class), R.id.main_shop_abean_grid_pv, R.id.main_shop_abean_gv, false);
		pull(open(CShopExPointActivity.class), R.id.main_shop_expoint_grid_pv, R.id.main_shop_expoint_gv, false);
		// The advertisement screen uses the same container id as the iBean screen.
		pull(open(CAdvertisementActivity.class), R.id.main_shop_abean_grid_pv, R.id.main_advertisement_list, false);
		NApplication app = (NApplication) RuntimeEnvironment.getApplication();
		// The store search works within a current city, set here by looking up 深圳市 by name.
		app.setCurrentCity(app.getCityInfoByName("深圳市"));
		Intent search = new Intent(app, AGStoreSearchActivity.class).putExtra("key", "南山");
		// The search key 南山 is passed as the key extra.
		pull(Robolectric.buildActivity(AGStoreSearchActivity.class, search).setup().get(), R.id.store_search_list_lv1, R.id.store_search_list_lv, false);
	}

	@Test
	public void membersListsReloadOnAHeaderPullAndWholeOnesKeepTheirRowsOnAFooterPull() throws Exception {
		Screens.login();
		// All six person screens below share this container and list id.
		int pv = R.id.personal_center_order_lv1, lv = R.id.personal_center_order_lv;
		pull(open(CPersonIbeanActivity.class), pv, lv, false);
		pull(open(CPersonPointActivity.class), pv, lv, false);
		pull(open(AGPersonalCenterOrderList.class), pv, lv, false);
		pull(open(CMyOrderListActivity.class), pv, lv, false);
		pull(open(CTakeGoodsActivity.class), pv, lv, true);
		pull(open(CEvaluateActivity.class), pv, lv, true);
		// The cart screens come whole, so they also get the footer-pull check, each with its own
		// ids.
		pull(open(CShopCarActivity.class), R.id.shopcar_main_list_add, R.id.shopcar_add_list_layout, true);
		pull(open(CPointCarActivity.class), R.id.shopcar_main_list_layout_pv_point, R.id.shopcar_main_list_layout_point, true);
		// The cart tab of the shell is checked the same way as the cart screens.
		pull(Screens.open(R.id.tab_rb_3), R.id.shopcar_main_list_layout_pv, R.id.shopcar_main_list_layout, true);
	}
}
