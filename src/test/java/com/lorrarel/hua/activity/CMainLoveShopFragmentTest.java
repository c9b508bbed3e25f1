/*
 * Robolectric tests of the stores tab, which lists the stores of a city in a grid and filters
 * them. Screens.locate sets a position and a city before the tab opens. Opening the tab also
 * starts the city picker, and the test hands that picker's result back with receiveResult. The
 * grid helper waits until the grid holds the expected number of stores and then joins their names.
 * The drop helper opens a filter button's popup and picks a row in it.
 */
package com.lorrarel.hua.activity;

import static com.lorrarel.hua.Screens.follow;
import static com.lorrarel.hua.Screens.text;
import static com.lorrarel.hua.Screens.texts;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorrarel.hua.Screens;
import com.lorrarel.hua.activity.helper.NSideBar;
import com.lorrarel.hua.activity.offline.AGCitySelectActivity;
import com.lorrarel.hua.activity.offline.AGStoreSearchActivity;
import com.lorrarel.hua.activity.offline.AGStoreShowActivity;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.NStoreInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CMainLoveShopFragmentTest {

	/**
	 * JUnit builds one Server per test; tests read its store through server.s.
	 */
	@Rule
	public Screens.Server server = new Screens.Server();

	/** the names the stores grid shows, once it shows count of them */
	private static String grid(Activity tabs, int count) throws Exception {
		AdapterView<?> gv = (AdapterView<?>) tabs.findViewById(R.id.home_store_gv);
		// The stores arrive asynchronously, so the helper waits for an exact count; this makes a
		// count equal to the previous result unable to prove a reload.
		waitFor(() -> gv.getAdapter().getCount() == count);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < count; i++) {
			// Only the first text of each cell, the name, is kept, and each name is followed by a
			// space, so expected values end in a space, as in "福田丽人坊 南山茶饮店 科技园简餐 ".
			names.append(texts(gv.getAdapter().getView(i, null, gv)).split("\\|")[0]).append(' ');
		}
		return names.toString();
	}

	/** picks a row of the drop-down the radio button opens */
	private static void drop(Activity tabs, int button, int row) {
		tabs.findViewById(button).performClick();
		// The rows live in the latest PopupWindow that the button opened.
		ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_menu_lv_item);
		lv.performItemClick(null, row, row);
	}

	@Test
	public void theTabShowsTheLocatedCitysStoresAndFiltersThem() throws Exception {
		Screens.locate(22.54, 113.93, "深圳市");
		CFragmentBottomTab tabs = Screens.open(R.id.tab_rb_2);
		assertEquals("福田丽人坊 南山茶饮店 科技园简餐 ", grid(tabs, 3));
		// A cell shows the name, an offer and a distance, each closed by a bar.
		assertTrue(texts(tabs.findViewById(R.id.home_store_gv)).contains("南山茶饮店|全场九折|465.0m|"));
		// Opening the tab starts the city picker at once; cancelling it keeps the located city.
		Intent picker = shadowOf(tabs).getNextStartedActivity();
		assertEquals(AGCitySelectActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(tabs).receiveResult(picker, Activity.RESULT_CANCELED, null);
		// The located city 深圳市 is shown without its trailing 市.
		assertEquals("深圳", text(tabs, R.id.main_loveshop_one_city));
		((AdapterView<?>) tabs.findViewById(R.id.home_store_gv)).performItemClick(null, 1, 1);
		assertEquals(AGStoreShowActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		// Clicking position 1, 南山茶饮店, makes it the application's current store, whose id is "1".
		assertEquals("1", ((NApplication) RuntimeEnvironment.getApplication()).getCurrentStore().getId());

		drop(tabs, R.id.home_store_rb_area, 1);
		// The chosen district replaces the button's label and keeps the ▼ after it.
		assertEquals("南山区▼", text(tabs, R.id.home_store_rb_area));
		assertEquals("南山茶饮店 科技园简餐 ", grid(tabs, 2));
		drop(tabs, R.id.home_store_rb_sort, 3);
		// Sort row 3 swaps the order of the same two stores.
		assertEquals("科技园简餐 南山茶饮店 ", grid(tabs, 2));
		drop(tabs, R.id.home_store_rb_cat, 2);
		assertEquals("丽人▼", text(tabs, R.id.home_store_rb_cat));
		drop(tabs, R.id.home_store_rb_area, 2);
		// After category row 2 (丽人) and area row 2, only 福田丽人坊 is left.
		assertEquals("福田丽人坊 ", grid(tabs, 1));
	}

	@Test
	public void aChosenCityLoadsItsStores() throws Exception {
		CFragmentBottomTab tabs = Screens.open(R.id.tab_rb_2);
		Intent intent = shadowOf(tabs).getNextStartedActivity();
		// The picker is built from the very intent the tab started, so it gets whatever extras the
		// tab passed.
		Activity picker = Robolectric.buildActivity(AGCitySelectActivity.class, intent).setup().get();
		ListView cities = (ListView) picker.findViewById(R.id.city_select_listview);
		// The first row shows a section letter before the city.
		assertEquals("B|北京|", texts(cities.getAdapter().getView(0, null, cities)));
		NSideBar bar = (NSideBar) picker.findViewById(R.id.sideBar);
		// A touch at 18.5/26 of the side bar's height selects list row 3.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 18.5f / 26, 0));
		assertEquals(3, cities.getSelectedItemPosition());

		cities.performItemClick(null, 3, 3);
		// Choosing a city finishes the picker with result code 1.
		assertEquals(1, shadowOf(picker).getResultCode());
		// The result data is null here, yet the tab shows 上海, so the chosen city does not reach
		// the tab through this intent.
		shadowOf(tabs).receiveResult(intent, 1, null);
		assertEquals("上海", text(tabs, R.id.main_loveshop_one_city));
		assertEquals("沪上面馆 ", grid(tabs, 1));
	}

	@Test
	public void aNewCityDropsTheDistrictAndCategoryChosenInTheOldOne() throws Exception {
		Screens.locate(22.54, 113.93, "深圳市");
		CFragmentBottomTab tabs = Screens.open(R.id.tab_rb_2);
		// This call only waits for the first load of three stores.
		grid(tabs, 3);
		drop(tabs, R.id.home_store_rb_cat, 2);
		drop(tabs, R.id.home_store_rb_area, 2);
		assertEquals("福田丽人坊 ", grid(tabs, 1));

		Intent intent = shadowOf(tabs).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(AGCitySelectActivity.class, intent).setup().get();
		((ListView) picker.findViewById(R.id.city_select_listview)).performItemClick(null, 3, 3);
		shadowOf(tabs).receiveResult(intent, 1, null);
		// A new city resets both the district and category labels to their defaults.
		assertEquals("全市▼|分类▼", text(tabs, R.id.home_store_rb_area) + "|" + text(tabs, R.id.home_store_rb_cat));
		AdapterView<?> gv = (AdapterView<?>) tabs.findViewById(R.id.home_store_gv);
		// The single store's name is checked, not only the count: the filtered grid already held
		// one store, so a count of one alone could still be the old result.
		waitFor(() -> gv.getAdapter().getCount() == 1 && "沪上面馆".equals(((NStoreInfo) gv.getAdapter().getItem(0)).getName()));
	}

	@Test
	public void theSearchBarListsTheMatchingStoresOfTheCity() throws Exception {
		Screens.locate(22.54, 113.93, "深圳市");
		CFragmentBottomTab tabs = Screens.open(R.id.tab_rb_2);
		grid(tabs, 3);
		// This removes the city picker's intent from the queue, so the next screen followed is the
		// search screen.
		shadowOf(tabs).getNextStartedActivity();
		tabs.findViewById(R.id.main_loveshop_bt_search).performClick();
		Screens.type(tabs, R.id.search_bar_et_key, "南山");
		tabs.findViewById(R.id.search_bar_bt_search).performClick();
		Activity search = follow(tabs);
		assertTrue(search instanceof AGStoreSearchActivity);
		// The search screen's title is the typed key.
		assertEquals("南山", text(search, R.id.goods_tv_title));
		ListView lv = (ListView) search.findViewById(R.id.store_search_list_lv);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		// A search row shows the name, the distance, the phone and the address.
		assertEquals("南山茶饮店|465.0m|电话:0755-26000001|地址:深圳市南山区科技园南区1栋|", texts(lv.getAdapter().getView(0, null, lv)));
	}
}
