/*
 * Checks that the web screen's chrome client answers a page's confirm() through the app's own
 * dialog, settling the JsResult only once the user acts.
 */
package com.lorrarel.hua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The web page screen: a page's confirm() gets the user's answer. */
@RunWith(RobolectricTestRunner.class)
public class CWebViewTest {

	@Test
	public void aPagesConfirmWaitsForTheUsersAnswer() {
		Activity a = Robolectric.buildActivity(CWebView.class, new Intent().putExtra("url", "http://www.shop.example/")
				.putExtra("title", "积分兑换")).setup().get();
		WebView web = a.findViewById(R.id.city_wide_product_wv_webview);
		WebChromeClient client = shadowOf(web).getWebChromeClient();
		StringBuilder confirmed = new StringBuilder();
		// The receiver appends the result each time the JsResult completes, so the builder records
		// every answer in order.
		client.onJsConfirm(web, "http://www.shop.example/", "确定兑换？", new JsResult(r -> confirmed.append(r.getResult())));
		// Nothing is recorded yet, because the answer waits for the dialog.
		assertEquals("", confirmed.toString());
		// In this dialog, clicking way_dialog_bt_no confirms, so the result recorded is true.
		ShadowDialog.getLatestDialog().findViewById(R.id.way_dialog_bt_no).performClick();
		assertEquals("true", confirmed.toString());

		JsResult back = new JsResult(r -> confirmed.append(r.getResult()));
		client.onJsConfirm(web, "http://www.shop.example/", "确定兑换？", back);
		// Dismissing the dialog without a button must cancel the JsResult.
		ShadowDialog.getLatestDialog().cancel();
		// Runs pending main-looper work so the cancel listener has run before the checks.
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(back).wasCancelled());
		// The text is still the first true, so the cancel recorded no second answer.
		assertEquals("true", confirmed.toString());
	}
}
