/*
 * Hosts the charge and balance tabs and watches the call log and SMS providers while the screen is
 * alive. onCreate registers two content observers, each built with a Handler created on the main
 * thread, and onDestroy unregisters both. A radio group swaps a fresh fragment into realtabcontent
 * on each tab change.
 */
package com.lorrarel.hua.activity.phone;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.RadioGroup;

import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.phone.contentObserver.CallLogsContentObserver;
import com.lorrarel.hua.activity.phone.contentObserver.SmssContentObserver;
import com.lorrarel.hua.activity.phone.dialfragment.ChargeFragment;
import com.lorrarel.hua.activity.phone.remainingsumfragment.RemainingSumFragment;

/**
 * 话费：充值、余额两个标签，并监听通话记录和短信数据库的变化
 */
public class MainActivity extends FragmentActivity {

	private CallLogsContentObserver callLogsObserver;
	private SmssContentObserver smssObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone_activity_main);

		callLogsObserver = new CallLogsContentObserver(new Handler());
		smssObserver = new SmssContentObserver(new Handler());
		// Passing true also reports changes to URIs below each base URI.
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogsObserver);
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smssObserver);

		RadioGroup menu = (RadioGroup) findViewById(R.id.tab_rg_menu);
		menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than tab_rb_2 selects ChargeFragment, and a new instance is built
				// on every change.
				Fragment fragment = checkedId == R.id.tab_rb_2 ? new RemainingSumFragment() : new ChargeFragment();
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.realtabcontent, fragment).commit();
			}
		});
		// The listener is already set, so this check puts the first fragment on screen.
		menu.check(R.id.tab_rb_1);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registrations in onCreate, so the resolver holds neither observer once
		// the screen is gone.
		getContentResolver().unregisterContentObserver(callLogsObserver);
		getContentResolver().unregisterContentObserver(smssObserver);
		super.onDestroy();
	}
}
