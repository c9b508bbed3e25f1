/*
 * Collects a bank transfer record (amount, payer name, bank details, date, remark) and submits it
 * together with the stored "unique" value. The submit button reads the fields through init and
 * checks them in a fixed order, then calls NNetShopSpec.dopreblank on a background thread. Results
 * return to the UI thread either through runOnUiThread for an "error" result or through mHandler
 * with what 1 for "success", which reveals the success panel whose home icon and home text both
 * open CFragmentBottomTab. The date field is filled by a DatePickerDialog built in onCreateDialog.
 */
package com.lorrarel.hua.activity.pay;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrarel.hua.activity.CFragmentBottomTab;
import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetShopSpec;

import java.util.Calendar;

public class CBlankPreActivity extends Activity {
	private EditText blank_charge_date;
	private EditText blank_charge_money;
	private EditText blank_charge_remark;
	private EditText blank_charge_detial;
	private RelativeLayout success;
	private EditText blank_charge_turename;
	/**
	 * Assigned on the worker thread and later read by mHandler and by the runOnUiThread task for
	 * the server message, so it is set before either of them is posted.
	 */
	private NNetShopSpec shopSpec;
	private Button submit;
	private ImageView image_back;
	/**
	 * Ids for showDialog; onCreateDialog builds a dialog only for DATE_DIALOG.
	 */
	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;
	private Calendar calendar = null;
	private SharedPreferences sharedPreferences;
	private String unique;
	private String blank_money;
	private String blank_remark;
	private String blank_name;
	private String blank_detial;
	private String blank_date;
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
		NApplication.getInstance().addActivity(this);
		setContentView(R.layout.cpreblank);
		sharedPreferences = getSharedPreferences("users", MODE_PRIVATE);
		unique = sharedPreferences.getString("unique", null);
		blank_charge_money = (EditText) findViewById(R.id.blank_charge_et_money);
		blank_charge_turename = (EditText) findViewById(R.id.blank_charge_tv_truename);
		blank_charge_detial = (EditText) findViewById(R.id.blank_charge_tv_detial);
		blank_charge_date = (EditText) findViewById(R.id.blank_charge_et_money_date);
		blank_charge_remark = (EditText) findViewById(R.id.blank_charge_et_money_remark);
		
		//返回
		
		image_back = (ImageView) findViewById(R.id.main_charge_blank_back);
		image_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CBlankPreActivity.this.finish();
			}
		});

		success = (RelativeLayout) findViewById(R.id.cpreblank_sucess);
		//返回首页
		ImageView img_home= (ImageView) findViewById(R.id.cpreblank_sucess_back_img);
		img_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i_home = new Intent(CBlankPreActivity.this, CFragmentBottomTab.class);
				startActivity(i_home);			
				}
		});
		TextView tv_home= (TextView) findViewById(R.id.cpreblank_sucess_back_text);
		tv_home.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent i_home = new Intent(CBlankPreActivity.this, CFragmentBottomTab.class);
				startActivity(i_home);			
				}
		});
		
		//time pick
				blank_charge_date.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// showDialog calls onCreateDialog only the first time for this id and
						// reuses that dialog afterward.
						showDialog(DATE_DIALOG);
					}
				});
				blank_charge_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						showDialog(DATE_DIALOG);
					} 
				});
					
		//提交
		submit = (Button) findViewById(R.id.blank_charge_bt_confirm);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// init must run first so the checks see the current field values rather than those
				// from an earlier tap.
				init();
				// Checks run in order (amount empty, amount invalid, name, bank details, date),
				// and only the first failing one shows a toast; nothing is sent in that case.
				// Example: "abc" fails parsing and shows the amount error.
				if (blank_money.length() == 0) {
					NToast.showShort(CBlankPreActivity.this,"请输入充值金额");
				}else if (!isMoneyValid(blank_money)) {
					NToast.showShort(CBlankPreActivity.this,"亲,您输入的金额有误,请重新输入");
				}else if (blank_name.length() == 0) {
					NToast.showShort(CBlankPreActivity.this,"请输入汇款人姓名");
				}else if (blank_detial.length() == 0) {
					NToast.showShort(CBlankPreActivity.this,"请输入汇款银行的详细信息");
				}else if (blank_date.length() == 0) {
					NToast.showShort(CBlankPreActivity.this,"请输入汇款");
				}else {
					//汇款信息在工作线程中提交
					new Thread() {
						public void run() {
					// A new NNetShopSpec is made for each submission, so the message read later
					// belongs to this request.
					shopSpec = new NNetShopSpec();
					String result = shopSpec.dopreblank(unique, blank_money, blank_remark, blank_name, blank_detial, blank_date);
					// The static error code is read after the call. A value of 0 is sent to
					// mHandler as NNet.NET_ERROR, and the textual result is checked only when it
					// is not 0.
					if (NNetShopSpec.getErrorCode() == 0) {
						NMessageUtil.sendMessage(mHandler, NNet.NET_ERROR);
					}else if ("error".equals(result)) {
						// Toasts are shown from the UI thread, so the error message is posted
						// through runOnUiThread.
						runOnUiThread(new Runnable() {
							public void run() {
						NToast.showShort(CBlankPreActivity.this,shopSpec.getMessage());
							}
						});
					}else if ("success".equals(result)) {
						// what 1 is the success code that mHandler turns into the success panel.
						NMessageUtil.sendMessage(mHandler, 1);
					}
						}
					}.start();
				}
			}
		});
	}
		//初始化控件数据
		private void init() {
			// Amount and name are trimmed, so blank input counts as empty. Bank details, date and
			// remark are taken as typed, and the remark is not checked at all.
			blank_money = blank_charge_money.getText().toString().trim();
			blank_name = blank_charge_turename.getText().toString().trim();
			blank_detial = blank_charge_detial.getText().toString();
			blank_date = blank_charge_date.getText().toString();
			blank_remark = blank_charge_remark.getText().toString();
		}

		// an amount must be a number above 0.01
		private boolean isMoneyValid(String value) {
			try {
				// Any string Float.parseFloat accepts can pass, for example "1e2", which parses to
				// 100.
				return Float.parseFloat(value) > 0.01;
			} catch (NumberFormatException e) {
				return false;
			}
		}

		//展示时间
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			// Set to the current date when the dialog is first built, giving the picker its
			// starting day.
			calendar = Calendar.getInstance();
			dialog = new DatePickerDialog(this,
			new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker dp,int year, int month, int dayOfMonth) {
				// The picker's month is zero-based, hence +1: month 0, day 5 is written as 1月5日
				// after the year.
				blank_charge_date.setText(new StringBuilder().append(year)
					.append("年")
					.append(month + 1)
					.append("月")
					.append(dayOfMonth)
					.append("日")
		);
			}
		}
		,calendar.get(Calendar.YEAR)
		,calendar.get(Calendar.MONTH)
		,calendar.get(Calendar.DAY_OF_MONTH));
		break;
			default:
				break;

		}
		// Returns null for any id other than DATE_DIALOG.
		return dialog;
	}
	

	/**
	 * Built on the main thread when the activity is created, so handleMessage runs on the UI
	 * thread; only what 1 has a case here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Shows the success panel and the message held by the same shopSpec that made the
				// submission.
				success.setVisibility(View.VISIBLE);
				NToast.showLong(CBlankPreActivity.this,shopSpec.getMessage());
				break;


			}
			super.handleMessage(msg);
		}
	};

}
