/*
 * Shows one store's name and sale text and lets the user pay it an amount they type in. onCreate
 * reads the saved user number and the store id from the launching intent, and doGet loads the
 * store into myItem on a worker thread before myHandler fills the views or closes the screen.
 * Without a saved user number, a pay tap opens the login screen first, and a result code of 1 from
 * it runs doPay. doPay checks the amount against the user's balance and asks for confirmation. It
 * then posts the payment from a worker thread, and myHandler reports the outcome.
 */
package com.lorrarel.hua.activity.offline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrarel.hua.activity.CMainLoginActivity;
import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NDialog;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.NStoreInfo;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetModule;

public class AGStorePayActivity extends Activity {
	/**
	 * Message codes that the worker threads send to myHandler; NNet.NET_ERROR is handled there
	 * too.
	 */
	private static final int MSG_GET_OVER = 1;
	private static final int MSG_PAY_OVER = 2;
	private SharedPreferences prefs;
	public boolean isInit = false;
	/**
	 * Filled in place by doGetStoreById on the worker thread and read on the main thread only
	 * after MSG_GET_OVER reports success.
	 */
	private NStoreInfo myItem = new NStoreInfo();
	private NApplication myApp = null;
	private ProgressDialog pDialog = null;
	//用户编号
    private String unique;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		NApplication.getInstance().addActivity(this);
		this.myApp = (NApplication) this.getApplication();
        this.setContentView(R.layout.store_pay_layout);
        prefs = getSharedPreferences("users", MODE_PRIVATE);
        //获取用户编号
        unique = prefs.getString("unique", null);
		//获取启动本Activity的Intent 
		Intent in = this.getIntent();
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("正在加载中...");
		this.init();
		this.doGet(in.getStringExtra("info"));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void init() {
		this.findViewById(R.id.store_pay_bt_pay).setOnClickListener(clkListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a login started with request code 1 that returns result code 1 goes on to payment.
		if (requestCode == 1 && resultCode == 1) {
			doPay();//重新判断用户余额
		}
	}
	private void doPay() {
		EditText et = (EditText)findViewById(R.id.store_pay_et_money);
		final String money=et.getText().toString().trim();
		if ((money == null) || (money.length() == 0)) {
			et.setSelectAllOnFocus(true);
			NToast.showLong(this, "请输入正确付款金额");
			return;
		} else {
			// Input that is not a number and any exception while reading the balance both end in
			// the same prompt; for example "12.5" against a balance of "10" is stopped with the
			// balance message instead.
			try {
				Float amount = Float.valueOf(money);
				if (amount > Float.valueOf(myApp.getMyInfo().getMoney())) {
					NToast.showLong(this, "帐户余额不足");
					return;
				}
			} catch (Exception e) {
				et.setSelectAllOnFocus(true);
				NToast.showLong(this, "请输入正确付款金额");
				return;
			}
		}		
		NDialog dialog = new NDialog(this);
		dialog.setMessage("您确定要付款 "+money+"元 给"+myItem.getName()+"吗？");
		dialog.enableLeftButton("取消", null);
		// Only the confirm button has a listener, so cancelling just closes the dialog.
		dialog.enableRightButton("确定", new NDialog.OnClickListener() {
			@Override
			public void onClick(View v, int which) {
				pDialog.setMessage("正在结算，请稍候...");
				pDialog.show();
				pDialog.setCancelable(false);
				// The payment call runs off the main thread; the outcome goes back as the amount
				// string on success or the literal "failed", which myHandler compares against.
				new Thread() {
					public void run() {
				        NNetModule netModule = new NNetModule();
				    	Boolean ok = netModule.doPay(
				    			myApp.getMyInfo(),
				    			myApp.getMyInfo().getId(), 
				    			myItem.getId(), 
				    			myItem.getSellerId(), 
				    			myItem.getName(),
				    			money,
				    			myItem.getTel(),	//商家tel
				    			myApp.getMyInfo().getMobile(), 
				    			myApp.getMyInfo().getUserName(), 
				    			myItem.getCatId(), 
				    			myItem.getPhone());	//商家phone
				        NMessageUtil.sendMessage(myHandler, MSG_PAY_OVER, ok?money:"failed");
					}
		        }.start();
			}
		});
		dialog.show();
	}
	private void onGet() {
    	TextView tv = (TextView)findViewById(R.id.store_pay_tv_name);
    	tv.setText(myItem.getName());
    	tv = (TextView)findViewById(R.id.store_pay_tv_info);
    	tv.setText(myItem.getSale_p());    	
    }
	private void doGet(final String id) {
		pDialog.show();
		new Thread() {
			public void run() {
		        NNetModule netModule = new NNetModule();
		    	Boolean ok = netModule.doGetStoreById(id, myItem);
		    	NMessageUtil.sendMessage(myHandler, MSG_GET_OVER, ok);
			}
        }.start();		
	}
	private View.OnClickListener clkListener = new View.OnClickListener() {  
        @Override  
        public void onClick(View v) {
        	switch(v.getId()) {
            case R.id.title_item_bt_back:
            	finish();
        		break;
            case R.id.store_pay_bt_pay:
            	if(unique!=null){
            		doPay();
            	}else{
            		startActivityForResult(new Intent(AGStorePayActivity.this, CMainLoginActivity.class), 1);
            	}
            	break;
        	}
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);
            switch(msg.what) {
            case MSG_GET_OVER:
            	pDialog.dismiss();
            	// msg.obj is the Boolean that doGet sent; on failure the screen closes because
            	// there is no store to pay.
            	if((Boolean)msg.obj) {
            		onGet();
            	} else {
            		NToast.showLong(AGStorePayActivity.this, "获取店铺信息失败");
            		finish();
            	}
            	break;
            case MSG_PAY_OVER:
            	pDialog.dismiss();	
            	String payMoney=(String) msg.obj;
            	if(!payMoney.equals("failed"))
            	{
            		// Result code 1 tells the calling activity that the payment went through.
            		setResult(1);
    				NToast.showLong(AGStorePayActivity.this, "付款成功");
            		finish();
            	}else{
            		NToast.showLong(AGStorePayActivity.this, "付款失败");
            	}
            	break;
            // A network error only closes the progress dialog and leaves the screen open, so the
            // user can retry.
            case NNet.NET_ERROR:
            	pDialog.dismiss();
            	NToast.showLong(AGStorePayActivity.this, "网络连接错误");
            	break;
            }  
        }  
  
    };

	/**
	 * Rounds dp to pixels with the screen density; for example 10 dp at density 2.0 gives 20.5,
	 * which truncates to 20.
	 */
	public int dp2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
