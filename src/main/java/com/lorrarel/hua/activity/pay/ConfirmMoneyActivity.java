/*
 * Payment confirmation for one order. onCreate shows the goods, buyer, address, deposit balance
 * and amount due, while a worker fetches the order details and the online payment methods into
 * coplist and clplist. Confirm opens a chooser: its first entry swaps the screen to a pay-password
 * form, and later entries open CAliPayWebView with that method's id. The password form pays from
 * the deposit on a worker thread. mHandler, running on the main thread, then either deducts the
 * amount locally and reveals the success panel, or shows the result text in a toast.
 */
package com.lorrarel.hua.activity.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrarel.hua.activity.CFragmentBottomTab;
import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.module.pay.CLinePay;
import com.lorrarel.hua.module.pay.COrderPay;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetShopSpec;

/**
 * 确认付款：显示订单，用预存款和支付密码付款，或选在线支付方式打开支付页
 */
public class ConfirmMoneyActivity extends Activity {
	private static final int MSG_GET_ORDER_OVER = 1;
	private static final int MSG_PAY_OVER = 2;
	private NApplication myApp;
	/**
	 * One instance serves both requests; the handler reads getPayResult after the payment step, so
	 * it relies on getPayStepThree having run on this same object.
	 */
	private NNetShopSpec nss = new NNetShopSpec();
	//在线支付方式
	private SafeList<CLinePay> clplist = new SafeList<CLinePay>();
	private SafeList<COrderPay> coplist = new SafeList<COrderPay>();
	private String unique;
	private String orderid;
	private String goodsname;
	/**
	 * Goods total plus delivery fee, taken from intent extras; a missing extra counts as 0, so
	 * 58.5 and 10 give an amount due of 68.5.
	 */
	private float summoney;//应付金额
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_ORDER_OVER:
				((TextView) findViewById(R.id.cshop_charge_tv_name)).setText(coplist.get(0).getTrue_name());
				((TextView) findViewById(R.id.cshop_charge_tv_tel)).setText(coplist.get(0).getMob_phone());
				break;
			case MSG_PAY_OVER:
				// Only the exact text "success" counts as paid; any other result text is shown to
				// the user as the reason.
				if ("success".equals(nss.getPayResult())) {
					// The deposit balance is reduced in memory by the same amount that is
					// displayed, without being fetched again.
					myApp.getMyInfo().minusMoney(summoney + "");
					findViewById(R.id.shop_detial_rpass_add_sucess).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.shop_detial_rpass_add_sucess_text_two)).setText("已用预存款支付" + summoney + "元");
				} else {
					NToast.showShort(ConfirmMoneyActivity.this, nss.getPayResult());
				}
				break;
			case NNet.NET_ERROR:
				NToast.showShort(ConfirmMoneyActivity.this, "网络连接错误");
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cshop_charge_layout);
		myApp = (NApplication) getApplication();
		NApplication.getInstance().addActivity(this);
		unique = getSharedPreferences("users", MODE_PRIVATE).getString("unique", null);
		Intent intent = getIntent();
		orderid = intent.getStringExtra("orderid");
		goodsname = intent.getStringExtra("goodsname");
		//商品总价加运费
		summoney = intent.getFloatExtra("sunmoney", 0) + intent.getFloatExtra("kdprice", 0);
		((TextView) findViewById(R.id.cshop_charge_detial_name)).setText(goodsname);
		((TextView) findViewById(R.id.cshop_charge_tv_cardname)).setText(myApp.getMyInfo().getUserName());
		((TextView) findViewById(R.id.cshop_charge_tv_address)).setText(intent.getStringExtra("goodsaddress"));
		((TextView) findViewById(R.id.cshop_charge_tv_prestoremoney)).setText(myApp.getMyInfo().getMoney());
		((EditText) findViewById(R.id.cshop_charge_et_money)).setText(summoney + "");
		findViewById(R.id.cshop_charge_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.cshop_charge_bt_confirm).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				choosePayment();
			}
		});
		//订单和在线支付方式
		new Thread() {
			public void run() {
				if (nss.getPayStepFour(unique, orderid, "predeposit", clplist, coplist)) {
					NMessageUtil.sendMessage(mHandler, MSG_GET_ORDER_OVER);
				} else {
					NMessageUtil.sendMessage(mHandler, NNet.NET_ERROR);
				}
			}
		}.start();
	}

	//预存款支付或在线支付
	private void choosePayment() {
		// Slot 0 is the deposit option, so online method i sits at i+1 and which-1 maps back to
		// it. With two online methods the dialog has three entries.
		String[] names = new String[clplist.size() + 1];
		names[0] = "预存款支付";
		for (int i = 0; i < clplist.size(); i++) {
			names[i + 1] = clplist.get(i).getPayment_name();
		}
		new AlertDialog.Builder(this).setTitle("请选择支付方式").setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					showPassword();
				} else {
					Intent intent = new Intent(ConfirmMoneyActivity.this, CAliPayWebView.class);
					intent.putExtra("orderid", orderid);
					intent.putExtra("payment_id", clplist.get(which - 1).getPayment_id());
					startActivity(intent);
				}
			}
		}).show();
	}

	//输入支付密码
	private void showPassword() {
		// Replaces the whole content view, so the views found in onCreate are gone, and the
		// success panel and text ids the handler uses must exist in this layout.
		setContentView(R.layout.shop_shop_detial_rpass);
		((TextView) findViewById(R.id.cshop_charge_repass_detial_name)).setText(goodsname + "  应付:" + summoney + "元");
		final EditText rpass = (EditText) findViewById(R.id.cshop_charge_repass_tv_cardname);
		findViewById(R.id.cshop_charge_repass_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.cshop_charge_repass_bt_confirm).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The password is read on the main thread before the worker starts.
				final String pass = rpass.getText().toString();
				new Thread() {
					public void run() {
						// A false return is reported as a network error; a true one still needs
						// getPayResult to say whether the payment went through.
						if (nss.getPayStepThree(unique, orderid, "predeposit", pass)) {
							NMessageUtil.sendMessage(mHandler, MSG_PAY_OVER);
						} else {
							NMessageUtil.sendMessage(mHandler, NNet.NET_ERROR);
						}
					}
				}.start();
			}
		});
		//返回首页
		View.OnClickListener home = new View.OnClickListener() {
			public void onClick(View v) {
				// Starts the main tab screen without finishing this one.
				startActivity(new Intent(ConfirmMoneyActivity.this, CFragmentBottomTab.class));
			}
		};
		findViewById(R.id.shop_detial_rpass_add_sucess_back_img).setOnClickListener(home);
		findViewById(R.id.shop_detial_rpass_add_sucess_back_text).setOnClickListener(home);
	}
}
