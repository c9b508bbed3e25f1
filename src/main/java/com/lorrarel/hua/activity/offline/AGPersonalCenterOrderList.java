package com.lorrarel.hua.activity.offline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.activity.helper.PullToRefreshView;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.AGOrderInfo;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetPersonalCenter;

/**
 * 个人中心-线下消费记录列表 The class AGPersonalCenterOrderList.
 */
public class AGPersonalCenterOrderList extends Activity {

	/** doGETxxx网络时用的每页的数量. */
	private static final String PAGE_COUNT = "15";

	/** The my app. */
	private NApplication myApp = null;

	/** 进度对话框. progress dialog */
	private ProgressDialog pDialog = null;

	/** ListView的内容List. order list */
	private SafeList<AGOrderInfo> list = new SafeList<AGOrderInfo>();

	/** ListView显示的list副本, 在主线程里取. the copy of list the adapter shows */
	private SafeList<AGOrderInfo> shown = new SafeList<AGOrderInfo>();

	/** 当前页面. current page */
	private Integer page = 1;

	/** 加载结束判断变量. load over */
	private NBoolean loadOver = new NBoolean(false);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		NApplication.getInstance().addActivity(this);
		setContentView(R.layout.personal_center_order_list_layout);

		myApp = (NApplication) getApplication();
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("正在加载中...");

		findViewById(R.id.title_item_bt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title_item_tv_title)).setText("线下消费记录");
		
		final PullToRefreshView refreshView = (PullToRefreshView) findViewById(R.id.personal_center_order_lv1);
		refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The pull animation ends at once; progress is shown by pDialog. No request is
				// made once loadOver is set.
				refreshView.onFooterRefreshComplete();
				if (!loadOver.isTrue) {
					doGet();
				}
			}
		});
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Everything is reset before doGet(), because the worker thread reads page when it
				// runs; a request still running fills the old list, which a new one replaces.
				refreshView.onHeaderRefreshComplete();
				loadOver.isTrue = false;
				list = new SafeList<AGOrderInfo>();
				shown = list.getSubList(0);
				// The adapter is told right after the swap so the ListView does not ask for
				// positions that no longer exist.
				myAdapter.notifyDataSetChanged();
				page = 1;
				doGet();
			}
		});
		
		ListView lv = (ListView) findViewById(R.id.personal_center_order_lv);
		lv.setAdapter(myAdapter);

		doGet();
	}

	/**
	 * 向服务器获取消费记录列表信息. do get
	 */
	public void doGet() {
		pDialog.show();
		
		new Thread() {
			@Override
			public void run() {
				// One request at a time holds loadOver's lock, so overlapping pulls ask for
				// successive pages.
				synchronized (loadOver) {
					NNetPersonalCenter netPersonalCenter = new NNetPersonalCenter();
					// page is read on the worker thread, so this request uses its value at this
					// moment.
					SafeList<AGOrderInfo> into = list;
					netPersonalCenter.doGetPerOrderList(myApp.getMyInfo().getId(), into, page.toString(), PAGE_COUNT, loadOver);
					// Error code 0 posts NET_ERROR, which shows a connection error, and page stays the
					// same. Otherwise, for the list still shown (a header pull in between put a new
					// one), page advances unless loadOver is now set.
					if (NNetPersonalCenter.getErrorCode() == 0) {
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
						return;
					} else if (into == list) {
						if (!loadOver.isTrue) {
							page++;
						}
						NMessageUtil.sendMessage(myHandler, 1);
					}
				}
				
			}
		}.start();
		
	}
	
	/** Handler，用于切换UI. */
	private Handler myHandler = new Handler() {

		/**
		 * Handle message.
		 * 
		 * @param msg
		 *            the msg
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The adapter gets its copy and is notified on the main thread after the worker thread
			// finishes.
			if (msg.what == 1) {
				pDialog.dismiss();
				shown = list.getSubList(0);
				myAdapter.notifyDataSetChanged();
			}else if(msg.what == NNet.NET_ERROR){
				pDialog.dismiss();
				NToast.showLong(AGPersonalCenterOrderList.this, "网络连接错误");
			}
			
		}
	};

	/** listview的适配器. adapter */
	private BaseAdapter myAdapter = new BaseAdapter() {

		/** 返回状态中每一个item. the view */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused. All four fields are set on every bind, so no text carries over from
			// a previous row.
			if (convertView == null) {
				convertView = View.inflate(AGPersonalCenterOrderList.this, R.layout.personal_center_order_list_item, null);
			}
			AGOrderInfo orderInfo = shown.get(position);
			TextView tvSn = (TextView) convertView.findViewById(R.id.personal_center_oderlist_item_tv_sn);
			tvSn.setText(orderInfo.getOrderSN());
			
			TextView tvMoney = (TextView) convertView.findViewById(R.id.personal_center_oderlist_item_tv_money);
			tvMoney.setText(orderInfo.getMoney() + "元");
			
			TextView tvPlace = (TextView) convertView.findViewById(R.id.personal_center_oderlist_item_tv_place);
			tvPlace.setText(orderInfo.getPlace());
			
			TextView tvTime = (TextView) convertView.findViewById(R.id.personal_center_oderlist_item_tv_time);
			tvTime.setText(orderInfo.getOrderTime());

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as its id.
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

}
