/*
 * Checks the cart tab of the bottom-tab shell (opened on tab_rb_3) against the test server. With
 * no member logged in, the tab shows its empty panel, and that panel's home button starts the tab
 * shell again. With a member logged in, both the tab and the standalone cart screen list the same
 * two cart lines.
 */
package com.lorrarel.hua.activity;

import static com.lorrarel.hua.Screens.texts;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lorrarel.hua.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CShopCarMainFragmentTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	@Test
	public void loggedOutCartShowsEmptyPanelWhoseHomeButtonOpensTabShell() throws Exception {
		// Screens.login is not called in this test, so the empty panel shopcar_main_n is expected
		// to show and the list panel shopcar_main_y to stay gone.
		CFragmentBottomTab tabs = Screens.open(R.id.tab_rb_3);

		assertEquals(View.VISIBLE, tabs.findViewById(R.id.shopcar_main_n).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.shopcar_main_y).getVisibility());

		// The home button is checked through the next intent the shell started: it names
		// CFragmentBottomTab itself.
		tabs.findViewById(R.id.shopcar_back_home).performClick();
		assertEquals(CFragmentBottomTab.class.getName(),
				shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}

	/** the rows of a cart list, once it holds the member's two lines */
	private static String rows(Activity a, int list) throws Exception {
		ListView lv = (ListView) a.findViewById(list);
		// The adapter fills in after the server replies, so the count is polled until both lines
		// are in before any row view is built.
		waitFor(() -> lv.getAdapter().getCount() == 2);
		// Each row is built fresh with no convert view, and the texts of row 0 and row 1 are
		// joined in that order.
		return texts(lv.getAdapter().getView(0, null, lv)) + texts(lv.getAdapter().getView(1, null, lv));
	}

	@Test
	public void loggedInCartTabAndCartScreenListTheMembersLines() throws Exception {
		Screens.login();
		// Each row reads name, unit price, quantity and subtotal, and each subtotal is price times
		// quantity: 49.90 × 2 = 99.80 and 29.90 × 1 = 29.90.
		String lines = "五常大米|单价：|49.90|  数量：|2|  小计：|99.80|有机绿茶|单价：|29.90|  数量：|1|  小计：|29.90|";
		CFragmentBottomTab tabs = Screens.open(R.id.tab_rb_3);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.shopcar_main_y).getVisibility());
		assertEquals(lines, rows(tabs, R.id.shopcar_main_list_layout));
		// The same two lines must come out of CShopCarActivity's own list, so the tab and the cart
		// screen read one server cart.
		assertEquals(lines, rows(Robolectric.buildActivity(CShopCarActivity.class).setup().get(), R.id.shopcar_add_list_layout));
	}
}
