/*
 * Lists products from the address in the "url" extra, six per page, and opens
 * CMainDigitalDetialActivity for a tapped row. getStores fetches the next page on a background
 * thread into carlist. myHandler then hands the rows to StoreListAdapter on the main thread and,
 * through initImg, queues image loads for the new rows, each finished image causing another
 * redraw. pages holds the next page to fetch, and loadOver stops further paging once a page
 * returns fewer than six rows. The refresh listeners, adapter and row-click handler are attached
 * only when the user has a unique id.
 */
package com.lorrarel.hua.activity.main.left;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NImageUtilEx;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.activity.helper.PullToRefreshView;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.CFlowPrice;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.NLoadImageInfo;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetModule;

public class CMainDigitalActivity extends Activity {

	private TextView m_title;
	String title, url;
	private NApplication myApp = null;
	private CFlowPrice info;
	private SafeList<CFlowPrice> carlist;
	/**
	 * Next page number to request; starts at 1 and advances only after a fetch whose result was
	 * kept.
	 */
	private Integer pages = 1;
	private NImageUtilEx imgeUtil = null;
	/**
	 * Set once the last fetched page came back short; it is also the lock that serializes fetch
	 * threads.
	 */
	private NBoolean loadOver = new NBoolean(false);

	private StoreListAdapter myAdapter = new StoreListAdapter();
	private final static int MSG_GET_CAT_OVER = 1;
	private final static int MSG_GET_STORE_OVER = 2;
	private final static int MSG_GET_PIC_OVER = 3;

	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_GET_CAT_OVER:
				getStores(null);
				break;
			case MSG_GET_STORE_OVER:
				myAdapter.setList(carlist.getSubList(0));
				myAdapter.notifyDataSetChanged();
				// getStores has already advanced pages, so the page just loaded starts at row
				// (pages − 2) × 6: after the first page pages is 2 and loading starts at row 0,
				// after the second page it is 3 and loading starts at row 6.
				initImg((Integer) msg.obj, (pages - 2) * 6);
				break;
			case MSG_GET_PIC_OVER:
				myAdapter.notifyDataSetChanged();
				break;
			case NNet.NET_ERROR:
				NToast.showShort(CMainDigitalActivity.this, "网络连接错误");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (NApplication) getApplication();
		imgeUtil = new NImageUtilEx(myApp);
		setContentView(R.layout.main_shop_left_clothes);
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");

		m_title = (TextView) findViewById(R.id.main_left_shop_title);
		m_title.setText(title);

		carlist = new SafeList<CFlowPrice>();
		getStores(null);

