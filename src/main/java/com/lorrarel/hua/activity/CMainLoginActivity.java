/*
 * Login form. On the login button it hashes the password, sends the name and the hash to the
 * shop's login endpoint on a worker thread, and lets the user object parse the reply. Success
 * saves the member through NApplication, sets result code 1 and closes the screen; failure shows a
 * toast. Register opens CMainRegisterActivity, and back only finishes, leaving the result unset.
 */
package com.lorrarel.hua.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;

import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.httputil.NHttpUtil;
import com.lorrarel.hua.module.NUserInfo;
import com.lorrarel.hua.secutil.MD5Util;

/**
 * 登录界面：登录成功后保存用户，返回结果 1 并关闭
 */
public class CMainLoginActivity extends Activity implements OnClickListener {

	private static final int MSG_LOGIN_RET = 1;
	private static final int MSG_LOGIN_FAILED = 4;
	private NApplication myApp = null;
	private EditText edit_name;
	private EditText edit_pass;

	/**
	 * Bound to the main looper, so setResult, finish and the toast run on the UI thread after the
	 * worker posts a what code.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_LOGIN_RET) {
				setResult(1);
				finish();
			} else if (msg.what == MSG_LOGIN_FAILED) {
				NToast.showShort(CMainLoginActivity.this, "登录失败");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_login);
		myApp = (NApplication) getApplication();
		edit_name = (EditText) findViewById(R.id.main_login_edit_name);
		edit_pass = (EditText) findViewById(R.id.main_login_edit_password);
		findViewById(R.id.main_login_button_one).setOnClickListener(this);
		findViewById(R.id.main_login_register_button).setOnClickListener(this);
		findViewById(R.id.main_login_back_home).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_login_button_one:
			doLogin();
			break;
		case R.id.main_login_register_button:
			startActivity(new Intent(this, CMainRegisterActivity.class));
			break;
		case R.id.main_login_back_home:
			finish();
			break;
		}
	}

	/*
	 * 登录，同 CPersonFragment
	 */
	private void doLogin() {
		final String userName = edit_name.getText().toString();
		final String password = edit_pass.getText().toString();
		// An empty name or password returns silently, with no request and no message.
		if (userName.length() <= 0 || password.length() <= 0) {
			return;
		}
		new Thread() {

			@Override
			public void run() {
				NUserInfo info = myApp.getMyInfo();
				String md5p = MD5Util.toMD5String(false, password);
				// The user name is URL-encoded so that spaces and Chinese characters survive in
				// the query string.
				String ret = NHttpUtil.open().doGet(String.format("http://www.mall.example/index.php?act=appuser&op=login&user_name=%s&password=%s", Uri.encode(userName), md5p));
				// A null reply and an "error" parse result both count as failure; any other result
				// counts as success.
				String result = ret == null ? null : info.initJSONStr(ret);
				if (result == null || "error".equals(result)) {
					NMessageUtil.sendMessage(myHandler, MSG_LOGIN_FAILED);
				} else {
					// Only after a successful parse is the typed password put on the user info and
					// the info saved.
					info.setPassword(password);
					myApp.saveInfo(info);
					NMessageUtil.sendMessage(myHandler, MSG_LOGIN_RET);
				}
			}
		}.start();
	}
}
