/*
 * Robolectric tests of the home tab, run against the test server that the Screens.Server rule
 * provides. Each test opens the tab shell and clicks its views. It then checks which screen was
 * started, read through the started helper, or which dialog appeared, read through the shown
 * helper. Some tests also read the server's JSON store afterwards. Some tests change that store
 * before Screens.open, so the screen reads the changed data. The cell helper clicks a grid cell
 * and drains the main looper, so dialogs and starts exist before anything is asserted.
 */
package com.lorrarel.hua.activity;

import static com.lorrarel.hua.Screens.follow;
import static com.lorrarel.hua.Screens.picture;
import static com.lorrarel.hua.Screens.text;
import static com.lorrarel.hua.Screens.texts;
import static com.lorrarel.hua.Screens.users;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorrarel.hua.Screens;
import com.lorrarel.hua.activity.download.CDownLoadActivity;
import com.lorrarel.hua.activity.helper.NDialogCanScroll;
import com.lorrarel.hua.activity.helper.NDialogPhoto;
import com.lorrarel.hua.myview.ViewFlow;

import java.util.concurrent.TimeUnit;
import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home tab (首页), shown first in the tab shell, and the screens only it opens. */
@RunWith(RobolectricTestRunner.class)
public class CMainIndexFragmentTest {

	/**
	 * JUnit builds a new instance of the class for each test method, so each test gets its own
	 * Screens.Server object; tests seed and read its JSON through server.s.store().
	 */
	@Rule
	public Screens.Server server = new Screens.Server();

	/** the next screen a started: its class and the extras of those names */
	private static String started(Activity a, String... extras) {
		// getNextStartedActivity removes the intent it returns, so repeated calls walk through the
		// started screens in order; when none is left it returns null and the next line throws.
		Intent it = shadowOf(a).getNextStartedActivity();
		// The short class name drops the app's package, giving forms such as
		// ".CShopHotelActivity"; a class outside that package keeps its full name, as the charge
		// screen's expected string shows.
		String s = it.getComponent().getShortClassName();
		for (String e : extras) {
			// Each named extra is appended after a space, and an absent extra reads as "null";
			// started(tabs, "url", "title") gives the class, the URL and then 食品保健.
			s += " " + it.getStringExtra(e);
		}
		return s;
	}

