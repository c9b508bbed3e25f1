/*
 * Tests the order payment screen against the stub server for the seed member's unpaid order 1
 * (39.00). open logs in and starts the screen with the order extras, then waits for the member's
 * data to load. choose presses confirm and picks an item from the method list, and payWith follows
 * that with the pay password. Each test then checks the store's member balance and order state.
 */
package com.lorrarel.hua.activity.pay;

import static com.lorrarel.hua.Screens.follow;
import static com.lorrarel.hua.Screens.text;
import static com.lorrarel.hua.Screens.type;
import static com.lorrarel.hua.Screens.users;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorrarel.hua.Screens;
import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.application.NApplication;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfirmMoneyActivityTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	/** the payment screen of the seed member's unpaid order 1 (39.00), with the order shown */
	private Activity open() throws Exception {
		Screens.login();
		// sunmoney and kdprice travel as float extras, so the amount field later shows 39.0, not
		// 39.00.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ConfirmMoneyActivity.class).putExtra("orderid", "1")
				.putExtra("goodsname", "蜂蜜柚子茶").putExtra("sunmoney", 39f).putExtra("kdprice", 0f);
		Activity a = Robolectric.buildActivity(ConfirmMoneyActivity.class, in).setup().get();
		// The member's details arrive asynchronously, so the test waits until the name field is
		// filled before touching the screen.
		waitFor(() -> text(a, R.id.cshop_charge_tv_name).equals("华华"));
		return a;
	}

	/** picks a payment method (0: the pre-deposit, then the online ones) */
	private static void choose(Activity a, int method) {
		a.findViewById(R.id.cshop_charge_bt_confirm).performClick();
		// The item index counts from 0, and 0 is the pre-deposit entry.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(method);
	}

	private static void payWith(Activity a, String password) {
		choose(a, 0);
		type(a, R.id.cshop_charge_repass_tv_cardname, password);
		a.findViewById(R.id.cshop_charge_repass_bt_confirm).performClick();
	}

	private JSONObject store(String list, int i) throws Exception {
		return server.s.store().getJSONArray(list).getJSONObject(i);
	}

	@Test
	public void paysTheOrderFromThePreDeposit() throws Exception {
		Activity a = open();
		// The card name, the balance of 520.00 and the amount of 39.0 are joined so that one
		// assert covers all three fields.
		assertEquals("huahua|520.00|39.0", text(a, R.id.cshop_charge_tv_cardname) + "|"
				+ text(a, R.id.cshop_charge_tv_prestoremoney) + "|" + text(a, R.id.cshop_charge_et_money));
		payWith(a, "hua123");
		waitFor(() -> a.findViewById(R.id.shop_detial_rpass_add_sucess).getVisibility() == View.VISIBLE);
		assertEquals("已用预存款支付39.0元", text(a, R.id.shop_detial_rpass_add_sucess_text_two));
		// 520.00 − 39.00 = 481.00 on the server, and the app's cached member info holds the same
		// amount as 481.0.
		assertEquals("481.00", store("members", 0).getString("available_predeposit"));
		assertEquals("481.0", ((NApplication) a.getApplication()).getMyInfo().getMoney());
		// The order state moves from 10 (unpaid, as the refusal tests show) to 20.
		assertEquals("20", store("orders", 0).getString("order_state"));
	}

	@Test
	public void aWrongPayPasswordIsRefused() throws Exception {
		payWith(open(), "nothua");
		waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("10", store("orders", 0).getString("order_state"));
	}

	@Test
	public void aBalanceTooSmallIsRefused() throws Exception {
		// The balance is lowered before open so that the screen loads 10.00, which is below the
		// order's 39.00.
		store("members", 0).put("available_predeposit", "10.00");
		payWith(open(), "hua123");
		waitFor(() -> "预存款余额不足".equals(ShadowToast.getTextOfLatestToast()));
		// A refused payment leaves both the balance and the order state untouched.
		assertEquals("10.00", store("members", 0).getString("available_predeposit"));
		assertEquals("10", store("orders", 0).getString("order_state"));
	}

	@Test
	public void anOnlineMethodOpensItsPaymentPageAndTheOrderStaysUnpaid() throws Exception {
		Activity a = open();
		choose(a, 1);
		Activity page = follow(a);
		assertTrue(page instanceof CAliPayWebView);
		String url = shadowOf((WebView) page.findViewById(R.id.alipay_city_wide_product_wv_webview)).getLastLoadedUrl();
		// The payment URL carries the order id and the unique value saved in the users
		// preferences, followed by a time value, which is why only the prefix is compared.
		assertTrue(url, url.startsWith("http://www.mall.example/index.php?act=apppayment&payment_id=alipay&order_id=1&unique="
				+ users().getString("unique", null) + "&time="));
		assertEquals("10", store("orders", 0).getString("order_state"));

		// the page's confirm() waits for the user's answer: here 取消
		StringBuilder confirmed = new StringBuilder();
		// The receiver appends the answer into confirmed, so an empty builder shows that no answer
		// has been delivered.
		JsResult result = new JsResult(r -> confirmed.append(r.getResult()));
		WebView web = page.findViewById(R.id.alipay_city_wide_product_wv_webview);
		shadowOf(web).getWebChromeClient().onJsConfirm(web, url, "确认支付？", result);
		// onJsConfirm only shows the dialog and does not answer straight away.
		assertEquals("", confirmed.toString());
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确认支付？", ((TextView) ask.findViewById(R.id.way_dialog_content_msg)).getText().toString());
		// Clicking this button must leave the result cancelled, and the receiver still gets
		// nothing.
		ask.findViewById(R.id.way_dialog_bt_yes).performClick();
		assertTrue(shadowOf(result).wasCancelled());
		assertEquals("", confirmed.toString());
	}
}
