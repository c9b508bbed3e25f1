/*
 * Shows one points-exchange product passed in the launching intent under "pointexchange": its
 * image, name, points, stock, exchange count, a quantity counter and a WebView with the product's
 * detail page. If a "unique" login token is stored, a background thread loads the member profile
 * into cmember. The exchange button needs that profile: it adds the chosen quantity to the points
 * cart, requests member content, checks the member's points, then opens either the add-address web
 * page or the points cart. Background threads report through myHandler, which refreshes myAdapter
 * on code 1 and shows a toast on NNet.NET_ERROR.
 */
package com.lorrarel.hua.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrarel.hua.activity.helper.NImageUtilEx;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.httputil.NHttpUtil;
import com.lorrarel.hua.module.CMemberUser;
import com.lorrarel.hua.module.CPointExchange;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetModule;

import org.json.JSONObject;

/**
 * 积分商品详情
 */
public class CPointDetialActivity extends Activity{
	
	private NApplication myApp = null;
	private NNetModule netModule;
	/**
	 * Rows appended by doGet, one server page per call; myAdapter reads from this list.
	 */
	private SafeList<CPointExchange> list = new SafeList<CPointExchange>();
	/**
	 * Next page number for doGet; it only advances while loadOver is false.
	 */
	private Integer page = 1;
	/**
	 * Set by the net module's page fetch; once true, page stops advancing.
	 */
	private NBoolean loadOver = new NBoolean(false);
	private TextView tv_name ,tv_points ,tv_stock_num ,tv_exchange_num;
	private static final String PAGE_COUNT = "9";
	private ImageView img_back;
	private Button shop_exchange;
	private CMemberUser cmember;
	private SharedPreferences prefs;
	private NImageUtilEx imgUtil;
	private WebView mWebView;
	private EditText edit_num;//用户填写的兑换数量
	/**
	 * Counter behind the +/- buttons. Typing in edit_num does not update it, so the buttons count
	 * from their own last value.
	 */
	private int edit_num_a;
	private String edit_num_s;
	/**
	 * Login token from the "users" preferences; null when none is stored, and then no profile
	 * fetch starts.
	 */
	private String unique;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_storepoint_detail);
		// permitAll lifts StrictMode checks on this thread, so network calls made on the UI thread
		// are not rejected.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		myApp = (NApplication) getApplication();
		NApplication.getInstance().addActivity(this);
		imgUtil = new NImageUtilEx(myApp);
		netModule = new NNetModule();
		//初始化用户登录信息
		prefs = getSharedPreferences("users",Context.MODE_PRIVATE);
		unique = prefs.getString("unique", null);
		
		if(unique != null){
			// The profile loads off the UI thread, and cmember stays null until the load succeeds.
			// A tap on exchange before then gets the "log in again" toast.
			new Thread() {
				public void run() {
			String url = String.format("http://www.mall.example/index.php?act=appuser&op=memberInfo");
            String uniqueUrl = url + "&unique="+unique;
            final NHttpUtil util = NHttpUtil.open();
            String ret = util.doGet(uniqueUrl);
            
            // A null response only shows a toast; execution still reaches the parse below, and any
            // exception there leaves cmember null.
            if(ret==null){
            	runOnUiThread(new Runnable() {
            		public void run() {
            	NToast.showShort(CPointDetialActivity.this, "获取个人信息失败,请重新登录");
            		}
            	});
            }
            try {
            	JSONObject jsonObj = new JSONObject(ret).getJSONObject("result");
				cmember = new CMemberUser();
				cmember.setMember_id(jsonObj.getString("member_id"));
				cmember.setMember_name(jsonObj.getString("member_name"));
				cmember.setMember_turename(jsonObj.getString("member_truename"));
	            cmember.setAvailable_predeposit(jsonObj.getString("available_predeposit"));
				cmember.setMember_points(jsonObj.getString("member_points"));
				cmember.setMember_aidous(jsonObj.getString("member_aidous"));
	            cmember.setFreeze_predeposit(jsonObj.getString("freeze_predeposit"));
			} catch (Exception e) {
				e.printStackTrace();
				cmember = null;
			}
				}
			}.start();
		}
		
		Intent intent = getIntent();
		// Every view filled below reads from this object, so the intent must carry it.
		final CPointExchange cspoints  = (CPointExchange) intent.getSerializableExtra("pointexchange");
		
		NImageViewEx nimg = (NImageViewEx) findViewById(R.id.main_storepoint_ditial_one_img);
		// The bitmap is downloaded off the UI thread and set on the UI thread. A null result shows
		// the card_temp placeholder.
		new Thread() {
			public void run() {
		Bitmap bmp = imgUtil.returnBitMap(cspoints.getP_imgage()); 
		runOnUiThread(new Runnable() {
			public void run() {
		if(bmp != null){
			nimg.setImageBitmap(bmp);
		}
		else{
			nimg.setImageResource(R.drawable.card_temp);
		}
			}
		});
			}
		}.start();
		
		tv_name = (TextView) findViewById(R.id.main_storepoint_detial_name);
		tv_name.setText(cspoints.getP_name());
		
		tv_points = (TextView) findViewById(R.id.main_storepoint_detial_proint);
		// Concatenation turns the numeric points into text for setText.
		tv_points.setText(cspoints.getP_points() + "");
		
		tv_stock_num = (TextView) findViewById(R.id.main_storepoint_detial_stock_num);
		tv_stock_num.setText(cspoints.getP_storgage());
		
		tv_exchange_num = (TextView) findViewById(R.id.main_storepoint_detial_exchange_num);
		tv_exchange_num.setText(cspoints.getP_show());
		
		img_back = (ImageView) findViewById(R.id.main_storepoint_detial_back);
		img_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//减
		Button bt_del = (Button) findViewById(R.id.main_storepoint_detial_del);
		//加
		Button bt_add = (Button) findViewById(R.id.main_storepoint_detial_add);
		//编辑框实时数量
		edit_num = (EditText) findViewById(R.id.main_storepoint_detial_edit_num);
		edit_num.setText("1");
		edit_num_s = edit_num.getText().toString();

		edit_num_a = Integer.parseInt(edit_num_s);
		
		// Example: at 1, a tap makes 0, shows "0", then resets to 1, shows "1" and warns; the
		// counter never stays below 1.
		bt_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_num_a -= 1;
				edit_num.setText(edit_num_a + "");
				if(edit_num_a < 1){
					edit_num_a = 1;
					edit_num.setText("1");
					NToast.showShort(CPointDetialActivity.this, "亲，您输入的数量太少了");
				}
				
			}
		});
		
		bt_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No upper bound is applied here; stock is not compared.
				edit_num_a += 1;
				edit_num.setText(edit_num_a + "");
			}
		});
		
		//立即兑换
		shop_exchange = (Button) findViewById(R.id.main_storepoint_detail_buy);
		shop_exchange.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if (cmember == null) {
					NToast.showShort(CPointDetialActivity.this, "获取个人信息失败,请重新登录");
					return;
				}
				// The cart add runs before the points check below and sends the field's raw text
				// as the quantity.
				addShop(cspoints.getP_id(),edit_num.getText().toString());//列表id
				
				getConn();
				//判断用户积分是否足够兑换
				float mypoint = Float.parseFloat(cmember.getMember_points());//用户拥有的积分
				// The "0" prefix makes empty text parse as 0. Example: 50 points each, text "3"
				// gives "03" = 3, needing 150; with member_points "120", the shortage toast is
				// shown.
				if(mypoint < cspoints.getP_points() * Float.parseFloat("0" + edit_num.getText())){//编辑框里的数量，即加入购物车的数量
					NToast.showShort(CPointDetialActivity.this, "您的积分不足");
				}else{
					String value = myApp.getMyInfo().getAddress();
					// An empty stored address opens the add-address page, keyed by unique; any
					// other value goes straight to the points cart.
					if("".equals(value)){
				    	//购物车增加地址
				    	String url = "http://www.mall.example/" + "index.php?act=appmember&op=address&type=add" + "&unique="+unique;
			    		String title = "增加收货地址";
			    		Intent intent_two = new Intent(CPointDetialActivity.this, CWebView.class);
			    		intent_two.putExtra("url", url);
			    		intent_two.putExtra("title", title);
			    		startActivity(intent_two);
				    }
					else{
						Intent intent_three = new Intent(CPointDetialActivity.this,CPointCarActivity.class);
						startActivity(intent_three);
					}
				}
			}
		});
		
		// Starts the first page load; page and loadOver carry state across later calls.
		doGet();
		
		//商品详情
		mWebView = (WebView) findViewById(R.id.main_storepoint_detial_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
		// The bridge is exposed to page scripts as "demo", and only on API 17 and up, where
		// @JavascriptInterface marks callable methods.
		mWebView.addJavascriptInterface(new Object() {
			@android.webkit.JavascriptInterface
			public void clickOnAndroid() {
				// Bridge calls arrive off the UI thread, so loadUrl is posted to myHandler to run
				// on the main thread.
				myHandler.post(new Runnable() {
					public void run() {
						mWebView.loadUrl("javascript:wave()");
					}
				});
			}
		}, "demo");
		}
		mWebView.loadUrl("http://www.mall.example/index.php?act=apppointprod&op=pGoodsDetail&id="+cspoints.getP_id());
		
	}
	 public void doGet() {
		 new Thread() {
		 public void run() {
		 // Requests 10 items per page, filling list and possibly setting loadOver.
		 netModule.doGetPointExchange(myApp,list,"10",page.toString(), loadOver);
		 // An error code of 0 marks a failed request here; any other value counts as success.
		 if (NNetModule.getErrorCode() == 0) {
		 NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
		 } else {
			 if ( ! loadOver.isTrue ) {
				 page++;
			 }
			 NMessageUtil.sendMessage(myHandler, 1);
		 }
		 }
		 }.start();
	 }
	 
	/**
	 * Created during construction on the main thread, so its messages are handled there.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// Refreshes rows for whatever doGet appended to list.
				myAdapter.notifyDataSetChanged();	
			}
			else if(msg.what == NNet.NET_ERROR){
				NToast.showLong(CPointDetialActivity.this, "网络连接错误");
				return;
			}
		}
	};
	
	private BaseAdapter myAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			if (cv == null) {
				cv = View.inflate(CPointDetialActivity.this ,R.layout.main_shop_detail_list_item, null);
			}
			CPointExchange item = list.get(position);
			TextView tv = (TextView) cv.findViewById(R.id.main_shop_detail_list_item_name);
			tv.setText(item.getName());
			return cv;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	};
	
	 /**
	  * Fire-and-forget: only a failure, via error code 0, is reported, as a toast through
	  * myHandler.
	  */
	 public void addShop(final String goods_id,final String goods_num){
		try {
			new Thread() {
			public void run() {
			netModule.doGetPointShopCar(myApp, goods_id, goods_num, unique);
			if (NNetModule.getErrorCode() == 0) {
			NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
			}
			}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
	 //后台请求用户相关内容
	 public void getConn(){
		 // Same pattern as addShop: runs the member-content request in the background and reports
		 // only failure.
		 try {
			new Thread(){
				public void run() {
					super.run();
						netModule.getContent(myApp, unique);
					if(NNetModule.getErrorCode() == 0){
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
}
