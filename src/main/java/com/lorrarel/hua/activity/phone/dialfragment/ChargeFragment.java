/*
 * Shows a phone-card top-up screen for the user's stored mobile number and runs the top-up request
 * off the main thread. onCreate inflates the layout once, reads the number from the "users"
 * preferences and wires the button. A click with both fields filled starts a worker thread that
 * calls NNetModule, keeps the reply in chargenum and sends a message code to myHandler. myHandler
 * then turns that code and reply into a toast.
 */
package com.lorrarel.hua.activity.phone.dialfragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetModule;

public class ChargeFragment extends Fragment {

	private static final int MSG_CHARGE_OVER = 1;
	private EditText phone_charge_cardnum;
	private EditText phone_charge_cardpw;
	private Button phone_charge_button;
	private TextView phone_charge_phone;
	private String myphone;
	private String cardnum;
	private String cardpw;
	private SharedPreferences preferences;
	private String chargenum;
	private NApplication myApp;
	private View DialView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (NApplication) getActivity().getApplication();
		// The view is inflated here with no parent and kept for the fragment's lifetime, so
		// onCreateView returns this same instance each time instead of inflating again.
		DialView = getActivity().getLayoutInflater().inflate(R.layout.phone_chargefragment, null);
		phone_charge_phone = (TextView) DialView.findViewById(R.id.phone_charge_phone);
		phone_charge_cardnum = (EditText) DialView.findViewById(R.id.phone_charge_cardnum);
		phone_charge_cardpw = (EditText) DialView.findViewById(R.id.phone_charge_cardpw);
		phone_charge_button = (Button) DialView.findViewById(R.id.phone_charge_button);
		preferences = getActivity().getSharedPreferences("users", Context.MODE_PRIVATE);

		myphone = preferences.getString("mobile", null);
		phone_charge_phone.setText(myphone);
		phone_charge_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cardnum = phone_charge_cardnum.getText().toString();
				cardpw = phone_charge_cardpw.getText().toString();
				// Either field left empty stops here with a toast and no request, so the worker
				// thread only starts with both values present.
				if (cardnum.length() == 0 || cardpw.length() == 0) {
					NToast.showShort(getActivity(), "没有填写卡号或密码");
				} else {
					toCharge(myphone, cardnum, cardpw);
				}

			}
		});
	}

	/**
	 * Runs the network call off the main thread; chargenum is shown when its message arrives.
	 */
	private void toCharge(final String phone, final String cardnum, final String cardpw) {
		new Thread() {
			@Override
			public void run() {
				NNetModule netModule = new NNetModule();
				// The reply goes into the chargenum field rather than the message, and the handler
				// reads it from there after the message arrives.
				chargenum = netModule.doGetCharge(myApp,phone, cardnum, cardpw);
				// An error code of 0 is handled as a network failure, and any other code is passed
				// on as a finished top-up.
				if (NNetModule.getErrorCode() == 0) {

					NMessageUtil.sendMessage(myHandler,NNet.NET_ERROR);

				} else {
					NMessageUtil.sendMessage(myHandler,MSG_CHARGE_OVER);
				}
			}
		}.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The kept view may still sit in the container from an earlier onCreateView, so that
		// container's children are cleared before the view is returned again.
		ViewGroup p = (ViewGroup) DialView.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return DialView;
	}

	/**
	 * The Handler is created with the fragment, so it runs handleMessage on that thread's looper,
	 * normally the main thread, where toasts can be shown.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The application shows the toasts, since the user may have left this tab by the time
			// the reply comes.
			switch (msg.what) {
			case NNet.NET_ERROR:
				NToast.showShort(myApp, "网络连接错误");
				break;
			case MSG_CHARGE_OVER:
				// "ERR4" and "ERR2" are the two recognised error replies. Any other non-null reply
				// is shown as the amount, so "50" gives "您已充值50元", while a null reply shows
				// nothing.
				if ("ERR4".equals(chargenum)) {
					NToast.showShort(myApp, "亲，您的卡号密码错误哟");
				} else if ("ERR2".equals(chargenum)) {
					NToast.showShort(myApp, "此卡已开通，请重新申请卡号和密码");
				} else {
					if (chargenum != null) {
						NToast.showLong(myApp, "您已充值" + chargenum + "元");
					}
				}
				break;

			}
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
