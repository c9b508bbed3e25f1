/*
 * Tests the offline transfer (bank remittance) screen against the rule's stub server. The submit
 * helper logs in, fills every form field, picks the date through the picker dialog and presses
 * confirm. Each test then checks the toast and what the server stored in its recharges and members
 * lists.
 */
package com.lorrarel.hua.activity.pay;

import static com.lorrarel.hua.Screens.type;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.lorrarel.hua.Screens;
import com.lorrarel.hua.activity.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CBlankPreActivityTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	/** fills the transfer form (date from the picker) and submits it */
	private CBlankPreActivity submit(String amount) throws Exception {
		Screens.login();
		// The payment extra "offline" is what the test later expects to find stored as the
		// recharge's payment field.
		CBlankPreActivity a = Robolectric.buildActivity(CBlankPreActivity.class, new Intent().putExtra("payment", "offline")).setup().get();
		type(a, R.id.blank_charge_et_money, amount);
		type(a, R.id.blank_charge_tv_truename, "华华");
		type(a, R.id.blank_charge_tv_detial, "工商银行6222020000000001");
		type(a, R.id.blank_charge_et_money_remark, "五月充值");
		a.findViewById(R.id.blank_charge_et_money_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so (2024, 4, 6) is 6 May 2024, and it is stored
		// as 2024年5月6日.
		picker.updateDate(2024, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the posted date callback, so the date text is set before confirm reads the
		// form.
		ShadowLooper.idleMainLooper();
		a.findViewById(R.id.blank_charge_bt_confirm).performClick();
		ShadowLooper.idleMainLooper();
		return a;
	}

	@Test
	public void aTransferIsRecordedAsAPendingRecharge() throws Exception {
		CBlankPreActivity a = submit("200");
		waitFor(() -> a.findViewById(R.id.cpreblank_sucess).getVisibility() == View.VISIBLE);
		assertEquals("汇款信息已提交，请等待审核", ShadowToast.getTextOfLatestToast());
		JSONObject r = server.s.store().getJSONArray("recharges").getJSONObject(0);
		// The recharge is joined into one pipe-separated line so that a single assert checks
		// member 1, the payment, the amount with two decimals (200 → 200.00), the name, the bank,
		// the date, the remark and the pending state.
		assertEquals("1|offline|200.00|华华|工商银行6222020000000001|2024年5月6日|五月充值|pending", String.join("|", r.getString("member_id"),
				r.getString("payment"), r.getString("amount"), r.getString("huikuan_name"), r.getString("huikuan_bank"),
				r.getString("huikuan_date"), r.getString("remark"), r.getString("state")));
		// The balance stays at the seed member's 520.00, so a pending transfer credits nothing
		// yet.
		assertEquals("520.00", server.s.store().getJSONArray("members").getJSONObject(0).getString("available_predeposit"));
	}

	@Test
	public void anAmountOfZeroIsRefused() throws Exception {
		submit("0");
		assertEquals("亲,您输入的金额有误,请重新输入", ShadowToast.getTextOfLatestToast());
		// With amount 0 the screen refuses before any request, so the store's recharges stay an
		// empty array.
		assertEquals(new JSONArray().toString(), server.s.store().getJSONArray("recharges").toString());
	}
}
