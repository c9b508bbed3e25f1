package com.lorrarel.hua.activity;

import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorrarel.hua.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pull-to-refresh lists: a header pull reloads them. */
@RunWith(RobolectricTestRunner.class)
public class PulledListsTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	private static void pullDown(ViewGroup pv) {
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
			pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		}
	}

	/**
	 * the list of a screen once shown, then pulled down: while the reload's rows are in but not yet
	 * handed over, the adapter still has the rows the list knows of; then it shows as many as before
	 */
	private static void pull(Activity a, int pv, int lv) throws Exception {
		ViewGroup v = (ViewGroup) a.findViewById(pv);
		AdapterView<?> list = (AdapterView<?>) a.findViewById(lv);
		waitFor(() -> list.getCount() > 0);
		int n = list.getCount();
		pullDown(v);
		Thread.sleep(500);
		assertEquals(a.getClass().getSimpleName(), list.getCount(), list.getAdapter().getCount());
		waitFor(() -> list.getCount() == n);
	}

	private static Activity open(Class<? extends Activity> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	@Test
	public void goodsListsReloadOnAHeaderPull() throws Exception {
		pull(open(CShopHotelActivity.class), R.id.main_shop_hotel_grid_pv, R.id.main_shop_hotel_gv);
		pull(open(CShopFlowActivity.class), R.id.main_shop_flow_grid_pv, R.id.main_shop_flow_gv);
		pull(open(CShopIBeanActivity.class), R.id.main_shop_abean_grid_pv, R.id.main_shop_abean_gv);
		pull(open(CShopExPointActivity.class), R.id.main_shop_expoint_grid_pv, R.id.main_shop_expoint_gv);
		pull(open(CAdvertisementActivity.class), R.id.main_shop_abean_grid_pv, R.id.main_advertisement_list);
	}
}
