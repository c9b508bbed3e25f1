/*
 * A form screen for applying to become a partner: it collects contact name, phone, email and
 * address, checks that each one is filled in, then submits them in the background. The submission
 * also carries the store, apply and seller values taken from the launching Intent and the "unique"
 * value saved in the "users" preferences. The reply is handled on the UI thread. An exact
 * "success" reveals the success panel, and its back image opens the partner list.
 */
package com.lorrarel.hua.activity.partners;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.netutil.NNetPartners;

public class CPartnersAddActivity extends Activity implements View.OnClickListener{

	private EditText add_name;
	private EditText add_tel;
	private EditText add_email;
	private EditText add_area;
	/**
	 * Filled in onCreate from the Intent extras "storeid", "applyid" and "sellername"; stays null
	 * when an extra is absent.
	 */
	private String store_id;
	private String apply_id;
	private String seller_name;
	private String name;
	private String tel;
	private String email;
	private String area;
	/**
	 * Read from the "users" preferences; null when no "unique" entry was ever saved, and passed on
	 * unchanged to the submission.
	 */
	private String unique;
	private Button partners_add_button;
	private SharedPreferences s;
	private ImageView partners_add_back_img;
	private NApplication myApp;
	private RelativeLayout partners_add_sucess;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.parters_add);
		
		
		myApp = (NApplication) getApplication();
		// 添加Activity到堆栈
		NApplication.getInstance().addActivity(this);
		
		s=getSharedPreferences("users",MODE_PRIVATE);
		unique=s.getString("unique", null);
		
		Intent intent = getIntent();  
		store_id = intent.getStringExtra("storeid");
		apply_id = intent.getStringExtra("applyid");
		seller_name = intent.getStringExtra("sellername");
		
		
		add_name = (EditText) findViewById(R.id.parters_add_name);
		add_tel = (EditText) findViewById(R.id.parters_add_tel);
		add_email = (EditText) findViewById(R.id.parters_add_emial);
		add_area = (EditText) findViewById(R.id.parters_add_area);
		partners_add_button = (Button) findViewById(R.id.parters_add_button);
		partners_add_back_img = (ImageView) findViewById(R.id.partners_add_sucess_back_img);
		partners_add_sucess = (RelativeLayout) findViewById(R.id.partners_add_sucess);
		partners_add_button.setOnClickListener(this);
		partners_add_back_img.setOnClickListener(this);
		
	}
	
	/**
	 * Must run before the empty checks in onClick; trimming makes a field holding only spaces
	 * count as empty.
	 */
	private void getEditText(){
		
		name = add_name.getText().toString().trim();
		tel = add_tel.getText().toString().trim();
		email = add_email.getText().toString().trim();
		area = add_area.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.parters_add_button:

			getEditText();
			// Only the first empty field is reported: with a name and a blank phone, the phone
			// toast shows and email and address are not checked.
			if("".equals(name)){
				NToast.showShort(CPartnersAddActivity.this, "请填写联系人姓名");
			}else if("".equals(tel)){
				NToast.showShort(CPartnersAddActivity.this, "请填写联系电话");
			}else if("".equals(email)){
				NToast.showShort(CPartnersAddActivity.this, "请填写联系邮箱");		
			}else if("".equals(area)){
				NToast.showShort(CPartnersAddActivity.this, "请填写联系地址");		
			}else{
				//申请在工作线程中提交, 结果回到界面线程显示
				new Thread() {
					public void run() {
				NNetPartners np = new NNetPartners();
				// Runs on the worker thread so the network call stays off the UI thread; only the
				// exact string "success" counts as success, so null or any other reply shows the
				// failure toast.
				final String result = np.togetpartners(myApp,store_id,apply_id,seller_name,name,email,tel,area,unique);
				runOnUiThread(new Runnable() {
					public void run() {
				if("success".equals(result)){
					partners_add_sucess.setVisibility(View.VISIBLE);
				}else{
					NToast.showLong(CPartnersAddActivity.this, "加盟商申请失败，重新申请");
				}
					}
				});
					}
				}.start();
			}
			break;
		case R.id.partners_add_sucess_back_img:
			// Opens the list screen without finishing this one, so the form stays on the back
			// stack.
			Intent intent_imgback = new Intent(CPartnersAddActivity.this,CPartnersListMainActivity.class);
			startActivity(intent_imgback);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes the screen; repeated events from a held key fall
		// through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
