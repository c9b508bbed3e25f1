/*
 * Drives the category list screens and their detail screens under Robolectric against the server
 * rule's JSON data. A list activity is started with a classify url and a title, fills its ListView
 * once a member is logged in, and opens a detail activity with the tapped goods as a serializable
 * extra. Because goods and pictures arrive in the background, tests either poll with waitFor or
 * sleep and then drain the main looper. Some tests edit the store JSON before building a screen,
 * so the screen fetches the edited data.
 */
package com.lorrarel.hua.activity.main.left;

import static com.lorrarel.hua.Screens.follow;
import static com.lorrarel.hua.Screens.pullUp;
import static com.lorrarel.hua.Screens.text;
import static com.lorrarel.hua.Screens.texts;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorrarel.hua.Screens;
import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.CFlowPrice;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.myview.ViewFlow;
import com.lorrarel.hua.netutil.NNetModule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** 名品服饰 as the home tab opens it; the other six categories run the same code (their details are opened too). */
@RunWith(RobolectricTestRunner.class)
public class CMainClothesActivityTest {

	/**
	 * JUnit builds a new test object, and so a new rule, for each test method.
	 */
	@Rule
	public Screens.Server server = new Screens.Server();

	/**
	 * Starts the list as the home tab would: classId=2 in the url picks the category, the title
	 * becomes the header, and setup runs create through resume so loading begins at once.
	 */
	private Activity list() {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), CMainClothesActivity.class);
		it.putExtra("url", "http://www.mall.example/index.php?act=appClassify&classId=2");
		it.putExtra("title", "名品服饰");
		return Robolectric.buildActivity(CMainClothesActivity.class, it).setup().get();
	}

	/** the logged-in member's list, once the server's two goods of the class are in */
	private ListView loggedInList(Activity list) throws Exception {
		ListView lv = (ListView) list.findViewById(R.id.main_left_clothes_list);
		// Polls until the adapter reports the two goods of class 2 from the server data.
		waitFor(() -> lv.getAdapter().getCount() == 2);
		return lv;
	}

	/** width of the picture an image view shows (the server's placeholder is 32 wide, card_temp 48) */
	private static int picture(View v) {
		BitmapDrawable d = (BitmapDrawable) ((ImageView) v).getDrawable();
		// A missing drawable or bitmap counts as width 0, so polling callers keep waiting instead
		// of failing on a null.
		return d == null || d.getBitmap() == null ? 0 : d.getBitmap().getWidth();
	}

	@Test
	public void listShowsTheClassesGoodsAndOpensTheDetailWithOne() throws Exception {
		// Login comes before the screen is built; loggedOutTheListStaysEmpty shows that without a
		// member the list gets no adapter.
		Screens.login();
		Activity list = list();
		ListView lv = loggedInList(list);
		assertEquals("名品服饰", text(list, R.id.main_left_shop_title));
		// getView with no view to reuse inflates a fresh row for position 1, the second goods.
		View row = lv.getAdapter().getView(1, null, lv);
		// texts joins the row's texts in order with a pipe after each, so this reads name, price
		// label, price and two more label and value pairs.
		assertEquals("羊毛针织衫|价格：|269.0|  爱豆：|27|  积分：|13|", texts(row));
		// the row shows the picture the worker loaded for its goods (card_temp until it is in)
		waitFor(() -> picture(lv.getAdapter().getView(1, null, lv).findViewById(R.id.main_left_list_item_img)) == 32);

		// Tapping position 1 must open the detail for the second goods, goods_id 202.
		lv.performItemClick(row, 1, 1);
		// peekNextStartedActivity reads the started intent without taking it off the queue.
		Intent detail = shadowOf(list).peekNextStartedActivity();
		assertEquals(CMainClothesDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("名品服饰", detail.getStringExtra("title"));
		assertEquals("202", ((CFlowPrice) detail.getSerializableExtra("clothes")).getGoods_id());
	}

	@Test
	public void detailShowsTheGoodsAndACarouselOfItsPicturesFromTheServer() throws Exception {
		Screens.login();
		Activity list = list();
		// A null view is enough for performItemClick; position 0 is the first goods, goods_id 201
		// as the webview url shows.
		loggedInList(list).performItemClick(null, 0, 0);
		// follow gives the activity the list started from the tap, here the detail screen.
		Activity d = follow(list);
		assertEquals("名品服饰|纯棉白衬衫|129.0|13", text(d, R.id.main_left_detial_title) + "|"
				+ text(d, R.id.main_left_detial_name) + "|" + text(d, R.id.main_left_detial_agprice) + "|"
				+ text(d, R.id.main_left_detial_hotel));
		// The detail's WebView loads the goodsDetail page for goods_id 201.
		assertEquals("http://www.shop.example/index.php?act=appgoods&op=goodsDetail&goods_id=201",
				shadowOf((WebView) d.findViewById(R.id.main_left_detial_webview)).getLastLoadedUrl());

		// goods_image_more names two pictures: the carousel starts at 2×1000 and every page it holds
		// shows one of them, fetched from the server's upload folder
		ViewFlow flow = (ViewFlow) d.findViewById(R.id.main_left_viewflow);
		assertEquals(2, flow.getViewsCount());
		assertEquals(2000, flow.getSelectedItemPosition());
		// Only the pages the ViewFlow has laid out as children are checked, not every position it
		// can reach.
		for (int i = 0; i < flow.getChildCount(); i++) {
			assertEquals(32, picture(flow.getChildAt(i).findViewById(R.id.main_imgView)));
		}

		// One tap on add raises the quantity field from 1 to 2.
		d.findViewById(R.id.main_left_detial_add).performClick();
		assertEquals("2", text(d, R.id.main_left_detial_edit_num));
		d.findViewById(R.id.main_left_detail_buy).performClick();
		// Buying here orders nothing; it only shows the system upgrade toast.
		assertEquals("系统升级中。。。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachDetailShowsThePointsAndSalesAndAPictureNamedWithoutASizeSuffix() throws Exception {
		// The edit is made before any request, so every category fetched below sees picture names
		// with the _240 size suffix removed.
		JSONArray goods = server.s.store().getJSONArray("classGoods");
		for (int i = 0; i < goods.length(); i++) {
			JSONObject g = goods.getJSONObject(i);
			g.put("goods_image_more", g.getString("goods_image_more").replace("b.jpg_240.jpg", "b.jpg"));
		}
		// Each row holds the classId, the detail activity, the extra key that activity reads its
		// goods from, and the expected points and sales count of that class's first goods.
		Object[][] details = {{"2", CMainClothesDetialActivity.class, "clothes", "6|35"},
				{"3", CMainFootDetialActivity.class, "foot", "20|8"}, {"4", CMainDigitalDetialActivity.class, "digital", "10|51"},
				{"5", CMainAdornhomeDetialActivity.class, "adornhome", "3|77"}, {"6", CMainFoodDetialActivity.class, "food", "2|120"},
				{"8", CMainBeautyDetialActivity.class, "beauty", "8|43"}, {"7", CMainMothBayDetialActivity.class, "mothbay", "2|64"}};
		for (Object[] d : details) {
			SafeList<CFlowPrice> list = new SafeList<CFlowPrice>();
			// The goods list is filled by calling doGetClothes directly rather than through a list
			// screen, and its first entry is used as soon as the call returns.
			new NNetModule().doGetClothes((NApplication) RuntimeEnvironment.getApplication(), list,
					"http://www.mall.example/index.php?act=appClassify&classId=" + d[0]);
			Intent it = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) d[1]).putExtra((String) d[2], list.get(0));
			Activity a = Robolectric.buildActivity(((Class<?>) d[1]).asSubclass(Activity.class), it).setup().get();
			// Both sides carry the extra key, so a failing category shows up by name in the
			// assertion message.
			assertEquals(d[2] + "|" + d[3], d[2] + "|" + text(a, R.id.main_left_detial_proint) + "|"
					+ text(a, R.id.main_left_detial_sell_num));
			ViewFlow flow = (ViewFlow) a.findViewById(R.id.main_left_viewflow);
			for (int i = 0; i < flow.getChildCount(); i++) {
				// The message names the category and the page index, so a missing picture points
				// at one carousel page.
				assertEquals(d[2] + " " + i, 32, picture(flow.getChildAt(i).findViewById(R.id.main_imgView)));
			}
		}
	}

	@Test
	public void pullingUpLoadsTheNextPageAndAShortPageEndsThePaging() throws Exception {
		JSONArray goods = server.s.store().getJSONArray("classGoods");
		// The copies must share the template's category; this assertion stops the test early if
		// the goods at index 5 is no longer 601.
		JSONObject dates = goods.getJSONObject(5);
		assertEquals("601", dates.getString("goods_id"));
		// Each copy is parsed from the template's JSON text, so it is a separate object that
		// differs only in goods_id.
		for (int i = 2; i <= 7; i++) {
			goods.put(new JSONObject(dates.toString()).put("goods_id", "60" + i)); // 食品保健: a page of 6, then one more
		}
		Screens.login();
		Intent it = new Intent(RuntimeEnvironment.getApplication(), CMainFoodActivity.class);
		it.putExtra("url", "http://www.mall.example/index.php?act=appClassify&classId=6");
		Activity list = Robolectric.buildActivity(CMainFoodActivity.class, it).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.main_left_clothes_list);
		ViewGroup pv = (ViewGroup) list.findViewById(R.id.main_left_clothes_pv);
		// The first request brings a full page of six rows; the seventh goods is left for the next
		// page.
		waitFor(() -> lv.getAdapter().getCount() == 6);
		pullUp(pv);
		waitFor(() -> lv.getAdapter().getCount() == 7);
		// Row 6 is the added goods, so the next page is appended after the existing rows rather
		// than replacing them.
		assertEquals("607", ((CFlowPrice) lv.getItemAtPosition(6)).getGoods_id());
		// Twelve more goods, 610 through 621, are added only after the short page has arrived.
		for (int i = 10; i < 22; i++) {
			goods.put(new JSONObject(dates.toString()).put("goods_id", "6" + i)); // the server now has a third page
		}
		// The short page of one ended paging, so this pull-up must fetch nothing and the count
		// stays 7 although the server now holds 19 goods of the class.
		pullUp(pv);
		// With no change to wait for, the test sleeps and drains the main looper so any late
		// result would already be in the list.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(7, lv.getAdapter().getCount());
	}

	@Test
	public void loggedOutTheListStaysEmpty() throws Exception {
		// No Screens.login here, so the screen starts with no member.
		Activity list = list();
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		// After the sleep and drain, the list still has no adapter at all, not even an empty one.
		assertNull(((ListView) list.findViewById(R.id.main_left_clothes_list)).getAdapter());
	}
}
