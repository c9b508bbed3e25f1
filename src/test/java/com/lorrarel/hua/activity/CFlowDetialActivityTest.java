/*
 * Builds the low-price goods detail straight from an intent holding a CFlowPrice for goods 13. It
 * checks the page's JavaScript bridge and the spec pop-up's quantity. It also checks that, with no
 * server reachable, the start-up loads and a buy tap each end in the network-error toast and no
 * pop-up opens.
 */
package com.lorrarel.hua.activity;

import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorrarel.hua.Screens;
import com.lorrarel.hua.module.CFlowPrice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The low-price goods detail: its spec pop-up's quantity, its page's bridge, a server that can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class CFlowDetialActivityTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	/** the detail of 东北黑木耳 (goods 13), as its list opens it */
	private static Activity detail() {
		// Only the id, name and price are set, as the list passes them. The screen loads the rest
		// from the server.
		CFlowPrice f = new CFlowPrice();
		f.setGoods_id("13");
		f.setGoods_name("东北黑木耳");
		f.setGoods_price(19.9f);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CFlowDetialActivity.class).putExtra("cflowprice", f);
		return Robolectric.buildActivity(CFlowDetialActivity.class, in).setup().get();
	}

	@Test
	public void thePopupCountsFromItsOwnOneAndThePageCanCallTheApp() throws Exception {
		Activity d = detail();
		// The bridge must be registered as demo, and its clickOnAndroid method must carry
		// @JavascriptInterface for the page to call it.
		Object bridge = shadowOf((WebView) d.findViewById(R.id.shop_flow_detial_webview)).getJavascriptInterface("demo");
		assertTrue(bridge.getClass().getMethod("clickOnAndroid").isAnnotationPresent(JavascriptInterface.class));
		// Two taps raise the screen's own quantity, which the pop-up is then shown to ignore.
		d.findViewById(R.id.shop_flow_detial_add).performClick();
		d.findViewById(R.id.shop_flow_detial_add).performClick();
		Screens.popupCountsFromItsOwnOne(d, R.id.shop_flow_detail_buy);
	}

	@Test
	public void withTheServerUnreachableItSaysSoInsteadOfCrashing() throws Exception {
		// The address is set before the screen is built, so its start-up requests fail. The rule
		// clears the address after the test.
		System.setProperty("hua.server", "http://127.0.0.1:1");
		Activity d = detail();
		waitFor(() -> ShadowToast.shownToastCount() == 2); // the goods and its flow price
		d.findViewById(R.id.shop_flow_detail_buy).performClick();
		// The third toast comes from the buy tap. With nothing loaded, the screen opens no spec
		// pop-up.
		assertEquals("网络连接错误|3", ShadowToast.getTextOfLatestToast() + "|" + ShadowToast.shownToastCount());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}
}
