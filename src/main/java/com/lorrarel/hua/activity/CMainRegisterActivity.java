/*
 * Drives a registration screen: the get-code button reads the form, starts a background request
 * for a verification code for the phone number, and starts a 60-second countdown that keeps the
 * button disabled. The register button checks that both password fields match and then sends the
 * whole form on a background thread. Both worker threads assign the shared netModule field, which
 * myHandler reads back on the main thread after a worker posts MSG_GET_REG_OVER or NET_ERROR. On a
 * "success" result the handler shows the server message and opens the income screen; the back link
 * opens the bottom-tab screen.
 */
package com.lorrarel.hua.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrarel.hua.activity.helper.NLog;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.activity.person.CInComeActivity;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetModule;

public class CMainRegisterActivity extends Activity implements
		OnClickListener {

	/**
	 * Each worker thread assigns a new instance here and myHandler reads it, so the handler
	 * reports the result and message of the most recently started request.
	 */
	private NNetModule netModule;
	private NApplication myApp;

	private EditText edit_telphone;
	private EditText edit_plnum;
	private EditText edit_password;
	private EditText edit_password_two;
	private EditText edit_yanzhengma;
	private Button main_register;
	private TextView reg_back;
	private Button bt_getynum;
	/**
	 * Counts down 60000 ms in 1000 ms ticks and is started each time a code request is launched.
	 */
	private TimeCount time;
	
	
	/**
	 * These are snapshots of the form fields, refreshed by getEditText before each request and
	 * read by the worker threads.
	 */
	String tel;
	String daili;
	String pass;
	String passwordTwo;
	String yanzhengma;

	/*
	 * handler message type define
	 */
	private static final int MSG_GET_PIC_OVER = 0x0001;
	/**
	 * The register worker posts this when doGetReg returns true; the handler then inspects the
	 * result string.
	 */
	private static final int MSG_GET_REG_OVER = 0x0002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_register);
		
		time = new TimeCount(60000, 1000);

		myApp = (NApplication) getApplication();
		
		NApplication.getInstance().addActivity(this);

		main_register = (Button) findViewById(R.id.main_register_button);
		reg_back = (TextView) findViewById(R.id.main_register_back_home);

		bt_getynum = (Button) findViewById(R.id.main_register_button_getynum);
		main_register.setOnClickListener(this);
		reg_back.setOnClickListener(this);
		bt_getynum.setOnClickListener(this);
		
		intEdit();
	}

	public void intEdit() {
		 edit_telphone = (EditText) findViewById(R.id.main_register_tlph);

		 edit_plnum = (EditText) findViewById(R.id.main_register_edit_plnum);
		
		 edit_password = (EditText) findViewById(R.id.main_register_edit_password);

		 edit_password_two = (EditText)
		 findViewById(R.id.main_register_edit_password_two);

		 edit_yanzhengma = (EditText)
		 findViewById(R.id.main_register_edit_yanzhengma);
	}

	/**
	 * Copies the current text of all five fields into the string fields, turning empty fields into
	 * empty strings rather than null. It must run before getYanNum or getReg so they see what the
	 * user typed.
	 */
	public void getEditText() {
		 tel = edit_telphone.getText().toString();

		 daili =  edit_plnum.getText().toString();

		 pass = edit_password.getText().toString();

		 passwordTwo = edit_password_two.getText()
		 .toString();

		 yanzhengma = edit_yanzhengma.getText().toString();
	}
	
	
	/**
	 * Requests a verification code for tel on a new thread. Looper.prepare gives that thread a
	 * message queue for the toasts shown from it, and Looper.loop at the end keeps it processing
	 * that queue.
	 */
	public void getYanNum(){
		new Thread(){
			public void run(){
				Looper.prepare();
				netModule = new NNetModule();
				
				netModule.doGetRegName(tel);
				
				// An error code of 0 is treated as a network failure. It posts NET_ERROR, which the
				// handler shows as a connection error.
				if(NNetModule.getErrorCode() == 0){
					NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
				}
				else
				{
					// A result of "error" shows the server message; any other result is shown
					// itself, followed by a waiting prompt.
					if("error".equals(netModule.getResult())){
						NToast.showShort(CMainRegisterActivity.this, netModule.getMessage());
					}
					else{
						
						NToast.showLong(CMainRegisterActivity.this, netModule.getResult());
						NToast.showShort(CMainRegisterActivity.this, "正在获取验证码，请稍等。。。。");
						
					}
				}
				
				Looper.loop();
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_register_button_getynum:
			getEditText();
			// Only an empty phone number is rejected here, so any other text is sent. The
			// countdown starts right after the request thread is launched, without waiting for its
			// outcome.
			if("".equals(tel)){
				NToast.showShort(this, "请输入手机号码哟！");
			}
			else{
				getYanNum();
				time.start();
			}
			break;
		case R.id.main_register_button:
			getReg(null);
			break;
		case R.id.main_register_back_home:
			Intent it_reg = new Intent(this, CFragmentBottomTab.class);
			startActivity(it_reg);
			break;
		default:
			break;
		}
	}

	private void getReg(String key) {
		getEditText();
		// A password mismatch stops here with a toast and no request. Matching passwords, even if
		// both are empty, go to the server.
		if(pass.equals(passwordTwo)){
			new Thread() {
				public void run() {
					Looper.prepare();
					netModule = new NNetModule();
					boolean registered;
					registered = netModule.doGetReg(myApp,tel,pass,passwordTwo,daili,yanzhengma);
					// A true return from doGetReg posts MSG_GET_REG_OVER independently of this
					// check, so both messages can be sent for one request.
					if(NNetModule.getErrorCode() == 0){
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					}
					if(registered){
						NMessageUtil.sendMessage(myHandler, MSG_GET_REG_OVER);
					}

					Looper.loop();
				}
			}.start();
		}
		else{
			NToast.showShort(this, "亲,您两次输入的密码不一致");
		}
	}
	/**
	 * 处理网络访问
	 */
	private Handler myHandler = new Handler() {
		// Runs on the main thread, because the no-argument Handler binds to the Looper of the
		// thread that creates the activity.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case MSG_GET_REG_OVER: {
				NLog.logV("cmainregisteractivity-reg", netModule.getResult()
						+ "||" + netModule.getMessage());
				// Only the exact string "success" leads to the income screen; any other result
				// just shows the server message.
				if ("success".equals(netModule.getResult())) {

					NToast.showShort(CMainRegisterActivity.this,
							netModule.getMessage());
					try {
						new Thread() {
							public void run() {
								
								Intent it_two = new Intent(CMainRegisterActivity.this,
										CInComeActivity.class);
								startActivity(it_two);
								 
							}
						}.start();
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				else{
					NToast.showShort(CMainRegisterActivity.this,
							netModule.getMessage());
				}
				break;
			}
			case NNet.NET_ERROR: {
				NToast.showShort(CMainRegisterActivity.this, "网络连接错误");
				break;
			}
			}
		}
	};
	
	/**
	 * Each tick disables the code button and shows the remaining seconds; finishing re-enables it
	 * with a retry label and a hint.
	 */
	class TimeCount extends CountDownTimer {   
        public TimeCount(long millisInFuture, long countDownInterval) {   
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔   
        }   
        public void onFinish() {//计时完毕时触发   
        	bt_getynum.setText("重新验证");
        	NToast.showLong(CMainRegisterActivity.this, "发送成功后,未收到验证码,请点击重新验证");
        	bt_getynum.setClickable(true);
            }   
        public void onTick(long millisUntilFinished){//计时过程显示   
        	bt_getynum.setClickable(false);   
            // Integer division truncates, so 59500 ms left shows as 59.
            bt_getynum.setText(millisUntilFinished /1000 +"秒");   
            }   
        } 

}
