/*
 * Drives the recharge screen against the stub server. It logs the seed member in, checks the
 * header the screen fills from that member, enters an amount and a remark, and confirms. It then
 * reads the order the server stored and the payment page the screen opened, and checks the
 * member's balance again at the end.
 */
package com.lorrarel.alipay;

import static com.lorrarel.hua.Screens.follow;
import static com.lorrarel.hua.Screens.text;
import static com.lorrarel.hua.Screens.type;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.lorrarel.hua.Screens;
import com.lorrarel.hua.activity.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AGChargeActivityTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	@Test
	public void makesARechargeOrderAndOpensItsPaymentPageLeavingItUnpaid() throws Exception {
		Screens.login();
		AGChargeActivity a = Robolectric.buildActivity(AGChargeActivity.class, new Intent().putExtra("payment", "alipay")).setup().get();
		// The expected values belong to the seed member, so Screens.login must run before the
		// screen is built. Joining the four fields with | lets one failed assertion show every
		// field at once.
		assertEquals("huahua|13800000001|华华|520.00", text(a, R.id.charge_tv_cardname) + "|" + text(a, R.id.charge_tv_mobile) + "|"
				+ text(a, R.id.charge_tv_truename) + "|" + text(a, R.id.charge_tv_balance));
		type(a, R.id.charge_et_money, "100");
		type(a, R.id.charge_et_money_remark, "支付宝充值");
		a.findViewById(R.id.charge_bt_confirm).performClick();
		// The order is sent off the main thread. A started activity is the sign that the server
		// has answered and the store now holds the recharge.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);

		// The first recharge is this test's order, because the rule starts a fresh server for each
		// test.
		JSONObject r = server.s.store().getJSONArray("recharges").getJSONObject(0);
		assertEquals("1|alipay|100.00|支付宝充值|unpaid", String.join("|", r.getString("member_id"), r.getString("payment"),
				r.getString("amount"), r.getString("remark"), r.getString("state")));
		Activity page = follow(a);
		String url = shadowOf((WebView) page.findViewById(R.id.alipay_city_wide_product_wv_webview)).getLastLoadedUrl();
		// The payment page's order_id must be the stored order's pdr_sn, and more query parameters
		// must follow the trailing &.
		assertTrue(url, url.startsWith("http://www.mall.example/index.php?act=apppayment&payment_id=alipay&order_id=" + r.getString("pdr_sn") + "&"));
		// The balance is still 520.00, the figure shown before paying. The order stays unpaid, so
		// the 100 has not been credited.
		assertEquals("520.00", server.s.store().getJSONArray("members").getJSONObject(0).getString("available_predeposit"));
	}
}
