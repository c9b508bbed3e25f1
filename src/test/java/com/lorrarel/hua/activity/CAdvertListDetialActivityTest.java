/*
 * Builds the ad detail screen straight from an intent and tests it against the per-test stub
 * server. One test checks the page's JavaScript bridge and the spec pop-up's quantity. The others
 * point hua.server at a loopback address where requests fail, either before the screen starts or
 * just before an answer is sent, and check that the screen shows the network-error toast. The
 * rule's after() clears the property again, so later tests are not affected.
 */
package com.lorrarel.hua.activity;

import static com.lorrarel.hua.Screens.text;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ListView;

import com.lorrarel.hua.Screens;
import com.lorrarel.hua.module.cadv.CAdvertise;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** An ad's detail: its spec pop-up's quantity, its page's bridge, a server that can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class CAdvertListDetialActivityTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	/** the screen of the first ad (五常大米, goods 11), as the ad list opens it */
	private static Activity ad() {
		CAdvertise c = new CAdvertise();
		c.setC_id("1");
		c.setC_goodsId("11");
		// Only the ad id and goods id are set. The screen fetches the rest, which is why the tests
		// wait for the name 五常大米 to appear.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CAdvertListDetialActivity.class).putExtra("advertise", c);
		return Robolectric.buildActivity(CAdvertListDetialActivity.class, in).setup().get();
	}

	@Test
	public void thePopupCountsFromItsOwnOneAndThePageCanCallTheApp() throws Exception {
		Activity a = ad();
		// The bridge must be registered as demo, and its clickOnAndroid method must carry
		// @JavascriptInterface for page script to reach it on newer Android versions.
		Object bridge = shadowOf((WebView) a.findViewById(R.id.mian_shop_detial_webview)).getJavascriptInterface("demo");
		assertTrue(bridge.getClass().getMethod("clickOnAndroid").isAnnotationPresent(JavascriptInterface.class));
		waitFor(() -> text(a, R.id.main_shop_detial_name).equals("五常大米"));
		// Two taps raise the screen's own quantity. popupCountsFromItsOwnOne then shows that the
		// pop-up ignores this quantity and starts from 1.
		a.findViewById(R.id.main_shop_detial_add).performClick();
		a.findViewById(R.id.main_shop_detial_add).performClick();
		Screens.popupCountsFromItsOwnOne(a, R.id.main_shop_detail_buy);
	}

	@Test
	public void withTheServerUnreachableBuyingSaysSoInsteadOfCrashing() throws Exception {
		// The address is set before the screen is built, so both of its start-up requests fail.
		System.setProperty("hua.server", "http://127.0.0.1:1");
		Activity a = ad();
		waitFor(() -> ShadowToast.shownToastCount() == 2); // the ad and its goods' specs
		a.findViewById(R.id.main_shop_detail_buy).performClick();
		// The third toast comes from tapping buy with no specs loaded. A null latest pop-up shows
		// that no spec window was opened.
		assertEquals("网络连接错误|3", ShadowToast.getTextOfLatestToast() + "|" + ShadowToast.shownToastCount());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void anAnswerSentWhileTheServerIsUnreachableSaysSoInsteadOfCrashing() throws Exception {
		Activity a = ad();
		waitFor(() -> text(a, R.id.main_shop_detial_name).equals("五常大米"));
		// The address is switched only after the name has loaded. The ad's data is in by then, and
		// only the answer request fails.
		System.setProperty("hua.server", "http://127.0.0.1:1");
		a.findViewById(R.id.main_shop_detail_get_point).performClick();
		ListView list = (ListView) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
		// Picking item 1 sends an answer. Once the dialog has closed, the failed send must have
		// toasted the error and left the snow layer gone.
		list.performItemClick(null, 1, 1);
		waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.adverti_snow_relalayout).getVisibility());
	}
}
