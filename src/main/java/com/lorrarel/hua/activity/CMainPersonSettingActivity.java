/*
 * Settings screen with a single list entry that logs out. The click clears the saved user through
 * NApplication, blanks the in-memory user's unique and id, then starts the bottom-tab main screen
 * and finishes this one.
 */
package com.lorrarel.hua.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorrarel.hua.application.NApplication;

/**
 * 个人中心--设置：退出登录
 */
public class CMainPersonSettingActivity extends Activity {

	private String[] list = {"退出登录"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_person_center_setting);
		findViewById(R.id.main_person_center_setting_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView lv = (ListView) findViewById(R.id.mylistview_1);
		// Reuses the shop detail row layout; ArrayAdapter puts each string into that layout's name
		// TextView.
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.main_shop_detail_list_item, R.id.main_shop_detail_list_item_name, list));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The click ignores position, which works only because the list has one entry; adding
			// entries needs a branch on position.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 退出登录：清除保存的用户
				((NApplication) getApplication()).saveUser(null, null, null, null);
				((NApplication) getApplication()).getMyInfo().setUnique(null);
				((NApplication) getApplication()).getMyInfo().setId(null);
				startActivity(new Intent(CMainPersonSettingActivity.this, CFragmentBottomTab.class));
				finish();
			}
		});
	}
}