		// Without a unique id, no adapter or listeners are attached, although the first page is
		// still fetched above.
		if (myApp.getMyInfo().getUnique() != null) {
			final PullToRefreshView refreshView = (PullToRefreshView) findViewById(R.id.main_left_clothes_pv);
			refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
				@Override
				public void onFooterRefresh(PullToRefreshView view) {
					// The footer spinner is closed at once; the next page is requested only while
					// loadOver is false.
					refreshView.onFooterRefreshComplete();
					if (loadOver.isTrue == false)
						getStores(null);
				}
			});
			refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
				@Override
				public void onHeaderRefresh(PullToRefreshView view) {
					refreshView.onHeaderRefreshComplete();
					// A fresh carlist makes any fetch still running see page != carlist and drop
					// its result, so stale rows never reach the new list.
					carlist = null;
					carlist = new SafeList<CFlowPrice>();
					myAdapter.setList(carlist.getSubList(0));
					myAdapter.notifyDataSetChanged();
					pages = 1;
					getStores(null);
				}
			});

			ListView lv = (ListView) findViewById(R.id.main_left_clothes_list);
			lv.setAdapter(myAdapter);

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent it = new Intent(CMainDigitalActivity.this, CMainDigitalDetialActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("digital", carlist.get(position));
					it.putExtras(bundle);
					it.putExtra("title", title);
					startActivity(it);
				}
			});
		}
	}

	// 无网刷新列表动作
	public void refeshListNoRequest() {
		// Redraws from the current data without fetching; any exception from the redraw is
		// swallowed.
		try {
			myAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	// 重置分页并刷新列表
	public void refeshStores() {
		pages = 1;
		loadOver.isTrue = false;
		myAdapter.notifyDataSetChanged();
	}
	// 拉去商店列表数据
	private void getStores(final String key) {
		new Thread() {
			@Override
			public void run() {
				// Locking on loadOver lets only one fetch run at a time, so two threads never
				// change pages and carlist at once.
				synchronized (loadOver) {
					NNetModule netModule = new NNetModule();
					// Snapshot of carlist, so a header refresh that swaps the list during the
					// request can be detected below.
					SafeList<CFlowPrice> page = carlist;
					int rows = page.size();
					netModule.doGetClothes(myApp, page, url + "&pageSize=6&curpage=" + pages);
					// An error code of 0 is reported to the user as a network error; pages is left
					// unchanged, so the same page is requested next time.
					if (NNetModule.getErrorCode() == 0) {
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					} else if (page == carlist) {
						// A short page ends paging: e.g. 12 rows before and 16 after means 4 were
						// added, fewer than 6, so loadOver becomes true.
						loadOver.isTrue = page.size() - rows < 6;
						pages++;
						NMessageUtil.sendMessage(myHandler, MSG_GET_STORE_OVER);
					}
				}
			}
		}.start();
	}

	/**
	 * Queues one image load for each adapter row from start to the end; each finished load posts
	 * MSG_GET_PIC_OVER with index so the list redraws, and a row that throws is skipped.
	 */
	private void initImg(final Integer index, int start) {
		for (int i = start; i < myAdapter.getCount(); i++) {
			try {
				final CFlowPrice myInfo = (CFlowPrice) myAdapter.getItem(i);
				imgeUtil.addTask(new NLoadImageInfo(myInfo.getGoods_image(),
						new NImageUtilEx.OnImageLoadListener() {
							@Override
							public void onLoadOver(NLoadImageInfo info) {
								NMessageUtil.sendMessage(myHandler,
										MSG_GET_PIC_OVER, index);
							}
						}));
			} catch (Exception e) {
			}
		}
	}

	// 商店显示内容
	private class StoreListAdapter extends BaseAdapter {
		private SafeList<CFlowPrice> list = new SafeList<CFlowPrice>();

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(CMainDigitalActivity.this,
						R.layout.main_shop_left_clothes_list_item, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView
						.findViewById(R.id.main_left_list_item_name);
				holder.tvnum = (TextView) convertView
						.findViewById(R.id.main_left_list_item_number);
				holder.tvprice = (TextView) convertView
						.findViewById(R.id.main_left_list_item_price);
				holder.tvsum = (TextView) convertView
						.findViewById(R.id.main_left_list_item_point);
				holder.imageView = (NImageViewEx) convertView.findViewById(R.id.main_left_list_item_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The shared info field is overwritten on every bind, so it holds the last row drawn.
			info = list.get(position);
			holder.tv.setText(info.getGoods_name());
			holder.tvnum.setText(info.getGoods_store_aidous());
			holder.tvprice.setText("" + info.getGoods_store_price());
			holder.tvsum.setText(info.getGoods_points());
			//加载图片
			Bitmap bmp = imgeUtil.loadImageEx(myApp, info.getGoods_image());
			if(bmp != null) {
				holder.imageView.setImageBitmap(bmp);
			} else {
				holder.imageView.setImageResourceWidthAjust(R.drawable.card_temp);
			}
			return convertView;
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

		public SafeList<CFlowPrice> getList() {
			return list;
		}

		/**
		 * Replaces the backing list reference; callers must call notifyDataSetChanged afterwards,
		 * as myHandler and the header refresh do.
		 */
		public void setList(SafeList<CFlowPrice> list) {
			this.list = list;
		}

		class ViewHolder {
			public TextView tv = null;
			public TextView tvnum = null;
			public TextView tvprice = null;
			public TextView tvsum = null;
			public NImageViewEx imageView = null;
		}
	}
}
