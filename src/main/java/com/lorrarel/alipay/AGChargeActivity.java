/*
 * Shows the signed-in member's name, mobile, real name and balance, reads an amount and a remark,
 * submits a deposit charge order on a worker thread, and on success opens CAliPayWebView for the
 * new order. The payment id comes from the launching intent's "payment" extra and the session key
 * from the "users" preferences. Both are read once in onCreate and reused by every confirm tap.
 * The worker never touches views; it reports its outcome to mHandler as a what code.
 */
package com.lorrarel.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.activity.pay.CAliPayWebView;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.NUserInfo;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.module.pay.CPreORder;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetShopSpec;

/**
 * 预存款充值（支付宝）：生成充值订单，再打开在线支付页
 */
public class AGChargeActivity extends Activity {
	private static final int MSG_PREPAY_OVER = 1;
	/**
	 * Passed to doprepay, and after a non-null result the handler reads entry 0's order number, so
	 * the pay page is opened for the first order in this list.
	 */
	private SafeList<CPreORder> cporlist = new SafeList<CPreORder>();
	private String payment;
	private String unique;
	/**
	 * Created on the main thread while the activity is constructed, so it is bound to the main
	 * looper and can start activities and show toasts on behalf of the worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PREPAY_OVER:
				Intent intent = new Intent(AGChargeActivity.this, CAliPayWebView.class);
				intent.putExtra("orderid", cporlist.get(0).getOrder_sn());
				intent.putExtra("payment_id", payment);
				startActivity(intent);
				break;
			case NNet.NET_ERROR:
				NToast.showShort(AGChargeActivity.this, "充值订单提交失败");
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.barcode_charge_layout);
		NApplication myApp = (NApplication) getApplication();
		NApplication.getInstance().addActivity(this);
		payment = getIntent().getStringExtra("payment");
		unique = getSharedPreferences("users", MODE_PRIVATE).getString("unique", null);
		NUserInfo info = myApp.getMyInfo();
		((TextView) findViewById(R.id.charge_tv_cardname)).setText(info.getUserName());
		((TextView) findViewById(R.id.charge_tv_mobile)).setText(info.getMobile());
		((TextView) findViewById(R.id.charge_tv_truename)).setText(info.getTrueName());
		((TextView) findViewById(R.id.charge_tv_balance)).setText(info.getMoney());
		final EditText money = (EditText) findViewById(R.id.charge_et_money);
		final EditText remark = (EditText) findViewById(R.id.charge_et_money_remark);
		findViewById(R.id.main_charge_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.charge_bt_confirm).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both fields are read on the main thread before the worker starts, because views
				// must not be touched from the worker.
				final String price = money.getText().toString().trim();
				final String memberremark = remark.getText().toString();
				new Thread() {
					public void run() {
						if (new NNetShopSpec().doprepay(unique, payment, price, memberremark, cporlist) != null) {
							NMessageUtil.sendMessage(mHandler, MSG_PREPAY_OVER);
						} else {
							NMessageUtil.sendMessage(mHandler, NNet.NET_ERROR);
						}
					}
				}.start();
			}
		});
	}
}
