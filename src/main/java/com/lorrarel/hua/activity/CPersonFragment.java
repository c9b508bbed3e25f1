/*
 * Shows either a login form or a member dashboard for one tab, depending on whether the "users"
 * preferences hold a "unique" value. When the value is present, onCreateView fetches the member
 * record on a worker thread. It then posts back through myHandler to parse the JSON into cmember,
 * switch layouts, fill the text views and wire the tiles and the menu list. Otherwise the login
 * layout is wired instead. Its login button calls saveUserData and then doLogin, which runs
 * onLogin off the main thread. doLogin reports the outcome to myHandler by message code, and the
 * handler opens CPersonCenterActivity or shows an error.
 */
package com.lorrarel.hua.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.activity.offline.AGPersonalCenterOrderList;
import com.lorrarel.hua.activity.person.CEvaluateActivity;
import com.lorrarel.hua.activity.person.CInComeActivity;
import com.lorrarel.hua.activity.person.CMyOrderListActivity;
import com.lorrarel.hua.activity.person.CTakeGoodsActivity;
import com.lorrarel.hua.activity.person.CanMoneyActivity;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.httputil.NHttpUtil;
import com.lorrarel.hua.module.CMemberUser;
import com.lorrarel.hua.module.NUserInfo;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.secutil.MD5Util;

import org.json.JSONObject;

/**
 * 手机个人中心的界面,在底部UI中显示的是个人中心界面
 * 分两种，一个是没有登录时的登录界面
 * 另外一个是登录之后的个人中心界面
 */
public class CPersonFragment extends Fragment {
	
	private NUserInfo 			info;
	private NApplication 		myApp 	= 	null;
	public  View 				parentView	=	null;
	private RelativeLayout 		layout_main_login;
	private RelativeLayout 		layout_main_person_center;
	/**
	 * Preferences named "users"; its "unique" entry decides which of the two layouts onCreateView
	 * shows.
	 */
	private SharedPreferences 	s;
	private EditText 			edit_name;
	private EditText 			edit_pass;
	private Button 				main_register;
	private Button 				main_login;
	private TextView 			backhome;
	private TextView 			pass_password;
	private String 				pass_result;
	private String 				user;
	private String 				pass;
	/**
	 * Token read from preferences in onCreateView and sent as the unique query parameter of the
	 * member info request.
	 */
	private String 				unique;


	/**
	 * Reused holder for several dashboard text views in turn, so it ends up pointing at the last
	 * one assigned.
	 */
	private TextView tv;
	 /**
	  * Sent by doLogin on success, always with a Boolean in obj, which handleMessage casts.
	  */
	 private static final int MSG_LOGIN_RET =1;
	private static final int MSG_LOGIN_FAILED=4;
	private NUserInfo 					Logininfo;
	public static final int MSG_CARD_HIDE = 101;
	private static final int 			MSG_NEW_VER	=	5;
	/**
	 * Set inside the posted runnable on the handler's thread; the dashboard text and every click
	 * handler below the null check depend on it being non-null.
	 */
	private CMemberUser					cmember;
	/**
	 * Menu labels; the index of each label must match the case numbers in the list item click
	 * switch, so reordering here changes which screen a row opens.
	 */
	private String[] list = {"收益小贴士","我的订单","待付款","待收货","待评价","帮助中心","商品收藏"};
	
	/**
	 * Rows come straight from the fixed list array. getView reuses a recycled row when given one
	 * and only replaces its label. getItem returns the position itself rather than the label.
	 */
	private BaseAdapter myAdapter = new BaseAdapter() {
		
		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			
			if(cv==null){
				cv = View.inflate(getActivity(), R.layout.main_shop_detail_list_item,null);
			}
			//TextView : tv
			TextView tv = (TextView)cv.findViewById(R.id.main_shop_detail_list_item_name);
				
			//赋值
			tv.setText(list[position]);
			
			return cv;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			return position;
		}
		
