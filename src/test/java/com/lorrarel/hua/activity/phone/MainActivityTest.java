/*
 * Tests the phone top-up screen that the launcher entry labelled 话费 starts. open saves the phone
 * number in the users preferences, finds that launcher entry's class and builds it. charge types a
 * card number and password, presses the button and polls for the expected toast. The tests check
 * toasts, screen fields and the server's phoneAccounts and phoneCards data.
 */
package com.lorrarel.hua.activity.phone;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.CallLog;
import android.widget.TextView;

import com.lorrarel.hua.Screens;
import com.lorrarel.hua.activity.R;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public Screens.Server server = new Screens.Server();
	/**
	 * Set by open; every test must call open first.
	 */
	private MainActivity phone;

	/** the screen the launcher entry 话费 starts, with that phone number saved */
	private void open(String mobile) throws Exception {
		// commit writes synchronously, so the screen reads the number on creation. A null mobile
		// removes the key, which is what the no-phone tests rely on.
		RuntimeEnvironment.getApplication().getSharedPreferences("users", 0).edit().putString("mobile", mobile).commit();
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The entry is matched by its label, not by class. If no label matches, main has no
		// component and the lookup below fails.
		for (ResolveInfo entry : pm.queryIntentActivities(main, 0)) {
			if ("话费".contentEquals(entry.loadLabel(pm))) {
				main.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
			}
		}
		// The class is loaded by name from the matched entry and the result is cast to
		// MainActivity.
		phone = (MainActivity) Robolectric.buildActivity(
				Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
		ShadowLooper.idleMainLooper();
	}

	private String charge(String card, String pwd, String toast) throws Exception {
		((TextView) phone.findViewById(R.id.phone_charge_cardnum)).setText(card);
		((TextView) phone.findViewById(R.id.phone_charge_cardpw)).setText(pwd);
		phone.findViewById(R.id.phone_charge_button).performClick();
		// The loop polls up to 50 × 100 ms (about 5 s). It returns the latest toast even on
		// timeout, so a failing assert shows the text that actually appeared.
		for (int i = 0; i < 50 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private String text(int id) {
		return ((TextView) phone.findViewById(id)).getText().toString();
	}

	@Test
	public void cardTopsUpThePhoneOnceAndIsRefusedTheSecondTime() throws Exception {
		open("13800000001");
		assertEquals("13800000001", text(R.id.phone_charge_phone));
		assertEquals("您已充值50元", charge("80010001", "123456", "您已充值50元"));
		JSONObject account = server.s.store().getJSONObject("phoneAccounts").getJSONObject("13800000001");
		// The seed balance of 20.00 (see the balance tab test) plus the card's 50 gives 70.00.
		assertEquals("70.00", account.getString("balance"));
		// The account date becomes today's ISO date on each top-up.
		assertEquals(LocalDate.now().toString(), account.getString("date"));
		assertEquals(true, server.s.store().getJSONArray("phoneCards").getJSONObject(0).getBoolean("used"));

		// The same card a second time is refused, and the balance stays 70.00.
		assertEquals("此卡已开通，请重新申请卡号和密码", charge("80010001", "123456", "此卡已开通，请重新申请卡号和密码"));
		assertEquals("70.00", account.getString("balance"));
	}

	@Test
	public void aReplyThatComesAfterTheBalanceTabOpenedIsStillShown() throws Exception {
		open("13800000001");
		((TextView) phone.findViewById(R.id.phone_charge_cardnum)).setText("80010001");
		((TextView) phone.findViewById(R.id.phone_charge_cardpw)).setText("123456");
		phone.findViewById(R.id.phone_charge_button).performClick();
		// The switch to the balance tab happens before the charge reply arrives, and the toast
		// must still show.
		phone.findViewById(R.id.tab_rb_2).performClick();
		Screens.waitFor(() -> "您已充值50元".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void wrongCardPasswordIsRefused() throws Exception {
		open("13800000001");
		assertEquals("亲，您的卡号密码错误哟", charge("80010002", "000000", "亲，您的卡号密码错误哟"));
		// Card index 1 stays unused after a wrong password.
		assertEquals(false, server.s.store().getJSONArray("phoneCards").getJSONObject(1).getBoolean("used"));
	}

	@Test
	public void balanceTabShowsBalanceAndLastTopUpDate() throws Exception {
		open("13800000001");
		phone.findViewById(R.id.tab_rb_2).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("13800000001", text(R.id.phone_sms_phonenum));
		Screens.waitFor(() -> "20.00".equals(text(R.id.phone_sms_remaining_sum)));
		// 2026-12-01 is the seed account's last top-up date.
		assertEquals("2026-12-01", text(R.id.phone_sms_date));
	}

	@Test
	public void balanceWithNoSavedPhoneToasts() throws Exception {
		open(null);
		phone.findViewById(R.id.tab_rb_2).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("查询余额失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callLogAndSmsChangesAreLogged() throws Exception {
		open(null);
		phone.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
		phone.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		ShadowLooper.idleMainLooper();
		// One notification on the call log and one on the SMS inbox give exactly two log lines
		// under the tag huahua.
		assertEquals(2, ShadowLog.getLogsForTag("huahua").size());
	}
}
