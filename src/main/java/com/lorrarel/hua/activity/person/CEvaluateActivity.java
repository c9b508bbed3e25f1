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

/**
 * Screen listing orders awaiting evaluation. Rows are appended page by page through
 * pull-to-refresh, and item buttons route to this activity's onClick.
 */
public class CEvaluateActivity extends Activity implements OnClickListener {

	private ProgressDialog pDialog = null;
	private CMyOrderList item;
	private Dialog alertDialog;
	private NImageUtilEx imageUtil;// image util

	private String unique;

	private SharedPreferences preferences; // saved user data

	private SafeList<CMyOrderList> list = new SafeList<CMyOrderList>();
	// the copy of list the adapter shows, taken on the UI thread
	private SafeList<CMyOrderList> shown = new SafeList<CMyOrderList>();

	private Integer page = 1;
	private NBoolean loadOver = new NBoolean(false);
	private NApplication myApp = null;
	
	private SafeList<COrderPay> coplist = new SafeList<COrderPay>();
	private SafeList<CLinePay> clplist = new SafeList<CLinePay>();
	
	private COrderPay cop;
	private CLinePay clp;
	private static final int RQF_PAY = 0;

	/**
	 * Built on the thread that creates the activity, so handleMessage runs on the UI thread. what
	 * 1 means a fetch finished and NET_ERROR means a network error; both close the dialog that doGet
	 * showed.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				pDialog.dismiss();
				shown = list.getSubList(0);
				myAdapter.notifyDataSetChanged();
			} else if( msg.what == NNet.NET_ERROR){
				pDialog.dismiss();
				NToast.showLong(CEvaluateActivity.this, "网络连接错误");
					
			}
		}
	};
	
	private BaseAdapter myAdapter = new BaseAdapter() {

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(CEvaluateActivity.this,
						R.layout.cmypersonal_center_order_list_item, null);
			}

			// Overwrites the shared field item on every bind, so it holds the last row drawn, not
			// necessarily the row a button belongs to.
			item = shown.get(position);
			// title
			TextView tv_sn = (TextView) convertView
					.findViewById(R.id.cmypersonal_center_oderlist_item_tv_sn);
			tv_sn.setText(item.getOrder_sn());
			// created time
			TextView tv_addtime = (TextView) convertView
					.findViewById(R.id.cmypersonal_center_oderlist_item_tv_addtime);
			// add_time must be a decimal string that fits in an int, or parseInt throws
			// NumberFormatException while the row is drawn.
			int ltime = Integer.parseInt(item.getAdd_time());
			String time = DateUtils.getStrTime(item.getAdd_time());
			tv_addtime.setText(time);

			// 商品名字
			TextView tv_name = (TextView) convertView
					.findViewById(R.id.cmypersonal_center_oderlist_item_name);

			tv_name.setText(item.getGoods_name());

			// 单价
			TextView tv_price = (TextView) convertView
					.findViewById(R.id.cmypersonal_center_oderlist_item_text_price);

			tv_price.setText(item.getGoods_price());

			// 我豆
			TextView tv_ibean = (TextView) convertView
					.findViewById(R.id.cmypersonal_center_oderlist_item_text_ibean);

			tv_ibean.setText(item.getGoods_aidous());

			// 数量
			TextView tv_number = (TextView) convertView
					.findViewById(R.id.cmypersonal_center_oderlist_item_text_number);

			tv_number.setText(item.getGoods_num());

			// 积分
			TextView tv_jifen = (TextView) convertView
					.findViewById(R.id.cmypersonal_center_oderlist_item_text_jifen);

			tv_jifen.setText(item.getGoods_jifens());

			// 订单金额
			TextView tv_total = (TextView) convertView
					.findViewById(R.id.cmypersonal_center_oderlist_item_text_total);

			tv_total.setText(item.getOrder_amount());

			// 订单状态
			TextView tv_state = (TextView) convertView
					.findViewById(R.id.cmypersonal_center_orderlist_item_tv_state);
			String stateInfo = item.getState_info();
			// replaceAll takes a regex, but neither pattern has metacharacters, so both match
			// literally. Only this exact colour span is removed; any other markup stays in the
			// text.
			stateInfo = stateInfo.replaceAll("<span style=&quot;color:#060&quot;>", "");
			stateInfo = stateInfo.replaceAll("</span>", "");
			tv_state.setText(stateInfo);
						
			// 图片
			NImageViewEx mimage = (NImageViewEx) convertView
					.findViewById(R.id.cmypersonal_center_oderlist_item_img);

			// A null bitmap falls back to the card_temp placeholder, so recycled rows never keep
			// another order's image.
			Bitmap bmp = imageUtil.loadImage(myApp, item.getGoods_image());
			if (bmp != null) {
				mimage.setImageBitmapWidthAjust(bmp);
			} else {
				mimage.setImageResourceWidthAjust(R.drawable.card_temp);
			}
			// 取消
			Button bt_c = (Button) convertView
					.findViewById(R.id.cmypersonal_center_orderlist_item_bt_cancle);
			bt_c.setOnClickListener(CEvaluateActivity.this);

			// 交易评价
			Button bt_m = (Button) convertView
					.findViewById(R.id.cmypersonal_center_orderlist_item_bt_money);
				// Set on every bind because convertView is recycled and may come from a row where
				// the button was hidden.
				bt_m.setVisibility(View.VISIBLE);
			bt_m.setText("交易评价");
			bt_m.setOnClickListener(CEvaluateActivity.this);
			
			return convertView;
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		NApplication.getInstance().addActivity(this);
		setContentView(R.layout.personal_center_order_list_layout);
		myApp = (NApplication) getApplication();
		NApplication.getInstance().addActivity(this);
		imageUtil = new NImageUtilEx(myApp);
		// 有关preferences的语句
		preferences = getSharedPreferences("users", MODE_PRIVATE);

		unique = preferences.getString("unique", null);

		pDialog = new ProgressDialog(this);
		pDialog.setMessage("正在加载中...");
		
		findViewById(R.id.title_item_bt_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		((TextView) findViewById(R.id.title_item_tv_title)).setText("待评价");

		final PullToRefreshView refreshView = (PullToRefreshView) this
				.findViewById(R.id.personal_center_order_lv1);

		// 底部刷新
		refreshView
				.setOnFooterRefreshListener(new OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// Completes the footer animation at once, before the fetch. No fetch is
						// made once loadOver is set.
						refreshView.onFooterRefreshComplete();
						if (loadOver.isTrue != true) {
							doGet();
						}
					}
				});

		// 顶部刷新
		refreshView
				.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// A header pull restarts paging: it clears loadOver, puts a new empty list
						// in place (a fetch still running fills the old one), redraws it empty, and
						// sets page back to 1 before fetching.
						refreshView.onHeaderRefreshComplete();
						loadOver.isTrue = false;
						list = new SafeList<CMyOrderList>();
						shown = list.getSubList(0);
						myAdapter.notifyDataSetChanged();
						page = 1;
						doGet();
					}
				});

		ListView lv = (ListView) this
				.findViewById(R.id.personal_center_order_lv);

		lv.setAdapter(myAdapter);
		lv.setDividerHeight(10);

		doGet();
	}

	// 请求数据
	public void doGet() {
		pDialog.show();
		// Runs the network call off the UI thread, one at a time (the lock). doEvaluate fills list
		// and loadOver directly while the adapter reads its copy, and results reach the UI only
		// through myHandler.
		new Thread() {
			@Override
			public void run() {
				synchronized (loadOver) {
					NNetPersonalCenter netCenter = new NNetPersonalCenter();
					SafeList<CMyOrderList> into = list;
					netCenter.doEvaluate(unique, into, loadOver);

					// error code 0 is treated as a network error
					if (NNetPersonalCenter.getErrorCode() == 0) {
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					} else if (into == list) {
						// Only a fetch for the list still shown gets here (a header pull in between
						// put a new one). page advances only while the server has more to give.
						if (loadOver.isTrue != true) {
							page++;
						}
						// doEvaluate sends no page and gets every order, so a footer pull must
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
		// Only the evaluate button does anything. The cancel button also sends clicks here but
		// falls into default.
		switch (v.getId()) {
		case R.id.cmypersonal_center_orderlist_item_bt_money:
			NToast.showShort(CEvaluateActivity.this, "交易评价正在开发中...");

			break;
		default:
			break;
		}
	}
}
