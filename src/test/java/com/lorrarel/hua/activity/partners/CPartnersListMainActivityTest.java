/*
 * Tests the partners area against the server rule: the partner list, the league panel an alliance
 * owner sees, a partner's page with its introduction, goods grid and join information, the join
 * form, and buying a partner's goods through to order confirmation. Helpers build each screen for
 * the logged-in seed member and wait until a list or grid holds an expected number of rows before
 * reading it. Whether the member is an owner depends on the partnerGrades entry in the server's
 * JSON, removed before login for an ordinary member. The last test points the app at an
 * unreachable server through the hua.server property and checks each screen reports the network
 * error.
 */
package com.lorrarel.hua.activity.partners;

import static com.lorrarel.hua.Screens.follow;
import static com.lorrarel.hua.Screens.text;
import static com.lorrarel.hua.Screens.texts;
import static com.lorrarel.hua.Screens.type;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.lorrarel.hua.Screens;
import com.lorrarel.hua.activity.ConfirorderActivity;
import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.parnters.CPAR_List;
import com.lorrarel.hua.module.parnters.CPAR_Product;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** 合作商: the list, a partner's page, applying to join and buying a partner's goods. */
@RunWith(RobolectricTestRunner.class)
public class CPartnersListMainActivityTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	/** the list's (or grid's) row at pos, once it holds n rows */
	private static View row(Activity a, int id, int n, int pos) throws Exception {
		// The generic findViewById types the result straight as AbsListView, which covers both the
		// lists and the goods grid.
		AbsListView l = a.findViewById(id);
		// The adapter may be set only after loading, so null is checked before the count; the wait
		// ends on exactly n rows, not at least n.
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == n);
		// getView with no view to reuse inflates a fresh row.
		return l.getAdapter().getView(pos, null, l);
	}

	private static void click(Activity a, int id, int pos) {
		((AbsListView) a.findViewById(id)).performItemClick(null, pos, pos);
	}

	private static int picture(View v) {
		// No null check: an image view without a bitmap drawable throws here, so callers use it
		// inside waitFor or where the picture is already expected.
		return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().getWidth();
	}

	/** the list for the logged-in seed member, an alliance owner unless `ordinary` */
	private Activity list(boolean ordinary) throws Exception {
		// Removing entry 1 from partnerGrades makes the server treat the seed member as an
		// ordinary member; it must happen before login.
		if (ordinary) {
			server.s.store().getJSONObject("partnerGrades").remove("1");
		}
		Screens.login();
		return Robolectric.buildActivity(CPartnersListMainActivity.class).setup().get();
	}

	/** the first partner's page (鲜果时光) for an ordinary member, on the tab `tab` */
	private Activity page(int tab) throws Exception {
		Activity list = list(true);
		// Waits for both partners to be listed before clicking the first.
		row(list, R.id.partners_list_layout_list, 2, 0);
		click(list, R.id.partners_list_layout_list, 0);
		Activity page = follow(list);
		// tab is the id of one of the page's tab buttons: introduction, goods display or join
		// information.
		page.findViewById(tab).performClick();
		return page;
	}

	@Test
	public void listsThePartnersAndForAnOwnerItsLeague() throws Exception {
		Activity list = list(false);
		assertEquals("鲜果时光|地址：|深圳市南山区学府路2号|电话：|0755-26000002|营业时间：|09:00-21:00|",
				texts(row(list, R.id.partners_list_layout_list, 2, 0)));
		// The sleep and looper drain give any request from the pull-up time to land before the
		// count is checked.
		Screens.pullUp(list.findViewById(R.id.partners_list_layout_pv)); // the whole list came: no rows again
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals(2, ((AbsListView) list.findViewById(R.id.partners_list_layout_list)).getAdapter().getCount());
		// The radio group that switches to the owner's league shows only for an owner; the
		// ordinary-member test sees it GONE.
		assertEquals(View.VISIBLE, list.findViewById(R.id.parters_radiogroup).getVisibility());
		list.findViewById(R.id.parters_myparters).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.parters_myself).getVisibility());
		// The league list holds one member row of name and phone; tapping it toasts that member's
		// name.
		assertEquals("李四|13900000003|", texts(row(list, R.id.partners_myself_layout_list, 1, 0)));
		click(list, R.id.partners_myself_layout_list, 0);
		assertEquals("加盟商姓名:李四", ShadowToast.getTextOfLatestToast());

		click(list, R.id.partners_list_layout_list, 1);
		Activity page = follow(list);
		// performClick returns true when the tab has a listener, so waitFor keeps tapping the
		// information tab until the second partner's page hides its apply button for this owner.
		waitFor(() -> page.findViewById(R.id.parters_main_information).performClick()
				&& page.findViewById(R.id.parters_main_apply).getVisibility() == View.GONE);
		assertEquals("加盟茶香书屋：茶叶统一供应。", text(page, R.id.parters_main_content));
	}

	@Test
	public void anOrdinaryMemberSeesLogosAndAPartnersThreeTabs() throws Exception {
		Activity list = list(true);
		// The logo of partner row 1 loads in the background; each poll rebuilds the row until its
		// picture is 32 wide.
		waitFor(() -> picture(row(list, R.id.partners_list_layout_list, 2, 1).findViewById(R.id.parters_listitem_logoimg)) == 32);
		assertEquals(View.GONE, list.findViewById(R.id.parters_radiogroup).getVisibility());

		Activity page = page(R.id.parters_main_intrduce);
		assertEquals("鲜果时光：产地直采的时令水果，当日送达。", text(page, R.id.parters_main_content));
		page.findViewById(R.id.parters_main_displayshow).performClick();
		// Row 1 of the goods grid reads name, price sign, price, then a traffic label with an
		// empty value.
		assertEquals("烟台苹果|￥|29.90|  流量：||", texts(row(page, R.id.parters_main_grid, 2, 1)));
		click(page, R.id.parters_main_grid, 1);
		Intent goods = shadowOf(page).getNextStartedActivity();
		// The grid passes the tapped goods as the cproduct extra; position 1 is goods 52.
		assertEquals("52", ((CPAR_Product) goods.getSerializableExtra("cproduct")).getGoods_id());

		page.findViewById(R.id.parters_main_information).performClick();
		assertEquals("加盟鲜果时光：统一配货，会员共享。", text(page, R.id.parters_main_content));
		page.findViewById(R.id.parters_main_apply).performClick();
		Intent apply = shadowOf(page).getNextStartedActivity();
		// The join screen gets the partner's store id 2, apply id 1 and seller name as three
		// string extras.
		assertEquals("2|1|xianguo", apply.getStringExtra("storeid") + "|" + apply.getStringExtra("applyid") + "|"
				+ apply.getStringExtra("sellername"));
	}

	@Test
	public void anApplicationIsRecordedAndTheSuccessPanelShows() throws Exception {
		Activity page = page(R.id.parters_main_information);
		page.findViewById(R.id.parters_main_apply).performClick();
		Activity add = follow(page);
		type(add, R.id.parters_add_name, "王五");
		type(add, R.id.parters_add_tel, "13700000005");
		type(add, R.id.parters_add_emial, "wangwu@example.com");
		type(add, R.id.parters_add_area, "深圳市宝安区新安路5号");
		add.findViewById(R.id.parters_add_button).performClick();
		// The success panel turns visible only after the server has answered, so the test waits on
		// it.
		waitFor(() -> add.findViewById(R.id.partners_add_sucess).getVisibility() == View.VISIBLE);
		JSONArray leagues = server.s.store().getJSONArray("leagues");
		// Row 1 of leagues is the new application: the form fields, the ids from the intent,
		// league_id 2 after the existing entry, the logged-in member's buyer name and league_state
		// 0.
		assertEquals("{\"store_id\":\"2\",\"apply_id\":\"1\",\"seller_name\":\"xianguo\",\"league_name\":\"王五\",\"league_mail\":"
				+ "\"wangwu@example.com\",\"league_tel\":\"13700000005\",\"league_address\":\"深圳市宝安区新安路5号\","
				+ "\"league_id\":\"2\",\"buyer_name\":\"huahua\",\"league_state\":\"0\"}", leagues.getJSONObject(1).toString());
	}

	@Test
	public void anEmptyFieldAtApplyShowsTheToastAndSendsNothing() throws Exception {
		// The join screen is opened directly with the extras the partner page passes, so no
		// partner list is needed first.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CPartnersAddActivity.class).putExtra("storeid", "2")
				.putExtra("applyid", "1").putExtra("sellername", "xianguo");
		Activity add = Robolectric.buildActivity(CPartnersAddActivity.class, in).setup().get();
		type(add, R.id.parters_add_name, "王五");
		type(add, R.id.parters_add_tel, "13700000005");
		// The email field is left empty while the other three are filled.
		type(add, R.id.parters_add_area, "深圳市宝安区新安路5号");
		add.findViewById(R.id.parters_add_button).performClick();
		// The email check fails before anything is sent.
		assertEquals("请填写联系邮箱", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, add.findViewById(R.id.partners_add_sucess).getVisibility());
		// The success panel stays hidden and leagues still holds only its one seed entry.
		assertEquals(1, server.s.store().getJSONArray("leagues").length());
	}

	@Test
	public void aPartnersGoodsIsBoughtThroughToTheOrderScreen() throws Exception {
		Activity page = page(R.id.parters_main_displayshow);
		// Waiting for the first grid picture also waits for the grid to be filled.
		waitFor(() -> picture(row(page, R.id.parters_main_grid, 2, 0).findViewById(R.id.main_shop_flow_grid_item_img)) == 32);
		click(page, R.id.parters_main_grid, 0);
		Activity d = follow(page);
		assertEquals("赣南脐橙|39.90", text(d, R.id.partners_product_detial_name) + "|" + text(d, R.id.partners_product_detial_agprice));
		assertEquals("http://www.shop.example/index.php?act=appgoods&op=goodsDetail&goods_id=51",
				shadowOf((WebView) d.findViewById(R.id.partners_product_detial_webview)).getLastLoadedUrl());
		d.findViewById(R.id.partners_product_detial_add).performClick();
		assertEquals("2", text(d, R.id.partners_product_detial_edit_num));
		// Two taps on del starting from 2 end at 1: the quantity does not go below 1.
		d.findViewById(R.id.partners_product_detial_del).performClick();
		d.findViewById(R.id.partners_product_detial_del).performClick();
		assertEquals("1", text(d, R.id.partners_product_detial_edit_num));

		// Sleeping and draining the looper lets pending background work on the detail finish
		// before buy is tapped.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		d.findViewById(R.id.partners_product_detail_buy).performClick();
		// The buy button opens a popup window, read here through the application's shadow.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// texts gives 39.90| and the picture width 32 is appended, hence 39.90|32.
		assertEquals("39.90|32", texts(pop.findViewById(R.id.shop_popupwindow_money)) + picture(pop.findViewById(R.id.shop_popupwindow_img)));
		pop.findViewById(R.id.spec_substract).performClick();
		// At quantity 1, subtract keeps 1 and toasts that the amount is too small.
		assertEquals("1|亲，您输入的数量太少了", texts(pop.findViewById(R.id.shop_popupwindow_edit_num)) + ShadowToast.getTextOfLatestToast());
		pop.findViewById(R.id.spec_add).performClick();
		// add brings the quantity back to 2, then confirm starts the order screen.
		pop.findViewById(R.id.confirmButton).performClick();
		((NApplication) RuntimeEnvironment.getApplication()).getMyInfo().getLocationInfo().setCity("深圳市");
		// The member's city is set just before follow builds the order screen, so that screen
		// finds it when it starts.
		Activity order = follow(d);
		assertEquals(ConfirorderActivity.class, order.getClass());
		// price carries the unit price 39.9, not the total.
		assertEquals(39.9f, order.getIntent().getFloatExtra("price", 0), 0);
		// The total 79.8 is 2 × 39.9, and the sum 89.8 is 10.0 more than that.
		assertEquals("79.8|89.8", text(order, R.id.shop_confirorder_orderdetial_text_total) + "|"
				+ text(order, R.id.shop_confirorder_detial_sum));
	}

	@Test
	public void aServerOutOfReachLeavesTheListThePageAndTheGoodsUsable() throws Exception {
		Screens.login();
		// Port 1 on the loopback address normally refuses connections, so requests fail; the
		// property is set before the screen is built.
		System.setProperty("hua.server", "http://127.0.0.1:1");
		Activity list = Robolectric.buildActivity(CPartnersListMainActivity.class).setup().get();
		// The list reports the network error by toast and finishes.
		waitFor(list::isFinishing);
		assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());

		CPAR_List partner = new CPAR_List();
		partner.setDescription("鲜果时光：产地直采的时令水果，当日送达。");
		// The partner page is built from a CPAR_List extra holding only a description, so it shows
		// the introduction without the server.
		Activity page = Robolectric.buildActivity(CPartnersMainActivity.class,
				new Intent().putExtra("cpartners", partner)).setup().get();
		assertEquals("鲜果时光：产地直采的时令水果，当日送达。", text(page, R.id.parters_main_content));
		// The back button finishes the page.
		page.findViewById(R.id.parters_main_back).performClick();
		assertTrue(page.isFinishing());

		CPAR_Product goods = new CPAR_Product();
		goods.setGoods_id("51");
		Activity d = Robolectric.buildActivity(CPartnersProductDetialActivity.class,
				new Intent().putExtra("cproduct", goods)).setup().get();
		// The product detail reports the network error from its own load when it opens.
		waitFor(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the toasts makes the next assertion see only the toast raised by buy.
		ShadowToast.reset();
		d.findViewById(R.id.partners_product_detail_buy).performClick();
		assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
	}
}
