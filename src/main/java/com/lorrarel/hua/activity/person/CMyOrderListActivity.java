/*
 * Lists the member's orders with a progress dialog and pull-to-refresh. onCreate wires the title
 * bar, the refresh header and the list, then calls doGet. doGet fills list on a background thread
 * through the overridable load and posts a message to myHandler. On the main thread the handler
 * dismisses the dialog and, for message 1, takes shown from list and refreshes the adapter, which
 * reads only shown. Subclasses change the screen by overriding getTitleText and load.
 */
package com.lorrarel.hua.activity.person;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NImageUtilEx;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.activity.helper.PullToRefreshView;
import com.lorrarel.hua.activity.helper.PullToRefreshView.OnHeaderRefreshListener;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.CMyOrderList;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetPersonalCenter;
import com.lorrarel.hua.secutil.DateUtils;

/**
 * 个人中心--我的订单：会员的全部订单
 */
public class CMyOrderListActivity extends Activity {
	/**
	 * Created in onCreate before the first doGet, which shows it; myHandler dismisses it on each
	 * message it receives.
	 */
	private ProgressDialog pDialog = null;
	/**
	 * Filled by the loader thread and replaced by a new list on each header pull, so the adapter
	 * never reads it directly.
	 */
	protected SafeList<CMyOrderList> list = new SafeList<CMyOrderList>();
	/** the copy of list the adapter shows, taken on the main thread */
	private SafeList<CMyOrderList> shown = new SafeList<CMyOrderList>();
	/**
	 * Passed to every network load and also used as the lock in doGet, so at most one load of this
	 * screen runs at a time.
	 */
	protected NBoolean loadOver = new NBoolean(false);
	/**
	 * Read in onCreate from the "users" preferences; null when nothing is stored there, and handed
	 * as-is to the network call.
	 */
	protected String unique;
	private NApplication myApp = null;
	private NImageUtilEx imageUtil;

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, so both success and network error close the dialog.
			pDialog.dismiss();
			if (msg.what == 1) {
				// Only message 1 republishes data; shown is swapped here on the main thread, so
				// getCount and getView see one consistent list between refreshes.
				shown = list.getSubList(0);
				myAdapter.notifyDataSetChanged();
			} else if (msg.what == NNet.NET_ERROR) {
				NToast.showLong(CMyOrderListActivity.this, "网络连接错误");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_center_order_list_layout);
		myApp = (NApplication) getApplication();
		imageUtil = new NImageUtilEx(myApp);
		unique = getSharedPreferences("users", MODE_PRIVATE).getString("unique", null);
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("正在加载中...");
		findViewById(R.id.title_item_bt_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title_item_tv_title)).setText(getTitleText());
		final PullToRefreshView refreshView = (PullToRefreshView) findViewById(R.id.personal_center_order_lv1);
		refreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The header closes at once; the progress dialog shown by doGet marks the reload
				// instead.
				refreshView.onHeaderRefreshComplete();
				// a new list, so a load still running fills the old one
				list = new SafeList<CMyOrderList>();
				// Resetting shown right away empties the list on screen until the new load
				// arrives.
				shown = list.getSubList(0);
				myAdapter.notifyDataSetChanged();
				doGet();
			}
		});
		ListView lv = (ListView) findViewById(R.id.personal_center_order_lv);
		lv.setAdapter(myAdapter);
		lv.setDividerHeight(10);
		doGet();
	}

	protected String getTitleText() {
		return "我的订单";
	}

	/**
	 * Hook for subclasses: it fills into for this screen's kind of order and passes loadOver
	 * along.
	 */
	protected void load(NNetPersonalCenter netCenter, SafeList<CMyOrderList> into) {
		netCenter.doGetOrderList(unique, into, loadOver);
	}

	public void doGet() {
		pDialog.show();
		new Thread() {
			@Override
			public void run() {
				// Threads wait here in turn, so a pull made during a load starts its request only
				// after the earlier one ends.
				synchronized (loadOver) {
					// Keeps the list this load fills so it can be compared with list afterwards.
					SafeList<CMyOrderList> into = list;
					// After the load, an error code of 0 posts NET_ERROR; any other code posts 1
					// only when into is still the current list.
					load(new NNetPersonalCenter(), into);
					// a load for a list that a header pull has replaced meanwhile sends nothing
					if (NNetPersonalCenter.getErrorCode() == 0) NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					else if (into == list) NMessageUtil.sendMessage(myHandler, 1);
				}
			}
		}.start();
	}

	private BaseAdapter myAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			// A recycled row is reused when the list passes one; the item layout is inflated only
			// for new rows.
			if (cv == null) {
				cv = View.inflate(CMyOrderListActivity.this, R.layout.cmypersonal_center_order_list_item, null);
			}
			// Rows index shown and never list, since list may still be growing on the loader
			// thread.
			CMyOrderList item = shown.get(position);
			((TextView) cv.findViewById(R.id.cmypersonal_center_oderlist_item_tv_sn)).setText(item.getOrder_sn());
			((TextView) cv.findViewById(R.id.cmypersonal_center_oderlist_item_tv_addtime)).setText(DateUtils.getStrTime(item.getAdd_time()));
			((TextView) cv.findViewById(R.id.cmypersonal_center_oderlist_item_name)).setText(item.getGoods_name());
			((TextView) cv.findViewById(R.id.cmypersonal_center_oderlist_item_text_price)).setText(item.getGoods_price());
			((TextView) cv.findViewById(R.id.cmypersonal_center_oderlist_item_text_ibean)).setText(item.getGoods_aidous());
			((TextView) cv.findViewById(R.id.cmypersonal_center_oderlist_item_text_number)).setText(item.getGoods_num());
			((TextView) cv.findViewById(R.id.cmypersonal_center_oderlist_item_text_jifen)).setText(item.getGoods_jifens());
			((TextView) cv.findViewById(R.id.cmypersonal_center_oderlist_item_text_total)).setText(item.getOrder_amount());
			// Removes the coloured span markup from the state text, so "<span
			// style=&quot;color:#060&quot;>X</span>" becomes "X"; other markup is left as it is.
			String stateInfo = item.getState_info().replaceAll("<span style=&quot;color:#060&quot;>", "").replaceAll("</span>", "");
			((TextView) cv.findViewById(R.id.cmypersonal_center_orderlist_item_tv_state)).setText(stateInfo);
			NImageViewEx mimage = (NImageViewEx) cv.findViewById(R.id.cmypersonal_center_oderlist_item_img);
			// When loadImage returns no bitmap, the row gets the card_temp placeholder.
			Bitmap bmp = imageUtil.loadImage(myApp, item.getGoods_image());
			if (bmp != null) {
				mimage.setImageBitmapWidthAjust(bmp);
			} else {
				mimage.setImageResourceWidthAjust(R.drawable.card_temp);
			}
			// Both action buttons are hidden on every bind, so a recycled row never shows them.
			cv.findViewById(R.id.cmypersonal_center_orderlist_item_bt_cancle).setVisibility(View.GONE);
			cv.findViewById(R.id.cmypersonal_center_orderlist_item_bt_money).setVisibility(View.GONE);
			return cv;
		}

		@Override
		public long getItemId(int position) {
			// Ids are simply positions in shown.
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
