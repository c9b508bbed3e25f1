package com.lorrarel.hua.activity.phone.remainingsumfragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.netutil.NNetModule;

/**
 * Shows the stored mobile number with its remaining balance and date, queried once when the
 * fragment is created.
 */
public class RemainingSumFragment extends Fragment {

	private TextView phone_sms_phonenum;
	private TextView phone_sms_remaining_sum;
	private TextView phone_sms_date;
	private NApplication myApp;
	private String myphone;
	private View SmsView;
	private SharedPreferences preferences;
	private Handler myHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relax the main thread's policy (the balance query below runs on a worker thread)
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		SmsView = getActivity().getLayoutInflater().inflate(R.layout.phone_remaining_sumfragment, null);
		phone_sms_phonenum = (TextView) SmsView.findViewById(R.id.phone_sms_phonenum);
		phone_sms_remaining_sum = (TextView) SmsView.findViewById(R.id.phone_sms_remaining_sum);
		phone_sms_date = (TextView) SmsView.findViewById(R.id.phone_sms_date);

		myApp = (NApplication) getActivity().getApplication();
		preferences = getActivity().getSharedPreferences("users", Context.MODE_PRIVATE);
		myphone = preferences.getString("mobile", null);
		// With no stored number no query is made and the balance fields keep their layout text.
		if (myphone == null) {
			NToast.showShort(getActivity(), "查询余额失败");
		} else {
			phone_sms_phonenum.setText(myphone);
			// The query runs on a worker thread and its reply is shown on the main thread, through
			// the application context since the fragment may be gone by then.
			new Thread() {
				@Override
				public void run() {
					NNetModule netModule = new NNetModule();
					final String remainingSum = netModule.doGetRemainSum(myphone);
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							if ("ERR2".equals(remainingSum)) {
								NToast.showShort(myApp, "亲，您未充值电话金额,请充值后在查询");
							} else {
								if (remainingSum != null && remainingSum.contains("<br>")) {
									// The reply holds the balance and the date separated by "<br>", balance
									// first; any other reply is a failure.
									String[] parts = remainingSum.split("<br>");
									phone_sms_remaining_sum.setText(parts[0]);
									phone_sms_date.setText(parts[1]);
								} else {
									NToast.showShort(myApp, "在查询过程中，显示余额失败");
								}
							}
						}
					});
				}
			}.start();

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same view is returned on every call, so it is detached from its old parent; this
		// clears all of that parent's children.
		ViewGroup p = (ViewGroup) SmsView.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return SmsView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
