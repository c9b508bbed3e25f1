/*
 * Builds the personal-centre screen: it loads the user info from the application, checks the saved
 * login in the "users" preferences, then fills in name, balances and a greeting chosen by the
 * current hour. It also wires the tiles and a seven-row list to other screens. The list rows come
 * from the list array through myAdapter, and each row position maps to one case in the item click
 * switch. Back presses open the bottom-tab screen; a second press within four seconds sends the
 * user to the home screen and ends the process, using the static isExit flag shared by these
 * presses.
 */
package com.lorrarel.hua.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.activity.offline.AGPersonalCenterOrderList;
import com.lorrarel.hua.activity.person.CEvaluateActivity;
import com.lorrarel.hua.activity.person.CInComeActivity;
import com.lorrarel.hua.activity.person.CMyOrderListActivity;
import com.lorrarel.hua.activity.person.CTakeGoodsActivity;
import com.lorrarel.hua.activity.person.CanMoneyActivity;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.NUserInfo;

import java.util.Timer;
import java.util.TimerTask;

public class CPersonCenterActivity extends Activity {
	private RelativeLayout person_back;
	private ImageView person_setting;
	private NApplication myApp = null;
	private NUserInfo info = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_person_center);
		// Above API level 9 the main-thread policy is replaced with one that permits everything,
		// so disk and network calls on this thread are not flagged.
		if (Build.VERSION.SDK_INT > 9) {
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}
		myApp = (NApplication) getApplication();
		
		NApplication.getInstance().addActivity(this);
		
		try {
			// info is read from the application and later saved back through saveInfo. Any
			// exception in this block is only printed, and setup continues.
			info = myApp.getMyInfo();
			SharedPreferences prefs =getSharedPreferences("users", Context.MODE_PRIVATE);
			// Both keys default to null when absent; only a null password triggers the
			// empty-password toast.
			String user = prefs.getString("user", null);
			String password = prefs.getString("pass", null);
					if (password != null) {
						// Shifts every byte of the stored string, encoded with the platform
						// default charset, down by one.
						byte[] passwordbyte = password.getBytes();
						for (int i = 0; i < passwordbyte.length; i++) {
							passwordbyte[i] = (byte)(passwordbyte[i]-1);
						}
						String decryptedPassword = passwordbyte.toString();
					if (info != null) {
						// The application's list is loaded via getMylist only when a password is
						// saved and info is non-null.
						myApp.getMylist();
					}
				} else {
					NToast.showShort(this, "密码不能为空");
				}
				myApp.saveInfo(info);

			} catch (Exception e) {
				e.printStackTrace();
			}
		
		person_back = (RelativeLayout) findViewById(R.id.main_person_center_back);
		person_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent int_home = new Intent(CPersonCenterActivity.this, CFragmentBottomTab.class);
				startActivity(int_home);
			}
		});
		
		person_setting = (ImageView) findViewById(R.id.main_person_center_setting);
		person_setting.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it_setting = new Intent(CPersonCenterActivity.this, CMainPersonSettingActivity.class);
				startActivity(it_setting);
			}
		});
		// From here on, info supplies the text for the name, member name, money, aidou and point
		// views.
		TextView tv = (TextView) findViewById(R.id.main_person_center_text_name);
		tv.setText(info.getTrueName());
		
		TextView tv_two = (TextView) findViewById(R.id.main_person_center_text_remark);
		
		TextView tv1 = (TextView) findViewById(R.id.main_person_center_text_time);
		
		Time now = new Time();
		now.setToNow();
		int year = now.year;
		int month = now.month;
		int monthDay = now.monthDay;
		int hour = now.hour;
		int minute = now.minute;
		int second = now.second;
		// The four ranges cover hours 0 to 23 without overlap, so exactly one greeting applies.
		// For example, hour 14 takes the afternoon branch with an empty remark.
		if (hour>=0&&hour<9) {
			tv1.setText("早上好");
			tv_two.setText("睁开眼，缓一缓；快起床，伸懒腰；笑一笑，美好的一天又开始了。");
		}if (hour>=9&&hour<12) {
			tv1.setText("上午好");
			tv_two.setText("睡去昨天的疲惫，忘却昨天的烦恼，睁开今天的双眼，打开今天的美好。早上好!");
		}if (hour>=12&&hour<18) {
			tv1.setText("下午好");
			tv_two.setText("");
		}
		if (hour>=18&&hour<24) {
			tv1.setText("晚上好");
			tv_two.setText("可以孤单，但不许孤独；可以寂寞，但不许空虚；可以消沉，但不许堕落；可以失望，但不许放弃。没有伞的孩子必须努力奔跑。");
		}
		
		RelativeLayout rl_money = (RelativeLayout) findViewById(R.id.main_person_center_three_one_money);
		rl_money.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent int_money = new Intent(CPersonCenterActivity.this, AGPersonalCenterOrderList.class);
				startActivity(int_money);
			}
		});
		
		RelativeLayout rl_one = (RelativeLayout) findViewById(R.id.main_person_center_three_one);
		rl_one.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NToast.showShort(CPersonCenterActivity.this, "爱豆总额明细，正在维护");
			}
		});
		
		RelativeLayout rl_two = (RelativeLayout) findViewById(R.id.main_person_center_three_two);
		rl_two.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent int_ibean = new Intent(CPersonCenterActivity.this, CPersonIbeanActivity.class);
				startActivity(int_ibean);
			}
		});
		
		RelativeLayout rl_three = (RelativeLayout) findViewById(R.id.main_person_center_three_three);
		rl_three.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent int_point = new Intent(CPersonCenterActivity.this, CPersonPointActivity.class);
				startActivity(int_point);
			}
		});
		
		TextView tv2 = (TextView) findViewById(R.id.main_person_center_text_member);
		tv2.setText(info.getUserName());
		
		TextView tv3 = (TextView) findViewById(R.id.main_person_center_three_one_num_money);
		tv3.setText(info.getMoney());
		
		TextView tv4 = (TextView) findViewById(R.id.main_person_center_three_one_num);
		tv4.setText(info.getAidous());
		
		// This tile shows the same getAidous value as the total above.
		TextView tv5 = (TextView) findViewById(R.id.main_person_center_three_two_num);
		tv5.setText(info.getAidous());
		
		TextView tv6 = (TextView) findViewById(R.id.main_person_center_three_three_num);
		tv6.setText(info.getPoint());
		
		ListView lv = (ListView) findViewById(R.id.main_person_center_radionbutton_list_layout);
		lv.setAdapter(myAdapter);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the order of the list array: 0 income tips, 1 orders, 2
				// awaiting payment, 3 awaiting receipt, 4 awaiting review. Positions 5 and 6 only
				// show a toast.
				switch (position) {
				case 0:
					Intent intent = new Intent(CPersonCenterActivity.this, CInComeActivity.class);
					startActivity(intent);
					
					break;
				case 1:
					Intent int_order = new Intent(CPersonCenterActivity.this, CMyOrderListActivity.class);
					startActivity(int_order);
					break;
				case 2:
					Intent int_money = new Intent(CPersonCenterActivity.this, CanMoneyActivity.class);
					startActivity(int_money);
					break;
				case 3:
					Intent int_tgoods = new Intent(CPersonCenterActivity.this, CTakeGoodsActivity.class);
					startActivity(int_tgoods);
					break;
				case 4:
					Intent int_evaluate = new Intent(CPersonCenterActivity.this, CEvaluateActivity.class);
					startActivity(int_evaluate);
					break;
				case 5:
					NToast.showShort(CPersonCenterActivity.this, "帮助中心");
					break;
				case 6:
					NToast.showShort(CPersonCenterActivity.this, "商品收藏");
					break;

				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Being static, the flag outlives any single instance of this activity for the life of the
	 * process. The timer resets it to false four seconds after a first press.
	 */
	private static Boolean isExit = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean handled = true;
        // Every back press first opens the bottom-tab screen. Then a press while isExit is false
        // arms the flag and shows an exit hint.
        if(keyCode == KeyEvent.KEYCODE_BACK){
           Intent intent = new Intent(this,CFragmentBottomTab.class);
           startActivity(intent);
            if(isExit == false){
                isExit = true;
                //两次点击间隔小于某个时间就退出程序
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                // A new Timer is created for each first press; its task clears isExit after 4000
                // ms, so only a second press inside that window exits.
                Timer tExit = new Timer();
                tExit.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 4000);
            }else{
                //退出当前程序，退回android桌面
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Brings the home screen forward as a new task, then System.exit(0) ends the
                // process.
                startActivity(startMain);
                System.exit(0);
            }
        }else{
            // Other keys keep the default handling and return its result.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
	
	/**
	 * These are the row labels, and getCount uses the array's length. A new row needs a matching
	 * case in the click switch to do anything.
	 */
	private String[] list =  {"收益小贴士", "我的订单", "待付款", "待收货", "待评价", "帮助中心", "商品收藏"};

	private BaseAdapter myAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			// Inflates a row only when no recycled view is passed in. The label is set on every
			// call, because recycled rows still hold old text.
			if(cv == null){
				cv = View.inflate(CPersonCenterActivity.this, R.layout.main_shop_detail_list_item, null);
			}
				TextView tv = (TextView) cv.findViewById(R.id.main_shop_detail_list_item_name);
				tv.setText(list[position]);
			
			return cv;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the label.
			return position;
		}

		@Override
		public int getCount() {
			return list.length;
		}
	};
}
