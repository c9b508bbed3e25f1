/*
 * Exercises the points-exchange flow against the test server's JSON store: the list of points
 * goods, the exchange screen it opens, the points cart and the add-address web page. The helpers
 * chain together. exchange logs in and waits for list to hold its three goods, then clicks one.
 * detail then takes the started screen and waits until its cmember field is filled, so buy clicks
 * only happen once the member's points are known. Most assertions read the server store back, so
 * they check what the app sent, not only what it shows.
 */
package com.lorrarel.hua.activity;

import static com.lorrarel.hua.Screens.follow;
import static com.lorrarel.hua.Screens.picture;
import static com.lorrarel.hua.Screens.text;
import static com.lorrarel.hua.Screens.texts;
import static com.lorrarel.hua.Screens.users;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AdapterView;

import java.lang.reflect.Field;

import com.lorrarel.hua.Screens;
import com.lorrarel.hua.application.NApplication;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 积分兑换: the points goods, exchanging one, the points cart and the add-address page. */
@RunWith(RobolectricTestRunner.class)
public class CShopExPointActivityTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	/** the list once its three goods are in */
	private static CShopExPointActivity list() throws Exception {
		CShopExPointActivity a = Robolectric.buildActivity(CShopExPointActivity.class).setup().get();
		AdapterView<?> gv = (AdapterView<?>) a.findViewById(R.id.main_shop_expoint_gv);
		// The goods arrive after the server replies; three is the count of points goods the store
		// starts with.
		waitFor(() -> gv.getAdapter().getCount() == 3);
		return a;
	}

	/** the logged-in member's exchange screen of goods `pos` of the list, with its 立即兑换 clicked */
	private static Activity exchange(int pos) throws Exception {
		Screens.login();
		CShopExPointActivity a = list();
		((AdapterView<?>) a.findViewById(R.id.main_shop_expoint_gv)).performItemClick(null, pos, pos);
		Activity d = detail(a);
		// One tap on add takes the quantity from 1 to 2 before buying, which is why the exchange
		// test expects 2.
		d.findViewById(R.id.main_storepoint_detial_add).performClick();
		d.findViewById(R.id.main_storepoint_detail_buy).performClick();
		return d;
	}

	/** the exchange screen the list started, once it holds the member's points */
	private static Activity detail(Activity list) throws Exception {
		Activity d = follow(list);
		// cmember is private on the exchange screen, so it is read by reflection; a non-null value
		// marks the end of the member fetch.
		Field member = d.getClass().getDeclaredField("cmember");
		member.setAccessible(true);
		waitFor(() -> member.get(d) != null);
		return d;
	}

	private JSONObject member() throws Exception {
		// The first stored member, whose points the assertions check.
		return server.s.store().getJSONArray("members").getJSONObject(0);
	}

	@Test
	public void listShowsThePointsGoods() throws Exception {
		AdapterView<?> gv = (AdapterView<?>) list().findViewById(R.id.main_shop_expoint_gv);
		assertEquals("不锈钢保温杯|积分：|300|蓝牙耳机|积分：|2000|", texts(gv.getAdapter().getView(0, null, gv)) + texts(gv.getAdapter().getView(1, null, gv)));
	}

	@Test
	public void exchangePutsTheGoodsInThePointsCartAndOpensIt() throws Exception {
		Activity d = exchange(0);
		// Name, points price, stock and the quantity after one add, joined with bars.
		assertEquals("不锈钢保温杯|300|20|2", text(d, R.id.main_storepoint_detial_name) + "|" + text(d, R.id.main_storepoint_detial_proint) + "|"
				+ text(d, R.id.main_storepoint_detial_stock_num) + "|" + text(d, R.id.main_storepoint_detial_edit_num));
		assertEquals("http://www.mall.example/index.php?act=apppointprod&op=pGoodsDetail&id=1",
				shadowOf((WebView) d.findViewById(R.id.main_storepoint_detial_webview)).getLastLoadedUrl());
		// Member 1's points cart already holds one line, and the exchange adds a second, so a
		// length of 2 means the request reached the server.
		waitFor(() -> server.s.store().getJSONObject("pointCarts").getJSONArray("1").length() == 2);
		JSONObject line = server.s.store().getJSONObject("pointCarts").getJSONArray("1").getJSONObject(1);
		// The new line is goods 1 with quantity 2, at 2 × 300 = 600 points.
		assertEquals("1|2|600", line.getString("pgoods_id") + "|" + line.getString("pgoods_choosenum") + "|" + line.getString("pgoods_points"));
		assertEquals(CPointCarActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tooFewPointsAreRefused() throws Exception {
		Activity d = exchange(1);
		// The goods at position 1 costs 2000 points, more than the member's 1200, so the refusal
		// toast shows and no screen starts.
		assertEquals("您的积分不足", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(d).getNextStartedActivity());

		// the code puts the goods in the cart before it checks the points: the server won't exchange that cart
		waitFor(() -> server.s.store().getJSONObject("pointCarts").getJSONArray("1").length() == 2);
		CPointCarActivity car = Robolectric.buildActivity(CPointCarActivity.class).setup().get();
		int toasts = ShadowToast.shownToastCount();
		car.findViewById(R.id.shop_point_finish).performClick();
		// The toast count taken just before the click lets this wait for a new toast rather than
		// the earlier one.
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("您的积分不足", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(car).getNextStartedActivity());
		// Points stay at 1200 and the cart keeps both lines, so the server exchanged nothing.
		assertEquals("1200", member().getString("member_points"));
		assertEquals(2, server.s.store().getJSONObject("pointCarts").getJSONArray("1").length());
	}

	@Test
	public void memberWithoutAddressGetsTheAddAddressPage() throws Exception {
		Screens.login();
		((NApplication) RuntimeEnvironment.getApplication()).getMyInfo().setAddress("");
		// The stored address was cleared just above, so this member's buy click leads to the
		// add-address page instead of an exchange.
		CShopExPointActivity a = list();
		((AdapterView<?>) a.findViewById(R.id.main_shop_expoint_gv)).performItemClick(null, 0, 0);
		Activity d = detail(a);
		d.findViewById(R.id.main_storepoint_detail_buy).performClick();
		Activity web = follow(d);
		assertEquals("增加收货地址", text(web, R.id.web_view_layout_title_text));
		WebView page = (WebView) web.findViewById(R.id.city_wide_product_wv_webview);
		// The page URL ends with the unique value read from users().
		assertEquals("http://www.mall.example/index.php?act=appmember&op=address&type=add&unique=" + users().getString("unique", null),
				shadowOf(page).getLastLoadedUrl());
		// the page's alert() comes up in the app's own dialog
		shadowOf(page).getWebChromeClient().onJsAlert(page, shadowOf(page).getLastLoadedUrl(), "地址已保存", new JsResult(r -> { }));
		// texts ends each text with a bar, hence the trailing one after the alert message.
		assertEquals("地址已保存|", texts(ShadowDialog.getLatestDialog().findViewById(R.id.way_dialog_content_msg)));
	}

	@Test
	public void pointsCartIsExchangedForTheMembersPoints() throws Exception {
		CPointCarActivity out = Robolectric.buildActivity(CPointCarActivity.class).setup().get();
		// Before login, the points cart shows its empty panel, and that panel's home button starts
		// the tab shell.
		assertEquals(View.VISIBLE, out.findViewById(R.id.shopcar_main_n).getVisibility());
		out.findViewById(R.id.shopcar_back_home).performClick();
		assertEquals(CFragmentBottomTab.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

		Screens.login();
		CPointCarActivity a = Robolectric.buildActivity(CPointCarActivity.class).setup().get();
		AdapterView<?> lv = (AdapterView<?>) a.findViewById(R.id.shopcar_main_list_layout_point);
		// Once logged in, the member's points cart shows a single line.
		waitFor(() -> lv.getAdapter().getCount() == 1);
		// The row image loads after the text, so the row is rebuilt until Screens.picture reads 32
		// for it.
		waitFor(() -> picture(lv.getAdapter().getView(0, null, lv).findViewById(R.id.shopcar_point_item_img)) == 32);
		// 100 points × 2 = a subtotal of 200.
		assertEquals("帆布购物袋|积分：|100|  数量：|2|  小计：|200|", texts(lv.getAdapter().getView(0, null, lv)));

		a.findViewById(R.id.shop_point_finish).performClick();
		waitFor(() -> "兑换完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(CPersonCenterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// 1200 − 200 leaves 1000 points; the server writes this after the toast, hence the wait.
		waitFor(() -> member().getString("member_points").equals("1000"));
		assertEquals(0, server.s.store().getJSONObject("pointCarts").getJSONArray("1").length());
		// The exchange also empties the cart, and the third points goods' storage then reads 48.
		assertEquals("48", server.s.store().getJSONArray("pointGoods").getJSONObject(2).getString("pgoods_storage"));
	}
}
