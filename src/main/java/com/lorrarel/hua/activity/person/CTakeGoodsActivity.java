/*
 * Shows the user's orders awaiting receipt in a pull-to-refresh list, fetched on a background
 * thread with the stored "unique" value. onCreate wires the views and starts the first doGet. Each
 * doGet worker fills the shared list under loadOver's lock and posts a message to myHandler, which
 * on the main thread copies list into shown and redraws the adapter. A header pull swaps in a
 * fresh list and fetches again, while a footer pull fetches only while loadOver is false. The row
 * buttons reach onClick, which only shows toasts.
 */
package com.lorrarel.hua.activity.person;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NImageUtilEx;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.activity.helper.PullToRefreshView;
import com.lorrarel.hua.activity.helper.PullToRefreshView.OnFooterRefreshListener;
import com.lorrarel.hua.activity.helper.PullToRefreshView.OnHeaderRefreshListener;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.CMyOrderList;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.module.pay.CLinePay;
import com.lorrarel.hua.module.pay.COrderPay;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetPersonalCenter;
import com.lorrarel.hua.secutil.DateUtils;

public class CTakeGoodsActivity extends Activity implements OnClickListener{
	private static final int RQF_PAY = 0;
	private ProgressDialog pDialog = null;
	/**
	 * Filled by the worker thread through doTakeGoods. A header pull replaces the whole object, so
	 * a worker compares its own reference against this field before reporting.
	 */
	private SafeList<CMyOrderList> list = new SafeList<CMyOrderList>();
	//列表显示的是list的副本，在主线程里取
	private SafeList<CMyOrderList> shown = new SafeList<CMyOrderList>();
	/**
	 * Starts at 1 and is reset to 1 on a header pull. It grows by one only after a successful
	 * fetch that leaves loadOver false.
	 */
	private Integer page = 1;
	/**
	 * Serves both as the end-of-data flag and as the lock that doGet's workers hold. It is never
	 * reassigned, so every worker locks the same object even after list has been replaced.
	 */
	private NBoolean loadOver = new NBoolean(false);
	private NApplication myApp = null;
	private SafeList<COrderPay> coplist = new SafeList<COrderPay>();
	private SafeList<CLinePay> clplist = new SafeList<CLinePay>();
	private CLinePay clp;
	private COrderPay cop;
	private Dialog alertDialog;
	private String unique;
	private SharedPreferences preferences;
	private NImageUtilEx imageUtil;
	/**
	 * Holds the row most recently bound by getView. It is overwritten on every bind, so it only
	 * describes the current row inside that call.
	 */
	private CMyOrderList item;
	/**
	 * Message 1 means rows were loaded and NET_ERROR means a network error; both dismiss the
	 * progress dialog that doGet shows.
	 */
	private Handler myHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        if (msg.what == 1) {
	            pDialog.dismiss();
	            shown = list.getSubList(0);
	            myAdapter.notifyDataSetChanged();
	        } else if (msg.what == NNet.NET_ERROR) {
	            pDialog.dismiss();
	            NToast.showLong(CTakeGoodsActivity.this, "网络连接错误");
	        }
	    }
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		NApplication.getInstance().addActivity(this);
		setContentView(R.layout.personal_center_order_list_layout);
		myApp = (NApplication)getApplication();
		NApplication.getInstance().addActivity(CTakeGoodsActivity.this);
		imageUtil = new NImageUtilEx(myApp);
		preferences = getSharedPreferences("users", MODE_PRIVATE);
		// Null when no "unique" was saved in the "users" preferences; the value goes as read into
		// every doTakeGoods call.
		unique = preferences.getString("unique", null);
		
		pDialog = new ProgressDialog(this);
    	pDialog.setMessage("正在加载中...");
    	
		findViewById(R.id.title_item_bt_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		((TextView)findViewById(R.id.title_item_tv_title)).setText("待收货");
		
		// Both listeners call their RefreshComplete method first, so the pull indicator closes at
		// once and the progress dialog alone marks the fetch.
		final PullToRefreshView  refreshView = (PullToRefreshView)findViewById(R.id.personal_center_order_lv1);
		refreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				refreshView.onFooterRefreshComplete();
				// After any fetch that reports success, loadOver is true, so further footer pulls
				// do nothing until a header pull clears it.
				if(!loadOver.isTrue){
					doGet();
				}
			}
		});
		refreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				
				refreshView.onHeaderRefreshComplete();
				// A pull from the top restarts paging: reset the end flag, put a new empty list in
				// place (a fetch still running fills the old one) and redraw it before page 1 is
				// fetched again.
				loadOver.isTrue = false;
				list = new SafeList<CMyOrderList>();
				shown = list.getSubList(0);
				myAdapter.notifyDataSetChanged();
				page = 1;
				doGet();
				
			}
		});
		ListView lv = (ListView)findViewById(R.id.personal_center_order_lv);
		
		lv.setAdapter(myAdapter);
		lv.setDividerHeight(10);
		
		doGet();
	}
	//用来填充listView
	private BaseAdapter myAdapter = new BaseAdapter() {
		
		// Reuses the recycled row view when one is given, then rebinds every text, the image, the
		// state label and both buttons from shown, so nothing from the previous row is left
		// visible.
		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			if(cv == null){
				cv = View.inflate(CTakeGoodsActivity.this, R.layout.cmypersonal_center_order_list_item, null);
				
			}
			
			item = shown.get(position);
			
			TextView tv_sn=(TextView) cv.findViewById(R.id.cmypersonal_center_oderlist_item_tv_sn);
			tv_sn.setText(item.getOrder_sn());
			
			TextView tv_addtime=(TextView) cv.findViewById(R.id.cmypersonal_center_oderlist_item_tv_addtime);
			// add_time must be a decimal integer string; any other value, including an empty one,
			// makes parseInt throw NumberFormatException out of getView.
			int ltime=Integer.parseInt(item.getAdd_time());
			String time=DateUtils.getStrTime(item.getAdd_time());
			tv_addtime.setText(time);
			
			//意为：商品名称
			TextView tv_name=(TextView) cv.findViewById(R.id.cmypersonal_center_oderlist_item_name);
			tv_name.setText(item.getGoods_name());
			//意为：价格
			TextView tv_price=(TextView) cv.findViewById(R.id.cmypersonal_center_oderlist_item_text_price);
			tv_price.setText(item.getGoods_price());
			
			TextView tv_ibean=(TextView) cv.findViewById(R.id.cmypersonal_center_oderlist_item_text_ibean);
			tv_ibean.setText(item.getGoods_aidous());
			
			//意为：数量
			TextView tv_number=(TextView) cv.findViewById(R.id.cmypersonal_center_oderlist_item_text_number);
			tv_number.setText(item.getGoods_num());
			//意为：积分
			TextView tv_jifen=(TextView) cv.findViewById(R.id.cmypersonal_center_oderlist_item_text_jifen);
			tv_jifen.setText(item.getGoods_jifens());
			
			
			TextView tv_total=(TextView) cv.findViewById(R.id.cmypersonal_center_oderlist_item_text_total);
			tv_total.setText(item.getOrder_amount());
			
			TextView tv_state=(TextView) cv.findViewById(R.id.cmypersonal_center_orderlist_item_tv_state);
			// The state label is hidden on every row of this screen.
			tv_state.setVisibility(View.GONE);
			
			NImageViewEx mimage=(NImageViewEx) cv.findViewById(R.id.cmypersonal_center_oderlist_item_img);
		
			// When loadImage returns null the card_temp placeholder is set instead, which also
			// replaces the image a recycled view still showed.
			Bitmap bmp = imageUtil.loadImage(myApp, item.getGoods_image());
			
			if(bmp != null){
				mimage.setImageBitmapWidthAjust(bmp);
			}else{
				mimage.setImageResourceWidthAjust(R.drawable.card_temp);
			}
			
			// Every row's two buttons share the activity as their listener, so onClick can tell
			// which kind of button was pressed but not which order. The labels mean logistics
			// details and confirm receipt.
			Button bt_c = (Button)cv.findViewById(R.id.cmypersonal_center_orderlist_item_bt_cancle);
			bt_c.setOnClickListener(CTakeGoodsActivity.this);
			Button bt_m = (Button)cv.findViewById(R.id.cmypersonal_center_orderlist_item_bt_money);
			bt_m.setOnClickListener(CTakeGoodsActivity.this);
			bt_c.setVisibility(View.VISIBLE);
			bt_c.setText("物流明细");
			bt_m.setVisibility(View.VISIBLE);
			bt_m.setText("确认收货");
			
			return cv;
		}
		
		@Override
		public long getItemId(int position) {
			
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			
			return shown.get(position);
		}
		
		@Override
		public int getCount() {
			
			return shown.size();
		}
	};
	
	/**
	 * Must be called on the main thread after onCreate has built pDialog, because it shows the
	 * dialog before starting the worker. Each call starts a new thread; a call made while another
	 * fetch runs waits for loadOver's lock and then fetches in turn.
	 */
	public void doGet(){
		pDialog.show();
		new Thread(){
			@Override
			public void run() {
				// One fetch at a time holds loadOver's lock.
				synchronized (loadOver) {
					NNetPersonalCenter netCenter = new NNetPersonalCenter();
					// This call fills the shared list and sets loadOver itself; the adapter gets a
					// copy of the new rows only when the handler receives message 1 on the main
					// thread.
					SafeList<CMyOrderList> into = list;
					netCenter.doTakeGoods(unique, into, loadOver);
					// An error code of 0 is handled as a failed load; any other value counts as
					// success, acted on only for the list still shown (a header pull in between put
					// a new one).
					if(NNetPersonalCenter.getErrorCode() == 0){
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					}else if(into == list){
						// Example: on the first fetch page is 1. If doTakeGoods left loadOver
						// false, page becomes 2 before the flag is forced to true; if it had
						// already set the flag, page stays 1.
						if(!loadOver.isTrue){
							page++;
						}
						// doTakeGoods sends no page and gets every order, so a footer pull must
						// not add them again.
						loadOver.isTrue = true;
						NMessageUtil.sendMessage(myHandler, 1);
					}
				}
			}
		}.start();
	}
	@Override
	public void onClick(View v) {
		// Dispatches on the view id, which a given button shares across all rows, so both cases
		// only show a notice that the feature is still in development.
		switch (v.getId()) {		
		case R.id.cmypersonal_center_orderlist_item_bt_cancle:
			NToast.showShort(this, "物流明细正在开发中...");
			break;
		case R.id.cmypersonal_center_orderlist_item_bt_money:
			NToast.showShort(this, "确认收货正在开发中...");
			break;
		}
	}

}
