/*
 * Builds an invitation text around the member's mobile number from the "users" preferences, and
 * shows the saved user name, that number and the text. The send button opens the SMS composer
 * prefilled with the same text. Both values are read once in onCreate.
 */
package com.lorrarel.hua.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorrarel.hua.application.NApplication;

/**
 * 邀请粉丝：会员的邀请码（手机号，好友注册时填在推荐人一栏）、邀请文字、二维码，发送短信
 */
public class CMainFansActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_please_fans);
		NApplication.getInstance().addActivity(this);

		SharedPreferences s = getSharedPreferences("users", MODE_PRIVATE);
		String mobile = s.getString("mobile", null);
		final String text = "我在商城购物赚积分，注册时推荐人填写我的邀请码" + mobile + "，一起来吧！";
		((TextView) findViewById(R.id.main_please_fans_name)).setText(s.getString("user", null));
		((TextView) findViewById(R.id.main_please_fans_num)).setText(mobile);
		((TextView) findViewById(R.id.main_please_fans_lianjie)).setText(text);
		findViewById(R.id.main_please_fans_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.main_please_fans_sendsms).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An "smsto:" URI with no number lets the user pick the recipients, and "sms_body"
				// prefills the message.
				Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
				sms.putExtra("sms_body", text);
				startActivity(sms);
			}
		});
	}
}