	/** the last dialog of that class shown, or null */
	private static Dialog shown(Class<?> type) {
		Dialog last = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// The loop keeps overwriting, so the result is the last match in the order
			// ShadowDialog lists them, and stays null when none match.
			last = type.isInstance(d) ? d : last;
		}
		return last;
	}

	private static void cell(Activity tabs, int pos) {
		((GridView) tabs.findViewById(R.id.gridview)).performItemClick(null, pos, pos);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void bannerShowsFivePicturesTurningByItselfAndOpensTheirGoods() throws Exception {
		Activity tabs = Screens.open(R.id.tab_rb_1);
		ViewFlow banner = (ViewFlow) tabs.findViewById(R.id.viewflow);
		assertEquals(tabs.findViewById(R.id.viewflowindic), banner.getFlowIndicator());
		JSONArray ads = server.s.store().getJSONArray("topAds");
		// The picture arrives asynchronously, so the test waits until the selected view reports 32
		// before checking the other pages.
		waitFor(() -> picture(banner.getSelectedView().findViewById(R.id.main_imgView)) == 32);
		for (int i = 0; i < 5; i++) {
			// Adapter positions start at a large offset here, and the assertions show that
			// position 5000 + i belongs to the i-th ad of topAds.
			View v = banner.getAdapter().getView(5000 + i, null, banner);
			assertEquals(32, picture(v.findViewById(R.id.main_imgView)));
			v.performClick();
			assertEquals(".CMainPicShopDetailActivity " + ads.getJSONObject(i).getString("param"), started(tabs, "goodsurl"));
		}
		// Clicking the selected page and following the started screen shows that the detail screen
		// really loads the goods from the ad's URL.
		banner.getSelectedView().performClick();
		Activity detail = follow(tabs);
		waitFor(() -> "赣南脐橙".equals(text(detail, R.id.shop_shop_detial_name)));
		// Advancing main-looper time by 4500 ms must turn the flow by exactly one page, to 5001,
		// with no touch at all.
		ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
		assertEquals(5001, banner.getSelectedItemPosition());
	}

	@Test
	public void turningTheScreenKeepsTheProgramAndItsHomeTab() throws Exception {
		ActivityController<CFragmentBottomTab> shell = Robolectric.buildActivity(CFragmentBottomTab.class).setup();
		// recreate destroys the shell and builds it again, as a configuration change would; the
		// new instance's banner must load its picture again.
		shell.recreate();
		ViewFlow banner = (ViewFlow) shell.get().findViewById(R.id.viewflow);
		waitFor(() -> picture(banner.getSelectedView().findViewById(R.id.main_imgView)) == 32);
	}

	@Test
	public void categoryPopUpOpensItsListsTheHotelsAndTellsOfJewellery() throws Exception {
		Activity tabs = Screens.open(R.id.tab_rb_1);
		tabs.findViewById(R.id.main_index_one_one).performClick();
		// The category button opens a PopupWindow, and the application's shadow hands back the
		// latest one, so its rows can be clicked.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.main_left_two_three).performClick();
		assertEquals(".main.left.CMainFoodActivity http://www.mall.example/index.php?act=appClassify&classId=6 食品保健",
				started(tabs, "url", "title"));
		pop.findViewById(R.id.main_left_one_one).performClick();
		assertEquals(".CShopHotelActivity", started(tabs));
		pop.findViewById(R.id.main_left_three_one).performClick();
		// This category starts no screen and only shows a toast.
		assertEquals("珠宝配饰，正在开发中。。。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cellsAndAdPicturesOpenTheirScreens() throws Exception {
		// Logging in first matters, because cells 0 and 3 open the login screen for a logged-out
		// user.
		Screens.login();
		Activity tabs = Screens.open(R.id.tab_rb_1);
		// The array is indexed by cell position; the nulls are cells 0 and 3, which do not start a
		// screen directly and are tested elsewhere.
		String[] screens = {null, ".partners.CPartnersListMainActivity", ".download.CDownLoadActivity", null,
				".CShopIBeanActivity", ".CShopFlowActivity", ".CShopExPointActivity", ".CShopHotelActivity"};
		for (int pos : new int[] {1, 2, 4, 5, 6, 7}) {
			cell(tabs, pos);
			assertEquals(screens[pos], started(tabs));
		}
		for (int way = 0; way < 2; way++) {
			cell(tabs, 3);
			// Cell 3 shows a list dialog; item 0 and item 1 each start a different screen and
			// carry their own value in the payment extra.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(way);
			assertEquals(way == 0 ? "com.lorrarel.alipay.AGChargeActivity alipay" : ".pay.CBlankPreActivity offline", started(tabs, "payment"));
		}
		tabs.findViewById(R.id.main_four_img_advertisement_two).performClick();
		// The advertisement screen receives the saved login's unique value, read here from the
		// same preferences.
		assertEquals(".CAdvertisementActivity " + users().getString("unique", null), started(tabs, "unique"));
		tabs.findViewById(R.id.main_four_img_advertisement).performClick();
		assertEquals(".CMainFansActivity", started(tabs));
	}

	@Test
	public void loggedOutSignInAndRechargeAskForALoginThenWorkOnceLoggedIn() throws Exception {
		Activity tabs = Screens.open(R.id.tab_rb_1);
		cell(tabs, 0);
		assertEquals(".CMainLoginActivity", started(tabs));
		cell(tabs, 3);
		assertEquals(".CMainLoginActivity", started(tabs));
		Screens.login();
		cell(tabs, 3);
		// Screens.login runs after the tab is already open and the same cell now shows the
		// chooser, so the login is read when the cell is clicked.
		assertEquals("选择付款方式", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void signInShowsThePrizeAndGivesThePoints() throws Exception {
		Screens.login();
		Activity tabs = Screens.open(R.id.tab_rb_1);
		cell(tabs, 0);
		// The prize dialog follows a server reply, so the test polls until one is shown.
		waitFor(() -> shown(NDialogPhoto.class) != null);
		Dialog prize = shown(NDialogPhoto.class);
		// texts ends every text with a bar, which is why the expected string ends in "|".
		assertEquals("签到成功，获得200积分！今日奖品：烟台苹果|", texts(prize.findViewById(R.id.way_dialog_photo_content_msg)));
		assertEquals(32, picture(prize.findViewById(R.id.way_dialog_photo_imageView)));
		prize.findViewById(R.id.way_dialog_photo_imageView).performClick();
		// Tapping the prize picture opens the goods detail with goodsid 52.
		assertEquals(".CShopDetailActivity 52", started(tabs, "goodsid"));
		JSONObject store = server.s.store();
		// The seeded member has 1200 points, as the refusal test shows; signing in adds 200,
		// giving 1400.
		assertEquals("1400", store.getJSONArray("members").getJSONObject(0).getString("member_points"));
		JSONArray ledgers = store.getJSONArray("ledgers");
		assertEquals("每日签到 200", ledgers.getJSONObject(ledgers.length() - 1).getString("c_detail") + " "
				+ ledgers.getJSONObject(ledgers.length() - 1).getString("c_value"));
	}

	@Test
	public void secondSignInOnOneDayIsRefused() throws Exception {
		Screens.login();
		// A sign row for member 1 dated today by the JVM's local date makes this the second
		// sign-in of the day.
		server.s.store().getJSONArray("signs").put(new JSONObject().put("member_id", "1").put("date", LocalDate.now().toString()));
		Activity tabs = Screens.open(R.id.tab_rb_1);
		cell(tabs, 0);
		// The refusal ends with the login screen being started, so the test waits for that start
		// before it reads the toast.
		waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
		assertEquals("签到失败", ShadowToast.getTextOfLatestToast());
		assertEquals(".CMainLoginActivity", started(tabs));
		// The points stay at the seeded 1200 because no sign-in was granted.
		assertEquals("1200", server.s.store().getJSONArray("members").getJSONObject(0).getString("member_points"));
	}

	@Test
	public void newerVersionPromptsAndOpensItsDownload() throws Exception {
		Activity tabs = Screens.open(R.id.tab_rb_1);
		// The version check runs when the tab opens, with no click, and the prompt appears once
		// the server has answered.
		waitFor(() -> shown(NDialogCanScroll.class) != null);
		Dialog d = shown(NDialogCanScroll.class);
		assertEquals("当前版本:1.0.1\n更新版本:1.0.2\n修复已知问题，首页改版|", texts(d.findViewById(R.id.way_dialog_content_msg)));
		d.findViewById(R.id.way_dialog_bt_yes).performClick();
		Intent it = shadowOf(tabs).getNextStartedActivity();
		// The yes button hands the download URL to the platform as an ACTION_VIEW intent.
		assertEquals(Intent.ACTION_VIEW + " http://www.mall.example/download/hua.apk", it.getAction() + " " + it.getDataString());
	}

	@Test
	public void versionNotNewerGivesNoPrompt() throws Exception {
		// With the server's version equal to the current 1.0.1, no prompt may appear.
		server.s.store().getJSONObject("appVersion").put("version", "1.0.1");
		Screens.open(R.id.tab_rb_1);
		// The sleep gives the background check time to answer, and idling runs any dialog it
		// posted; the absence is checked only after this fixed wait.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals(null, shown(NDialogCanScroll.class));
	}

	@Test
	public void downloadZoneShowsNineApps() throws Exception {
		// The download zone is built directly here, not reached through the home tab.
		Activity zone = Robolectric.buildActivity(CDownLoadActivity.class).setup().get();
		GridView grid = (GridView) zone.findViewById(R.id.cdownload_grid);
		String names = "";
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			// Every one of the nine entries must show a drawable, not only a name.
			assertTrue(((ImageView) item.findViewById(R.id.cdownload_item_image)).getDrawable() != null);
			names += texts(item);
		}
		assertEquals("商城|网络电话|手机充值|生活缴费|天气预报|地图导航|音乐播放|视频播放|手机安全|", names);
		zone.findViewById(R.id.cdownload_grid_title_bt_back).performClick();
		// The back button finishes the screen.
		assertTrue(zone.isFinishing());
	}

	@Test
	public void fansScreenShowsTheInvitationCodeAndSendsItBySms() throws Exception {
		Screens.login();
		Activity fans = Robolectric.buildActivity(CMainFansActivity.class).setup().get();
		// The name shown is the member name and the number is the member's phone.
		assertEquals("huahua 13800000001", text(fans, R.id.main_please_fans_name) + " " + text(fans, R.id.main_please_fans_num));
		fans.findViewById(R.id.main_please_fans_sendsms).performClick();
		Intent sms = shadowOf(fans).getNextStartedActivity();
		// The SENDTO intent carries "smsto:" with no number after it.
		assertEquals(Intent.ACTION_SENDTO + " smsto:", sms.getAction() + " " + sms.getDataString());
		assertEquals(text(fans, R.id.main_please_fans_lianjie), sms.getStringExtra("sms_body"));
		// The message body is the text shown on the screen, and it holds the invitation code,
		// which is the member's phone.
		assertTrue(sms.getStringExtra("sms_body").contains("邀请码13800000001"));
		fans.findViewById(R.id.main_please_fans_back).performClick();
		assertTrue(fans.isFinishing());
	}
}
