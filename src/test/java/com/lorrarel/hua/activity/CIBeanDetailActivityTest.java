/*
 * Opens the 精品区 detail the way a user does: the list loads, its second item is tapped, and the
 * detail is built from the started intent. It then checks the name and stock and the pop-up's own
 * count. A second test has detail switch the server to an unreachable address after the list has
 * loaded, so that only the detail's own requests fail.
 */
package com.lorrarel.hua.activity;

import static com.lorrarel.hua.Screens.follow;
import static com.lorrarel.hua.Screens.text;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.lorrarel.hua.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The 精品区 goods detail: its stock, its spec pop-up's quantity, a server that can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class CIBeanDetailActivityTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	/** the detail of 真丝围巾 (goods 32), opened from the 精品区 list; then the server is set to `server` */
	private static Activity detail(String server) throws Exception {
		Activity list = Robolectric.buildActivity(CShopIBeanActivity.class).setup().get();
		GridView g = (GridView) list.findViewById(R.id.main_shop_abean_gv);
		// The 精品区 list must hold three goods before the tap, or position 1 would not yet be 真丝围巾.
		waitFor(() -> g.getCount() == 3);
		g.performItemClick(null, 1, 1);
		// The address is switched after the list loads but before follow builds the detail.
		if (server != null) {
			System.setProperty("hua.server", server);
		}
		return follow(list);
	}

	@Test
	public void theDetailShowsItsStockAndThePopupCountsFromItsOwnOne() throws Exception {
		Activity d = detail(null);
		assertEquals("真丝围巾|20", text(d, R.id.shop_ibean_detial_name) + "|" + text(d, R.id.shop_ibean_detial_stock_num));
		// Two taps raise the screen's own quantity, which the pop-up must then ignore.
		d.findViewById(R.id.shop_ibean_detial_add).performClick();
		d.findViewById(R.id.shop_ibean_detial_add).performClick();
		Screens.popupCountsFromItsOwnOne(d, R.id.shop_ibean_detail_buy);
	}

	@Test
	public void withTheServerUnreachableItSaysSoInsteadOfCrashing() throws Exception {
		Activity d = detail("http://127.0.0.1:1");
		// The detail's single start-up load fails and toasts. The buy tap then adds a second toast
		// and opens no pop-up.
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		d.findViewById(R.id.shop_ibean_detail_buy).performClick();
		assertEquals("网络连接错误|2", ShadowToast.getTextOfLatestToast() + "|" + ShadowToast.shownToastCount());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}
}
