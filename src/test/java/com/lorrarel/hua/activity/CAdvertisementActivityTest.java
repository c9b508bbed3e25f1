/*
 * Covers the ad list and earning points by answering an ad's question. ads() logs in and waits for
 * the two ads. ad() also opens the first ad's screen, with a fake 0.2 s sound clip. answer() taps
 * 赚积分, picks one answer and returns the three answers offered. Points are read back from the stub
 * server's store: a right answer adds the ad's points and plays the sound, a wrong one adds
 * nothing, and a second answer in the same viewing is refused.
 */
package com.lorrarel.hua.activity;

import static com.lorrarel.hua.Screens.follow;
import static com.lorrarel.hua.Screens.picture;
import static com.lorrarel.hua.Screens.text;
import static com.lorrarel.hua.Screens.texts;
import static com.lorrarel.hua.Screens.users;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorrarel.hua.Screens;
import com.lorrarel.hua.module.cadv.CAdvertise;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The ads list and earning points by answering an ad's question. */
@RunWith(RobolectricTestRunner.class)
public class CAdvertisementActivityTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	/** the logged-in member's ad list, once its two ads are in */
	private static ListView ads() throws Exception {
		Screens.login();
		// The list screen gets the unique value that the login left in the users preferences.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CAdvertisementActivity.class).putExtra("unique", users().getString("unique", null));
		ListView lv = (ListView) Robolectric.buildActivity(CAdvertisementActivity.class, in).setup().get().findViewById(R.id.main_advertisement_list);
		// Waiting for two adapter rows waits out the list request; the stub data holds two ads.
		waitFor(() -> lv.getAdapter().getCount() == 2);
		return lv;
	}

	/** the sound the ad screen plays (Robolectric's player, told the clip is 0.2 s long) */
	private ShadowMediaPlayer sound;

	/** the first ad's screen, its goods shown */
	private Activity ad() throws Exception {
		// Both hooks are set before the ad screen exists, so the player it creates reports a 200
		// ms clip and is captured in sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sound = shadow);
		ListView lv = ads();
		lv.performItemClick(null, 0, 0);
		// performItemClick only records the started intent. follow builds the detail screen from
		// that intent.
		Activity a = follow((Activity) lv.getContext());
		waitFor(() -> text(a, R.id.main_shop_detial_name).equals("五常大米"));
		return a;
	}

	/** 赚积分, then the answer at `pos`; the answers offered */
	private static String answer(Activity a, int pos) throws Exception {
		a.findViewById(R.id.main_shop_detail_get_point).performClick();
		// The dialog's view holds the answer list as its first child, and the item click goes
		// through that list's listener.
		ListView list = (ListView) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
		list.performItemClick(null, pos, pos);
		waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the answer is sent on a worker thread
		// The rows are rebuilt from the adapter, so the offered answers can still be read after
		// the dialog has closed.
		return texts(list.getAdapter().getView(0, null, list)) + texts(list.getAdapter().getView(1, null, list))
				+ texts(list.getAdapter().getView(2, null, list));
	}

	private JSONObject member() throws Exception {
		return server.s.store().getJSONArray("members").getJSONObject(0);
	}

	@Test
	public void listShowsTheAdsPicturesAndOpensOne() throws Exception {
		ListView lv = ads();
		// The second row's image becomes 32 wide once the server's placeholder has loaded. Until
		// then, picture returns 0.
		waitFor(() -> picture(lv.getAdapter().getView(1, null, lv).findViewById(R.id.main_advertisement_list_item_img)) == 32);
		lv.performItemClick(null, 1, 1);
		Intent next = shadowOf((Activity) lv.getContext()).getNextStartedActivity();
		assertEquals(CAdvertListDetialActivity.class.getName(), next.getComponent().getClassName());
		// The second row leads to goods 12, and the ad object for that row travels in the intent.
		assertEquals("12", ((CAdvertise) next.getSerializableExtra("advertise")).getC_goodsId());
	}

	@Test
	public void rightAnswerPaysTheAdsPointsAndTheGoodsCanBeBought() throws Exception {
		Activity a = ad();
		// The price, points and bean fields are filled in, while the sales count is expected to be
		// empty.
		assertEquals("49.9|2|5|", text(a, R.id.main_shop_detial_agprice) + "|" + text(a, R.id.main_shop_detial_proint) + "|"
				+ text(a, R.id.main_shop_detial_ibean) + "|" + text(a, R.id.main_shop_detial_sell_num));
		assertEquals("有机绿茶|五常大米|蜂蜜柚子茶|", answer(a, 1));
		assertEquals(View.VISIBLE, a.findViewById(R.id.adverti_snow_relalayout).getVisibility());
		assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
		assertEquals("回答正确，获得50积分", ShadowToast.getTextOfLatestToast());
		// The member starts at 1200, as the wrong-answer test shows, and the ad pays 50, giving
		// 1250.
		assertEquals("1250", member().getString("member_points"));

		ShadowLooper.idleMainLooper(); // the goods' specs, fetched beside the ad
		a.findViewById(R.id.main_shop_detail_buy).performClick();
		// Confirming with the pop-up's own count of 1 starts ConfirorderActivity. Its extras carry
		// the goods, price, count, spec 101, transport id and store id.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirmButton).performClick();
		Intent buy = shadowOf(a).getNextStartedActivity();
		assertEquals(ConfirorderActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("11|五常大米|49.9|1|101|1|1", buy.getStringExtra("goodsid") + "|" + buy.getStringExtra("goodsname") + "|"
				+ buy.getFloatExtra("price", 0) + "|" + buy.getStringExtra("number") + "|" + buy.getStringExtra("goodsspecid") + "|"
				+ buy.getStringExtra("transport_id") + "|" + buy.getStringExtra("store_id"));
	}

	@Test
	public void wrongAnswerPaysNothing() throws Exception {
		answer(ad(), 0);
		assertEquals("回答错误，本次未获得积分", ShadowToast.getTextOfLatestToast());
		// The points are unchanged from the seed member's 1200.
		assertEquals("1200", member().getString("member_points"));
	}

	@Test
	public void oneViewingIsAnsweredOnce() throws Exception {
		Activity a = ad();
		answer(a, 1);
		// The second answer in the same viewing is refused. The points stay at 1250, so the 50 was
		// paid only once.
		answer(a, 1);
		assertEquals("本次观看已经答过题了", ShadowToast.getTextOfLatestToast());
		assertEquals("1250", member().getString("member_points"));
	}
}
