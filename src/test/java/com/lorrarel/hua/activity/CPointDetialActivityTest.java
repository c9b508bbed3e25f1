/*
 * Tests the detail screen of a points goods, reached from the first of the three goods on the
 * points list. The screen checks the points for the whole quantity before an exchange. For a
 * member it compares them with the points of the member it loaded, and for a logged-out user it
 * asks for a login. Each refused exchange shows a toast and starts no screen.
 */
package com.lorrarel.hua.activity;

import static com.lorrarel.hua.Screens.follow;
import static com.lorrarel.hua.Screens.text;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.EditText;

import com.lorrarel.hua.Screens;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 积分商品详情: the points of the whole quantity checked, a logged-out 立即兑换. */
@RunWith(RobolectricTestRunner.class)
public class CPointDetialActivityTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	/** the detail screen of the first points goods (300 points) */
	private static Activity detail() throws Exception {
		CShopExPointActivity list = Robolectric.buildActivity(CShopExPointActivity.class).setup().get();
		AdapterView<?> gv = (AdapterView<?>) list.findViewById(R.id.main_shop_expoint_gv);
		waitFor(() -> gv.getAdapter().getCount() == 3);
		gv.performItemClick(null, 0, 0);
		return follow(list);
	}

	@Test
	public void fiveOfAGoodsCostingMoreThanTheMembersPointsAreRefused() throws Exception {
		Screens.login();
		Activity d = detail();
		// The private cmember field is read by reflection so the buy click waits until the member
		// has loaded.
		Field member = d.getClass().getDeclaredField("cmember");
		member.setAccessible(true);
		waitFor(() -> member.get(d) != null);
		((EditText) d.findViewById(R.id.main_storepoint_detial_edit_num)).setText("5"); // typed, not counted up
		d.findViewById(R.id.main_storepoint_detail_buy).performClick();
		// The typed 5 × 300 is more than the member's 1200.
		assertEquals("您的积分不足", ShadowToast.getTextOfLatestToast());
		// A refusal starts no screen.
		assertNull(shadowOf(d).getNextStartedActivity());
		// Clearing the toasts ensures the later assertion reads a new toast, not this one.
		ShadowToast.reset();
		d.findViewById(R.id.main_storepoint_detial_del).performClick();
		// Minus after typing 5 shows 1, not 4: the buttons keep their own count, which stays at
		// its lowest value of 1.
		assertEquals("1", text(d, R.id.main_storepoint_detial_edit_num));
		// Four presses of plus raise the count from 1 to 5.
		for (int i = 0; i < 4; i++) {
			d.findViewById(R.id.main_storepoint_detial_add).performClick();
		}
		d.findViewById(R.id.main_storepoint_detail_buy).performClick(); // 5 × 300 against the member's 1200
		assertEquals("您的积分不足", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void aLoggedOutExchangeIsToldToLogIn() throws Exception {
		Activity d = detail();
		d.findViewById(R.id.main_storepoint_detail_buy).performClick();
		// With no saved login, the exchange asks for a login and starts no screen.
		assertEquals("获取个人信息失败,请重新登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(d).getNextStartedActivity());
	}
}
