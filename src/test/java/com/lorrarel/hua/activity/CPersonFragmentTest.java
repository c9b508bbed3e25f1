/*
 * Robolectric tests of the member centre on the tab shell: logging in, a failed login, and a saved
 * login that no longer works. They also cover the dashboard entries with their list screens, and
 * logging out. Screens.login saves a login before the shell opens, and centre waits until the
 * member's info has been fetched. Some tests point the hua.server property at a dead address to
 * make fetches fail, and they restore it before the next request that must succeed.
 */
package com.lorrarel.hua.activity;

import static com.lorrarel.hua.Screens.follow;
import static com.lorrarel.hua.Screens.text;
import static com.lorrarel.hua.Screens.texts;
import static com.lorrarel.hua.Screens.type;
import static com.lorrarel.hua.Screens.users;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.lorrarel.hua.Screens;
import com.lorrarel.hua.activity.main.left.CMainClothesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CPersonFragmentTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	/**
	 * Types a fixed phone and the given password into the shell's login form and clicks, without
	 * waiting for the answer.
	 */
	private CFragmentBottomTab loginOnTab(String password) throws Exception {
		CFragmentBottomTab tabs = Screens.open();
		type(tabs, R.id.main_login_edit_name, "13800000001");
		type(tabs, R.id.main_login_edit_password, password);
		tabs.findViewById(R.id.main_login_button_one).performClick();
		return tabs;
	}

	/** the tab shell on 我的 once the saved member's info has come (it is fetched on a worker thread) */
	private static CFragmentBottomTab centre() throws Exception {
		CFragmentBottomTab tabs = Screens.open();
		// The member text starts empty, so a non-empty value shows the fetch has finished.
		waitFor(() -> !text(tabs, R.id.main_person_center_text_member).isEmpty());
		return tabs;
	}

	@Test
	public void loginOpensTheCentreAndTheTabThenShowsTheDashboard() throws Exception {
		CFragmentBottomTab tabs = loginOnTab("hua123");
		// A successful login starts the centre screen once the server answers.
		waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
		Activity centre = follow(tabs);
		assertTrue(centre instanceof CPersonCenterActivity);
		assertEquals("华华", text(centre, R.id.main_person_center_text_name));
		assertEquals("520.00", text(centre, R.id.main_person_center_three_one_num_money));
		assertEquals("300", text(centre, R.id.main_person_center_three_two_num));
		assertEquals("1200", text(centre, R.id.main_person_center_three_three_num));

		CFragmentBottomTab again = centre();
		// With a saved login, the shell shows the centre section in place of the login form.
		assertEquals(View.VISIBLE, again.findViewById(R.id.main_person_center).getVisibility());
		assertEquals("huahua", text(again, R.id.main_person_center_text_member));
		assertEquals("1200", text(again, R.id.main_person_center_three_three_num));
	}

	@Test
	public void aWrongPasswordShowsLoginFailed() throws Exception {
		CFragmentBottomTab tabs = loginOnTab("nothua");
		waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failed login starts no screen.
		assertNull(shadowOf(tabs).getNextStartedActivity());
	}

	@Test
	public void loginScreenLogsInAndGivesResultOne() throws Exception {
		// A saved login the server will not accept, together with an unreachable server, makes the
		// info fetch fail when the shell opens.
		users().edit().putString("unique", "expired").commit();
		System.setProperty("hua.server", "http://127.0.0.1:1");
		CFragmentBottomTab tabs = Screens.open();
		waitFor(() -> "获取个人信息失败,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure toast, the shell starts the login screen.
		Activity login = follow(tabs);
		assertTrue(login instanceof CMainLoginActivity);

		// The server address is restored before this screen's own login request.
		System.setProperty("hua.server", server.s.url());
		login.findViewById(R.id.main_login_register_button).performClick();
		assertEquals(CMainRegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		type(login, R.id.main_login_edit_name, "hua hua");
		type(login, R.id.main_login_edit_password, "hua123");
		login.findViewById(R.id.main_login_button_one).performClick();
		waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast())); // a name with a space is asked for as typed
		type(login, R.id.main_login_edit_name, "huahua");
		login.findViewById(R.id.main_login_button_one).performClick();
		waitFor(login::isFinishing);
		// A successful login finishes this screen with result code 1.
		assertEquals(1, shadowOf(login).getResultCode());
		// The login is saved, so a freshly opened shell shows the member's name.
		assertEquals("华华", text(centre(), R.id.main_person_center_text_name));
	}

	/** the list screen a dashboard entry opens: its count of rows and the texts of its first row */
	private String entry(Activity tabs, int rows) throws Exception {
		// The helper follows the list screen that the last click started and waits for its rows,
		// which load asynchronously.
		Activity list = follow(tabs);
		ListView lv = (ListView) list.findViewById(R.id.personal_center_order_lv);
		waitFor(() -> lv.getAdapter().getCount() == rows);
		// The result joins the screen's class name and its first row's texts, so the regex checks
		// the screen and the row together.
		return list.getClass().getSimpleName() + ":" + texts(lv.getAdapter().getView(0, null, lv));
	}

	@Test
	public void dashboardEntriesShowTheMembersLedgersAndOrders() throws Exception {
		Screens.login();
		CFragmentBottomTab tabs = centre();
		tabs.findViewById(R.id.main_person_center_three_two).performClick();
		assertTrue(entry(tabs, 2).matches("CPersonIbeanActivity:注册赠送爱豆\\|200爱豆\\|.*"));
		tabs.findViewById(R.id.main_person_center_three_three).performClick();
		// The points ledger's first row is a 1000-point reward.
		assertTrue(entry(tabs, 2).matches("CPersonPointActivity:广告答题奖励\\|1000积分\\|.*"));
		tabs.findViewById(R.id.main_person_center_three_one_money).performClick();
		assertTrue(entry(tabs, 1).matches("AGPersonalCenterOrderList:X202405030001\\|58.00元\\|南山茶饮店\\|.*"));

		ListView menu = (ListView) tabs.findViewById(R.id.main_person_center_radionbutton_list_layout);
		menu.performItemClick(null, 1, 1);
		// Menu rows 1 to 4 open the order lists, each showing only the orders in its own state.
		assertTrue(entry(tabs, 3).matches("CMyOrderListActivity:8000000000000101\\|待付款\\|.*蜂蜜柚子茶\\|.*"));
		menu.performItemClick(null, 2, 2);
		assertTrue(entry(tabs, 1).matches("CanMoneyActivity:8000000000000101\\|待付款\\|.*39.00.*"));
		menu.performItemClick(null, 3, 3);
		assertTrue(entry(tabs, 1).matches("CTakeGoodsActivity:8000000000000102\\|.*纯棉毛巾.*确认收货\\|"));
		menu.performItemClick(null, 4, 4);
		assertTrue(entry(tabs, 1).matches("CEvaluateActivity:8000000000000103\\|交易完成\\|.*陶瓷马克杯.*"));
		// Menu row 0 opens a web page in place of a list.
		menu.performItemClick(null, 0, 0);
		WebView page = (WebView) follow(tabs).findViewById(R.id.income_webview_webview);
		assertEquals("http://www.shop.example/appHtml/appProfitTips.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void settingsLogoutClearsTheSavedLogin() throws Exception {
		Screens.login();
		CFragmentBottomTab tabs = centre();
		tabs.findViewById(R.id.main_person_center_setting).performClick();
		Activity settings = follow(tabs);
		((ListView) settings.findViewById(R.id.mylistview_1)).performItemClick(null, 0, 0);

		// Logging out removes the saved unique value.
		assertNull(users().getString("unique", null));
		assertEquals(CFragmentBottomTab.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// A newly opened shell shows the login form again.
		assertEquals(View.VISIBLE, Screens.open().findViewById(R.id.main_login).getVisibility());

		// a category list opened afterwards lists no goods: only a member is shown them
		Intent it = new Intent(settings, CMainClothesActivity.class);
		it.putExtra("url", "http://www.mall.example/index.php?act=appClassify&classId=2");
		Activity list = Robolectric.buildActivity(CMainClothesActivity.class, it).setup().get();
		// The sleep gives the list's fetch time to run, and the idle runs what it posted; the
		// adapter must still be unset after that.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertNull(((ListView) list.findViewById(R.id.main_left_clothes_list)).getAdapter());
	}
}
