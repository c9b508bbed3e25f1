/*
 * Places an order from the confirm-order screen against the test server. open logs in, sets the
 * member's city to 深圳市, and starts the screen with the goods extras a detail screen passes. One
 * test picks an address from the dialog, adds a message, commits, and follows the payment screen
 * that commit starts. The other empties the store's addresses and checks the missing-info toast
 * both on open and on commit, with no order stored and no screen started.
 */
package com.lorrarel.hua.activity;

import static com.lorrarel.hua.Screens.follow;
import static com.lorrarel.hua.Screens.text;
import static com.lorrarel.hua.Screens.type;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorrarel.hua.Screens;
import com.lorrarel.hua.activity.pay.ConfirmMoneyActivity;
import com.lorrarel.hua.application.NApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfirorderActivityTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	/** the order screen for two bags of rice, as the seed member in 深圳市 */
	private static ConfirorderActivity open() throws Exception {
		Screens.login();
		((NApplication) RuntimeEnvironment.getApplication()).getMyInfo().getLocationInfo().setCity("深圳市");
		// price travels as a float and number as a string; the screen multiplies them, 49.9 × 2 =
		// 99.8.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ConfirorderActivity.class).putExtra("goodsid", "11")
				.putExtra("goodsname", "五常大米").putExtra("price", 49.9f).putExtra("number", "2").putExtra("goodsspecid", "101")
				.putExtra("goodsimg", "http://www.shop-server.example/upload/goods/rice.jpg").putExtra("transport_id", "1")
				.putExtra("store_id", "1");
		return Robolectric.buildActivity(ConfirorderActivity.class, in).setup().get();
	}

	@Test
	public void placesTheOrderToThePickedAddressAndOpensItsPayment() throws Exception {
		ConfirorderActivity a = open();
		// The shipping fee is 10.0, and 10.0 plus the goods' 99.8 gives the total of 109.8.
		assertEquals("10.0", text(a, R.id.shop_confirorder_orderdetial_method));
		assertEquals("99.8", text(a, R.id.shop_confirorder_orderdetial_text_total));
		assertEquals("109.8", text(a, R.id.shop_confirorder_detial_sum));
		// This is the address shown when the screen opens, before any pick.
		assertEquals("广东 深圳市 福田区福华三路88号", text(a, R.id.shop_confirorder_takegoods_address));

		a.findViewById(R.id.shop_confirorder_takegoods_address).performClick();
		// The address dialog's first child is its list; picking row 0 changes the order's address,
		// as the payment screen later shows.
		ListView list = (ListView) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		type(a, R.id.shop_confirorder_orderdetial_text_message, "工作日送货");
		a.findViewById(R.id.shop_confirorder_detial_commit).performClick();

		// The last stored order is the one this commit made.
		JSONArray orders = server.s.store().getJSONArray("orders");
		JSONObject o = orders.getJSONObject(orders.length() - 1);
		// The new order is id 4, in state 10, for address 1; its amounts are stored with two
		// decimals: 99.80 + 10.00 = 109.80.
		assertEquals("4|10|1|华华|99.80|10.00|109.80|工作日送货", String.join("|", o.getString("order_id"), o.getString("order_state"),
				o.getString("address_id"), o.getString("true_name"), o.getString("goods_amount"), o.getString("shipping_fee"),
				o.getString("order_amount"), o.getString("order_message")));
		Activity pay = follow(a);
		assertTrue(pay instanceof ConfirmMoneyActivity);
		// The payment screen gets the new order id as its orderid extra.
		assertEquals("4", pay.getIntent().getStringExtra("orderid"));
		// The payment screen fetches the order, so its fields fill in later.
		waitFor(() -> text(pay, R.id.cshop_charge_tv_name).equals("华华"));
		// It shows the address picked in the dialog, not the one the order screen first showed.
		assertEquals("广东 深圳市 南山区科技园一路1号", text(pay, R.id.cshop_charge_tv_address));
		assertEquals("109.8", text(pay, R.id.cshop_charge_et_money));
	}

	@Test
	public void aMemberWithNoAddressIsAskedForOneAndNoOrderIsMade() throws Exception {
		// With the store's addresses emptied, opening the screen already raises the toast.
		server.s.store().put("addresses", new JSONArray());
		int orders = server.s.store().getJSONArray("orders").length();
		ConfirorderActivity a = open();
		assertEquals("请您在网站上完善个人信息", ShadowToast.getTextOfLatestToast());
		// Clearing the toasts makes the next assertion prove that commit showed the toast again.
		ShadowToast.reset();
		a.findViewById(R.id.shop_confirorder_detial_commit).performClick();
		assertEquals("请您在网站上完善个人信息", ShadowToast.getTextOfLatestToast());
		// The order count is unchanged and nothing was started, so commit made no order.
		assertEquals(orders, server.s.store().getJSONArray("orders").length());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}
}
