/*
 * Drives the goods detail screen, started with a goodsid extra, against the test server. An id the
 * server does not know ends in the network-error toast. A spec fetch that fails leaves the goods
 * shown, but the buy button then opens no popup. The quantity buttons never take the count below
 * one. The detail helper builds each screen through setup, so its requests start as soon as the
 * screen exists.
 */
package com.lorrarel.hua.activity;

import static com.lorrarel.hua.Screens.text;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorrarel.hua.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 商品详情 of a goods id (the sign-in prize): a failed fetch, a spec fetch that fails, the quantities. */
@RunWith(RobolectricTestRunner.class)
public class CShopDetailActivityTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	private static Activity detail(String goodsid) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CShopDetailActivity.class).putExtra("goodsid", goodsid);
		return Robolectric.buildActivity(CShopDetailActivity.class, in).setup().get();
	}

	@Test
	public void goodsTheServerDoesNotKnowAreToldAsANetworkError() throws Exception {
		detail("999");
		waitFor(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aSpecFetchThatFailsIsToldAndBuyingThenOpensNoPopup() throws Exception {
		Activity a;
		synchronized (server.s) { // the goods request waits at the server
			a = detail("42");
			// Polls every live thread until one has a method named route at the top of its stack.
			// That thread is the goods request, held at the server while this block owns its
			// monitor. Only then is hua.server switched, so that first reply still gets through
			// and later requests go to port 1.
			waitFor(() -> Thread.getAllStackTraces().values().stream().anyMatch(t -> t.length > 0 && t[0].getMethodName().equals("route")));
			System.setProperty("hua.server", "http://127.0.0.1:1"); // what the screen asks after it fails
		}
		// The toast comes from the request made after the switch.
		waitFor(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()));
		// The goods name is on screen, which shows the goods reply arrived before the failing
		// request.
		assertEquals("海景度假村", text(a, R.id.shop_shop_detial_name));
		a.findViewById(R.id.shop_shop_detail_buy).performClick();
		// There are two toasts: the network error, and a second one shown by the buy click in
		// place of a popup.
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void theQuantitiesStayAtLeastOneAndThePopupCountsFromItsOwn() throws Exception {
		Activity a = detail("42");
		waitFor(() -> !text(a, R.id.shop_shop_detial_name).isEmpty());
		// From 1, the minus button leaves the count at 1.
		a.findViewById(R.id.shop_shop_detial_del).performClick();
		assertEquals("1", text(a, R.id.shop_shop_detial_edit_num));
		// One plus brings the count to 2 before the popup is checked against its own count.
		a.findViewById(R.id.shop_shop_detial_add).performClick();
		Screens.popupCountsFromItsOwnOne(a, R.id.shop_shop_detail_buy);
	}
}
