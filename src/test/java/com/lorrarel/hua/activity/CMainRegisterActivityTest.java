/*
 * Tests the register screen, reached from the login form on the logged-out tab shell. The @Before
 * method opens that screen and asks the server for an SMS code. It reads the code straight from
 * the server's smsCodes store, so every test starts with a valid code in hand. The tests then fill
 * the form and check the toast, the next screen and the server's member list.
 */
package com.lorrarel.hua.activity;

import static com.lorrarel.hua.Screens.type;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.lorrarel.hua.activity.person.CInComeActivity;
import com.lorrarel.hua.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CMainRegisterActivityTest {

	@Rule
	public Screens.Server server = new Screens.Server();
	private CMainRegisterActivity reg;
	/**
	 * The code the server stored for 13900000002.
	 */
	private String code;

	@Before
	public void openRegisterAndAskForACode() throws Exception {
		CFragmentBottomTab tabs = Screens.open();
		tabs.findViewById(R.id.main_login_register_button).performClick();
		reg = (CMainRegisterActivity) Screens.follow(tabs);

		reg.findViewById(R.id.main_register_button_getynum).performClick();
		assertEquals("请输入手机号码哟！", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.main_register_tlph, "13900000002");
		reg.findViewById(R.id.main_register_button_getynum).performClick();
		JSONObject codes = server.s.store().getJSONObject("smsCodes");
		// The code is written asynchronously, so the test waits until the server holds one for
		// that phone.
		waitFor(() -> codes.has("13900000002"));
		code = codes.getString("13900000002");
	}

	@Test
	public void registerWithTheSmsCodeCreatesTheMemberAndOpensIncomeTips() throws Exception {
		type(reg, R.id.main_register_edit_yanzhengma, code);
		type(reg, R.id.main_register_edit_password, "pw8888");
		type(reg, R.id.main_register_edit_password_two, "pw8888");
		type(reg, R.id.main_register_edit_plnum, "13800000001");
		reg.findViewById(R.id.main_register_button).performClick();
		// Registration ends with a started screen, so the test waits for it before reading the
		// toast.
		waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);

		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(CInComeActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		// The seeded member sits at index 0, and the new one is appended at index 1.
		JSONObject member = server.s.store().getJSONArray("members").getJSONObject(1);
		assertEquals("13900000002", member.getString("daili_phone"));
		assertEquals("pw8888", member.getString("password"));
		// The number typed into plnum is stored as the member's tj_daili.
		assertEquals("13800000001", member.getString("tj_daili"));
	}

	@Test
	public void mismatchedPasswordsAndAWrongCodeAreRefused() throws Exception {
		// Both the code and the second password are wrong, but the password mismatch is reported
		// first, with no wait, so it is checked before any request.
		type(reg, R.id.main_register_edit_yanzhengma, code + "9");
		type(reg, R.id.main_register_edit_password, "pw8888");
		type(reg, R.id.main_register_edit_password_two, "pw8889");
		reg.findViewById(R.id.main_register_button).performClick();
		assertEquals("亲,您两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

		type(reg, R.id.main_register_edit_password_two, "pw8888");
		reg.findViewById(R.id.main_register_button).performClick();
		// Once the passwords match, the server refuses the wrong code.
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		JSONArray members = server.s.store().getJSONArray("members");
		// A refused registration adds no member.
		assertEquals(1, members.length());
	}
}
