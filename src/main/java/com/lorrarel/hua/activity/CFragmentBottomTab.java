package com.lorrarel.hua.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 主界面：底部四个标签，选中哪个就在 realtabcontent 中显示它的 Fragment
 */
public class CFragmentBottomTab extends FragmentActivity {

	/** 首页 is kept while another tab shows (detached, not removed); its onDestroy ends the program once this shell finishes */
	private Fragment home = new CMainIndexFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bottom_tab);

		RadioGroup menu = (RadioGroup) findViewById(R.id.tab_rg_menu);
		menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Fragment fragment = null;
				switch (checkedId) {
				case R.id.tab_rb_1:
					fragment = home;
					break;
				case R.id.tab_rb_2:
					fragment = new CMainLoveShopFragment();
					break;
				case R.id.tab_rb_3:
					fragment = new CShopCarMainFragment();
					break;
				case R.id.tab_rb_4:
					fragment = new CPersonFragment();
					break;
				}
				if (fragment != null) {
					FragmentTransaction t = getSupportFragmentManager().beginTransaction().detach(home);
					t.replace(R.id.realtabcontent, fragment);
					if (fragment == home) {
						t.attach(home);
					}
					t.commit();
				}
			}
		});
		// setChecked, not menu.check: check() calls the listener twice, and the first tab is thrown away
		((RadioButton) findViewById(R.id.tab_rb_1)).setChecked(true);
	}
}