		@Override
		public int getCount() {
			
			return list.length;
		}
	};
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Results from worker threads therefore reach the views on that thread.
     */
    private Handler 				myHandler	=	new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            switch (msg.what) {
            case MSG_LOGIN_RET: {
                // Callers must put a Boolean in obj; a true value opens the person center, false
                // shows a warning dialog.
                if ((Boolean) msg.obj) {
                    Intent it_person = new Intent(getActivity(), CPersonCenterActivity.class);
                    startActivity(it_person);
                } else {
                    new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Warnning")
                            .setMessage("登录失败").setPositiveButton("确定", null).create()
                            .show();
                }
                break;
            }
            case MSG_LOGIN_FAILED: {
                NToast.showShort(getActivity(), "登录失败");
                break;
            }
            case NNet.NET_ERROR: {
                NToast.showShort(getActivity(), "网络连接错误");
                break;
            }
            default:
                break;
            }
                }
            };
            
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Runs each time the view is rebuilt, so the view fields and listeners are recreated and
    	// the login state is re-read from preferences every time.
    	myApp 		= 	(NApplication)getActivity().getApplication();
		info 		= 	myApp.getMyInfo();
		s = getActivity().getSharedPreferences("users", Context.MODE_PRIVATE);
    	parentView = inflater.inflate(R.layout.main_percer, container, false);
        layout_main_login = (RelativeLayout) parentView.findViewById(R.id.main_login);
        layout_main_person_center = (RelativeLayout) parentView.findViewById(R.id.main_person_center);
        edit_name = (EditText) parentView.findViewById(R.id.main_login_edit_name);
        edit_pass = (EditText)parentView.findViewById(R.id.main_login_edit_password);
        Logininfo = myApp.getMyInfo();
        // A null token means no stored login, which selects the login layout in the else branch.
        unique = s.getString("unique", null);
        if(unique!=null){
          // 个人信息在工作线程中获取, 取到后在界面线程中显示
          new Thread() {
            public void run() {
        	String str="http://www.mall.example/index.php?act=appuser&op=memberInfo";
        	String url=str+"&unique="+unique;
        	NHttpUtil util = NHttpUtil.open();
            final String ret = util.doGet(url);
            // Everything that touches views is posted back through myHandler, because views may
            // only be changed from the thread that owns them.
            myHandler.post(new Runnable() {
              public void run() {
            // getActivity returns null once the fragment is detached; returning here avoids
            // building Intents or toasts with no context.
            if (getActivity() == null) {
                return; // 已离开此标签页
            }
            if (ret == null) {
                NToast.showShort(getActivity(), "获取个人信息失败,请重新登录");
                Intent itlogin = new Intent(getActivity(), CMainLoginActivity.class);
                startActivity(itlogin);
              
            }
            // Expects a top-level "result" object holding all seven keys. If "result" is missing,
            // cmember is not reassigned. If a later key such as member_points is missing,
            // getString throws after cmember was created, leaving a partly filled but non-null
            // object. Both exceptions are only printed.
            try {
				JSONObject root = new JSONObject(ret);
				JSONObject resultObj=root.getJSONObject("result");
				cmember = new CMemberUser();
				cmember.setMember_id(resultObj.getString("member_id"));
				cmember.setMember_name(resultObj.getString("member_name"));
				cmember.setMember_turename(resultObj.getString("member_truename"));
				cmember.setAvailable_predeposit(resultObj.getString("available_predeposit"));
				cmember.setMember_points(resultObj.getString("member_points"));
				cmember.setMember_aidous(resultObj.getString("member_aidous"));
				cmember.setFreeze_predeposit(resultObj.getString("freeze_predeposit"));
			} catch (Exception e) {
				 e.printStackTrace();
			}
            // The dashboard is shown whether or not parsing succeeded.
            layout_main_login.setVisibility(View.GONE);
            layout_main_person_center.setVisibility(View.VISIBLE);
            // The back control is hidden because this layout is displayed inside the tab rather
            // than as its own screen.
            RelativeLayout img_back = (RelativeLayout)parentView.findViewById(R.id.main_person_center_back);
            img_back.setVisibility(View.GONE);
            ImageView img_setting  = (ImageView)parentView.findViewById(R.id.main_person_center_setting);
            img_setting.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(),CMainPersonSettingActivity.class));
				}
			});
            if(cmember!=null){
            	tv = (TextView)parentView.findViewById(R.id.main_person_center_text_name);
            	tv.setText(cmember.getMember_turename());
            	TextView tv_two = (TextView)parentView.findViewById(R.id.main_person_center_text_remark);
            	tv = (TextView)parentView.findViewById(R.id.main_person_center_text_time);
                Time t=new Time();
                t.setToNow();
                int year = t.year;
                int month = t.month;
                int monthDay=t.monthDay;
                int hour = t.hour;
                int minute = t.minute;
                int second = t.second;
                // Greeting chosen by local hour: 1–8 morning, 9–11 forenoon, 12–17 afternoon with
                // an empty remark, 18–23 evening. For example, hour 14 gives the afternoon
                // greeting. At hour 0 no branch matches, so both views keep their layout text.
                if(hour>0&&hour<9){
                	tv.setText("早上好");
                	tv_two.setText("鲜花笑脸轻轻扬，小鸟欢歌喜婉转，天空悠闲好蔚蓝，小溪幸福慢慢淌，晨风轻叩美窗棂，催你早起迎朝阳！");
                }
                if(hour>=9&&hour<12){
                	tv.setText("上午好");
                	tv_two.setText("晨的美好就如青草般芳香，如河溪般清澈，如玻璃般透明，如甘露般香甜。");
                }
                if(hour>=12&&hour<18){
                	tv.setText("下午好");
                	tv_two.setText("");
                }
                if(hour>=18&&hour<24){
                	tv.setText("晚上好");
                	tv_two.setText("深呼吸，甩掉所有脾气，淋场雨，放弃所有复杂，等彩虹，等待所有美丽，赞生命，如此伟大的信仰，睡一觉，和天亮，说句晚安。");
                }
                
                
                //这里是点击的三项分别对应的事件
                RelativeLayout rl_money = (RelativeLayout)parentView.findViewById(R.id.main_person_center_three_one_money);
                // Balance tile opens the offline order list screen.
                rl_money.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent int_money = new Intent(getActivity(),AGPersonalCenterOrderList.class);
						startActivity(int_money);
					}
				});
                RelativeLayout rl_one = (RelativeLayout)parentView.findViewById(R.id.main_person_center_three_one);
                rl_one.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
                RelativeLayout rl_two = (RelativeLayout)parentView.findViewById(R.id.main_person_center_three_two);
                rl_two.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent int_ibean = new Intent(getActivity(),CPersonIbeanActivity.class);
						startActivity(int_ibean);
					}
				});
                
                RelativeLayout rl_three = (RelativeLayout)parentView.findViewById(R.id.main_person_center_three_three);
                rl_three.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent int_point = new Intent(getActivity(),CPersonPointActivity.class);
						startActivity(int_point);
					}
				});
                
                
                
                //姓名 
                tv =(TextView)parentView.findViewById(R.id.main_person_center_text_member);
                tv.setText(cmember.getMember_name());
                //余额
                tv =(TextView)parentView.findViewById(R.id.main_person_center_three_one_num_money);
                tv.setText(cmember.getAvailable_predeposit());
                //爱豆 
                tv =(TextView)parentView.findViewById(R.id.main_person_center_three_one_num);
                tv.setText(cmember.getMember_aidous());
                tv =(TextView)parentView.findViewById(R.id.main_person_center_three_two_num);
                tv.setText(cmember.getMember_aidous());
                //积分 
                tv =(TextView)parentView.findViewById(R.id.main_person_center_three_three_num);
                tv.setText(cmember.getMember_points());
                
                
                ListView lv = (ListView)parentView.findViewById(R.id.main_person_center_radionbutton_list_layout);
                // Shares the fragment's single adapter instance, whose data never changes, so no
                // notify call is needed.
                lv.setAdapter(myAdapter);
                
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Positions 0–4 open an activity each; 5 and 6 only show a short toast
						// with the row's label.
						switch (position) {
						case 0:
							/**
							 * 收益小贴士
							 */
							Intent intent = new Intent(getActivity(), CInComeActivity.class);
							startActivity(intent);
							break;
						case 1:
							/**
							 * 我的订单
							 */
							Intent int_order = new Intent(getActivity(), CMyOrderListActivity.class);
							startActivity(int_order);
							break;
						case 2:
							/**
							 * 待付款
							 */
							Intent int_money = new Intent(getActivity(), CanMoneyActivity.class);
							startActivity(int_money);
							break;
						case 3:
							/**
							 * 待收货
							 */
							Intent int_tgoods = new Intent(getActivity(), CTakeGoodsActivity.class);
							startActivity(int_tgoods);
							break;
						case 4:
							/**
							 * 待评价
							 */
							Intent int_evaluate = new Intent(getActivity(), CEvaluateActivity.class);
							startActivity(int_evaluate);
							break;
						case 5:
							/**
							 * 帮助中心
							 */
							NToast.showShort(getActivity(),"帮助中心");
							break;
						case 6:
							/**
							 * 商品收藏
							 */
							NToast.showShort(getActivity(),"商品收藏");
							break;
						default:
							break;
						}

					}
				});
            }
              }
            });
            }
          }.start();
        }else{
        	// 设置为未登录
           layout_main_login.setVisibility(View.VISIBLE);
           layout_main_person_center.setVisibility(View.GONE);
           edit_name.setText(user);
           edit_pass.setText(pass_result);
           backhome = (TextView)parentView.findViewById(R.id.main_login_back_home);
           backhome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),CFragmentBottomTab.class);
				startActivity(intent);
			}
		});
           main_login = (Button)parentView.findViewById(R.id.main_login_button_one);
           main_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// saveUserData runs first and trims its input, while doLogin checks the raw text.
				// A name of three spaces is therefore skipped by saveUserData but still sent by
				// doLogin.
				saveUserData();
				doLogin();
			}
		});
           main_register = (Button)parentView.findViewById(R.id.main_login_register_button);
           main_register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent int_reg = new Intent(getActivity(),CMainRegisterActivity.class);
				startActivity(int_reg);
			}
		});
           pass_password = (TextView)parentView.findViewById(R.id.main_login_pass_password);
        } 
        return parentView;
    }


	/**
	 * @param context
	 * @return true 表示开启
	 */
	public boolean isNetworkConnected(Context context){
		// Returns false for a null context or when there is no active network; otherwise it
		// reports whether the active network is available.
		if(context != null){
			ConnectivityManager mConnectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if(mNetworkInfo != null){
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
    /*
     * 保存用户数据
     */
  private void saveUserData() {
      // Saving stops silently if either trimmed field is empty, so nothing is stored for blank
      // input.
      String user = edit_name.getText().toString().trim();
      if (user == null || user.length() == 0) {
          return;
      }
      String pass = edit_pass.getText().toString().trim();
      if (pass == null || pass.length() == 0) {
          return;
      }
      // Token and mobile come from the current app user info, and stay null when the app has none.
      String unique = null;
      String mobile = null;
      NUserInfo info = myApp.getMyInfo();
      if (info != null) {
          unique = info.getUnique();
          mobile = info.getMobile();
      }
      // Hands the typed name and password, plus the existing token and mobile, to the application
      // for storage.
      myApp.saveUser(user, pass, unique, mobile);
  }
  /*
   * 登录
   */
  private void doLogin() {

      final String userName = edit_name.getText().toString();
      final String password = edit_pass.getText().toString();
      if (userName == null || password == null || userName.length() <= 0 || password.length() <= 0) {
          return;
      }
      // onLogin performs a blocking HTTP request, so it runs on a new thread; only the outcome
      // code crosses back to myHandler.
      new Thread() {

          @Override
          public void run() {
              // A null result or the literal "error" counts as failure; any other string counts as
              // success and sends MSG_LOGIN_RET with true.
              String result = onLogin(userName, password, myApp.getMyInfo());
              if (result == null) {
                  NMessageUtil.sendMessage(myHandler, MSG_LOGIN_FAILED);
              } else if ("error".equals(result)) {
                  NMessageUtil.sendMessage(myHandler, MSG_LOGIN_FAILED);
              } else {
                  NMessageUtil.sendMessage(myHandler, MSG_LOGIN_RET, true);
              }

          }
      }.start();

  }
  public String onLogin(String userName, String password, NUserInfo info) {
      // The password is sent as an MD5 hex string produced by MD5Util, and the user name is
      // URI-encoded. Whether login succeeded is decided by the string that info.initJSONStr
      // returns for the raw response.
      String md5p = MD5Util.toMD5String(false, password);
      String ret = NHttpUtil.open().doGet(String.format("http://www.mall.example/index.php?act=appuser&op=login&user_name=%s&password=%s", Uri.encode(userName), md5p));
      return info.initJSONStr(ret);
  }
}
