/*
 * Tests paying a store from its pay screen. The screen is opened with info 1 as a scan would open
 * it, waits for the store name fetched from the server, takes an amount, and on the pay button
 * either asks for confirmation, refuses an amount above the balance, or sends a logged-out member
 * to log in first. Confirmed payments are checked against the member balance in the server's JSON
 * and against the spending records list.
 */
package com.lorrarel.hua.activity.offline;

import static com.lorrarel.hua.Screens.text;
import static com.lorrarel.hua.Screens.texts;
import static com.lorrarel.hua.Screens.type;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;

import com.lorrarel.hua.Screens;
import com.lorrarel.hua.activity.CMainLoginActivity;
import com.lorrarel.hua.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AGStorePayActivityTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	/** the pay screen of store 1 (as a scan opens it) with the amount typed in, its pay button tapped */
	private static Activity pay(String amount) throws Exception {
		// info carries the scanned store id, here store 1.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AGStorePayActivity.class).putExtra("info", "1");
		Activity pay = Robolectric.buildActivity(AGStorePayActivity.class, in).setup().get();
		// waitFor polls until the fetched store name is shown, so typing and tapping act on a
		// loaded screen.
		waitFor(() -> text(pay, R.id.store_pay_tv_name).equals("南山茶饮店"));
		type(pay, R.id.store_pay_et_money, amount);
		pay.findViewById(R.id.store_pay_bt_pay).performClick();
		return pay;
	}

	private void confirmAndWait(Activity pay) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// texts ends with a pipe; stripping pipes leaves the plain message naming the 20 yuan
		// amount and the store.
		assertEquals("您确定要付款 20元 给南山茶饮店吗？", texts(dialog.findViewById(R.id.way_dialog_content_msg)).replace("|", ""));
		dialog.findViewById(R.id.way_dialog_bt_yes).performClick();
		// The payment is sent in the background, and the screen finishing is taken as the sign it
		// is done.
		waitFor(pay::isFinishing);
		assertEquals(1, shadowOf(pay).getResultCode());
		// The seed balance is 520.00, as the refused case shows, so paying 20 leaves 500.00 on the
		// server for the first member.
		assertEquals("500.00", server.s.store().getJSONArray("members").getJSONObject(0).getString("available_predeposit"));
	}

	@Test
	public void aPaymentLowersTheBalanceAndIsListedInTheSpendingRecords() throws Exception {
		Screens.login();
		Activity pay = pay("20");
		confirmAndWait(pay);
		assertEquals("付款成功", ShadowToast.getTextOfLatestToast());

		// The records list is built fresh, so it fetches the records again and must include the
		// new payment.
		Activity list = Robolectric.buildActivity(AGPersonalCenterOrderList.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.personal_center_order_lv);
		// Two rows: the record already in the server data and the payment just made.
		waitFor(() -> lv.getAdapter().getCount() == 2);
		// Row 1 must be the new payment: a number after X, 20.00元, the store name and at least one
		// more field.
		assertTrue(texts(lv.getAdapter().getView(1, null, lv)).matches("X\\d+\\|20.00元\\|南山茶饮店\\|.+"));
	}

	@Test
	public void anAmountAboveTheBalanceIsRefused() throws Exception {
		Screens.login();
		// 600 is above the 520.00 balance, so the screen refuses before any confirmation.
		pay("600");
		assertEquals("帐户余额不足", ShadowToast.getTextOfLatestToast());
		// The latest dialog is still a progress dialog, so no confirmation dialog was opened.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// The refused payment leaves the server balance unchanged.
		assertEquals("520.00", server.s.store().getJSONArray("members").getJSONObject(0).getString("available_predeposit"));
	}

	@Test
	public void payingLoggedOutLogsInFirstThenPays() throws Exception {
		Activity pay = pay("20");
		// Tapping pay while logged out starts the login screen for a result instead of asking for
		// confirmation.
		ShadowActivity.IntentForResult login = shadowOf(pay).getNextStartedActivityForResult();
		assertEquals(CMainLoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1, login.requestCode);
		// The member is logged in before the result is delivered, as the login screen would have
		// done.
		Screens.login();
		// Delivering result code 1 for the login request lets the screen carry on with the
		// payment, so confirmAndWait finds the dialog.
		shadowOf(pay).receiveResult(login.intent, 1, null);
		confirmAndWait(pay);
	}
}
