/*
 * Lists a member's aidou detail records page by page, 15 per page. doGet starts a worker that,
 * while holding the loadOver lock, asks NNetPersonalCenter to fill list with the current page. It
 * then messages myHandler, which refreshes shown from list on the main thread and notifies the
 * adapter. Pulling up fetches the next page unless loadOver is set. Pulling down installs a fresh
 * list, resets page to 1 and fetches again.
 */
package com.lorrarel.hua.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.activity.helper.PullToRefreshView;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.CPerIbean;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetPersonalCenter;

public class CPersonIbeanActivity extends Activity {
	private NApplication 					myApp = null;
	private ProgressDialog pDialog			=	null;
	/**
	 * Filled by background fetches, and replaced outright by the header refresh.
	 */
	private SafeList<CPerIbean> 	 		list = new SafeList<CPerIbean>();
	//列表显示的是list的副本，在主线程里取，后台取数不改它
	private SafeList<CPerIbean> 	 		shown = new SafeList<CPerIbean>();
	/**
	 * Next page to request; it advances only after a fetch that was not superseded and left
	 * loadOver false.
	 */
	private Integer							page		=	1;
	/**
	 * Serves both as the end-of-data flag and as the monitor that serializes fetches. The same
	 * object is passed to doGetIbeanList, and isTrue is read afterwards.
	 */
	private NBoolean						loadOver	=	new NBoolean(false);
	private static final String             PAGE_COUNT      = "15";
	private SharedPreferences prefs;
	private String							unique;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (NApplication)getApplication();
		setContentView(R.layout.main_personal_center_ibean_list_layout);
		prefs = getSharedPreferences("users", Activity.MODE_PRIVATE);
		unique = prefs.getString("unique", null);
		pDialog = new ProgressDialog(CPersonIbeanActivity.this);
		pDialog.setMessage("正在加载中...");

		findViewById(R.id.main_person_center_setting_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.main_person_ibean_list_title);
		title.setText("爱豆明细");
		final PullToRefreshView pullView = (PullToRefreshView) findViewById(R.id.personal_center_order_lv1);
		pullView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The footer animation is ended at once; the fetch itself signals completion
				// through the progress dialog.
				pullView.onFooterRefreshComplete();
				if (!loadOver.isTrue) {
					doGet();
				}
			}
		});
		pullView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pullView.onHeaderRefreshComplete();
				//换上新列表，正在进行的取数填的是旧列表
				loadOver.isTrue = false;
				list = new SafeList<CPerIbean>();
				shown = list.getSubList(0);
				myAdapter.notifyDataSetChanged();
				page = 1;
				doGet();
			}
		});
		ListView lv = (ListView)findViewById(R.id.personal_center_order_lv);
		lv.setAdapter(myAdapter);
		doGet();
	}

	private BaseAdapter myAdapter = new BaseAdapter() {
		@Override
		public View getView(int position, View cv, ViewGroup parent) {

			if(cv==null){
				cv = View.inflate(CPersonIbeanActivity.this, R.layout.main_personal_center_ibean_list_item,null);
			}
			// The adapter reads only shown, which changes only on the main thread.
			CPerIbean item =shown.get(position);
			TextView tv = (TextView)cv.findViewById(R.id.personal_center_oderlist_item_tv_sn);
			tv.setText(item.getC_detail());
			//赋值
			TextView tv1 = (TextView)cv.findViewById(R.id.personal_center_oderlist_item_tv_money);
			tv1.setText(item.getC_value()+"爱豆");
			
			TextView tv2 = (TextView)cv.findViewById(R.id.personal_center_oderlist_item_tv_time);
			tv2.setText(item.getC_date());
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


	public void doGet(){
		// The dialog is dismissed only by message 1 or NET_ERROR, so a superseded fetch leaves it
		// to the following fetch's message.
		pDialog.show();
		new Thread(){

			@Override
			public void run() {
				//一次只取一页（锁），重叠的上拉依次取下一页
				synchronized (loadOver) {
					//创建新的连接
					NNetPersonalCenter personalCenter = new NNetPersonalCenter();
					// The list reference is captured inside the lock, so a later comparison shows
					// whether a header refresh replaced it meanwhile.
					SafeList<CPerIbean> into = list;
					personalCenter.doGetIbeanList(myApp,into,page.toString(),PAGE_COUNT,unique,loadOver);
					/**
					 * 出错处理；取数时下拉刷新换了列表的，不动页码也不发消息
					 */
					if(NNetPersonalCenter.getErrorCode()==0){
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					}else if(into == list){
						// For example, page 2 loaded with more data remaining moves page to 3;
						// once loadOver is set, page stays put and footer pulls stop fetching.
						if (!loadOver.isTrue){
							page++;
						}
						NMessageUtil.sendMessage(myHandler, 1);
					}
				}
			}
		}.start();
	}
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				pDialog.dismiss();
				shown = list.getSubList(0);
				myAdapter.notifyDataSetChanged();
			}else if(msg.what==NNet.NET_ERROR){

				pDialog.dismiss();
				NToast.showLong(CPersonIbeanActivity.this,"网络连接错误");
			}
		}
	};

}
