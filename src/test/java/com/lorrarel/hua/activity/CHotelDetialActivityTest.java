/*
 * Builds the hotel goods detail straight from an intent holding a CHotel for goods 43. It checks
 * the name, price, hotel, points, stock and sales fields once the server's answer has arrived. It
 * also checks that the spec pop-up counts from its own 1, and that an unreachable server gives one
 * toast at start-up and another on buy without opening a pop-up.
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
import com.lorrarel.hua.module.CHotel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The hotel goods detail: its fields, its spec pop-up's quantity, a server that can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class CHotelDetialActivityTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	/** the detail of 山景客栈 (goods 43), as its list opens it */
	private static Activity detail() {
		CHotel h = new CHotel();
		h.setGoods_id("43");
		// The intent carries the aidous figure 20, the same figure the hotel field is checked for
		// below.
		h.setGoods_store_aidous("20");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CHotelDetialActivity.class).putExtra("chotel", h);
		return Robolectric.buildActivity(CHotelDetialActivity.class, in).setup().get();
	}

	@Test
	public void theDetailShowsItsPointsStockAndSalesAndThePopupCountsFromItsOwnOne() throws Exception {
		Activity d = detail();
		// An empty name means the goods answer has not arrived yet. Waiting for any text avoids
		// asserting on the layout's defaults.
		waitFor(() -> text(d, R.id.shop_hotel_detial_name).length() > 0);
		assertEquals("山景客栈|238.0|20|8|12|41", String.join("|", text(d, R.id.shop_hotel_detial_name), text(d, R.id.shop_hotel_detial_agprice),
				text(d, R.id.shop_hotel_detial_hotel), text(d, R.id.shop_hotel_detial_proint), text(d, R.id.shop_hotel_detial_stock_num),
				text(d, R.id.shop_hotel_detial_sell_num)));
		// Two taps raise the screen's own quantity, which the pop-up must then ignore.
		d.findViewById(R.id.shop_hotel_detial_add).performClick();
		d.findViewById(R.id.shop_hotel_detial_add).performClick();
		Screens.popupCountsFromItsOwnOne(d, R.id.shop_hotel_detail_buy);
	}

	@Test
	public void withTheServerUnreachableItSaysSoInsteadOfCrashing() throws Exception {
		System.setProperty("hua.server", "http://127.0.0.1:1");
		Activity d = detail();
		// Only one start-up failure is toasted here. The buy tap then makes the count 2.
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		d.findViewById(R.id.shop_hotel_detail_buy).performClick();
		assertEquals("网络连接错误|2", ShadowToast.getTextOfLatestToast() + "|" + ShadowToast.shownToastCount());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}
}
