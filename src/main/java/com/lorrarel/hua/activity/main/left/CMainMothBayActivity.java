/*
 * Lists goods from the paged address in the "url" extra, six rows per request, and opens a detail
 * screen when a row is tapped. getStores fetches a page on its own thread into carlist. The
 * handler then hands the list to StoreListAdapter and queues image loads for the new rows, and
 * each finished image triggers another redraw. Paging state lives in carlist, pages and loadOver;
 * loadOver is also the lock that lets only one fetch run at a time. Pull-to-refresh and row taps
 * are wired only when the app's user info has a unique value.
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

public class CMainMothBayActivity extends Activity{
	/**
	 * url must already contain a query string, because page parameters are appended with "&".
	 */
	String  url,title;
	private NApplication myApp = null;
	private static final int MSG_GET_CAT_OVER = 1;
	private static final int MSG_GET_STORE_OVER = 2;
	private static final int MSG_GET_PIC_OVER = 3;
	/**
	 * The next page number to request; it starts at 1 and is raised only after a page arrives for
	 * the current list.
	 */
	private Integer pages = 1;
	private SafeList<CFlowPrice> carlist;
	private CFlowPrice info;
	private NImageUtilEx imgeUtil = null;
	private NBoolean loadOver = new NBoolean(false);
	private TextView m_title;
	private StoreListAdapter myAdapter = new StoreListAdapter();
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
				// pages has already been raised when this runs, so (pages-2)*6 is the first row of
				// the page just loaded: page 1 leaves pages at 2 and starts at row 0, and page 3
				// leaves pages at 4 and starts at row 12.
				initImg((Integer)msg.obj, (pages-2)*6);
				break;
			case MSG_GET_PIC_OVER:
				myAdapter.notifyDataSetChanged();
				break;
			case NNet.NET_ERROR:
				NToast.showShort(CMainMothBayActivity.this, "网络连接错误");
				break;
			}
		}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (NApplication) getApplication();
		imgeUtil = new NImageUtilEx(myApp);
		setContentView(R.layout.main_shop_left_clothes);
		
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}	
		Intent intent = this.getIntent();
		url = intent.getStringExtra("url");  
		title = intent.getStringExtra("title"); 	
		m_title = (TextView)findViewById(R.id.main_left_shop_title);
		m_title.setText(title);
		carlist = new SafeList<CFlowPrice>();
		// The first page is fetched whether or not the list is wired up below.
		getStores(null);
		
		if(myApp.getMyInfo().getUnique()!=null){
			final PullToRefreshView refreshView = (PullToRefreshView) findViewById(R.id.main_left_clothes_pv);
			refreshView
					.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
						@Override
						public void onFooterRefresh(PullToRefreshView view) {
							// The pull animation ends at once, before any data comes back; nothing
							// is fetched once loadOver says the last page was reached.
							refreshView.onFooterRefreshComplete();
							if (loadOver.isTrue == false) {
								getStores(null);
							}
						}
					});
			refreshView
					.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
						@Override
						public void onHeaderRefresh(PullToRefreshView view) {
							refreshView.onHeaderRefreshComplete();
							// Replacing carlist makes any fetch still running for the old list
							// fail its page == carlist check, so it cannot raise pages.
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
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent it =new Intent(CMainMothBayActivity.this, CMainMothBayDetialActivity.class);
					Bundle bundle=new Bundle();
					// Adapter positions match carlist because the adapter is always given a copy of
					// carlist, which only grows at its end.
					bundle.putSerializable("mothbay", carlist.get(position));
					it.putExtras(bundle);
					it.putExtra("title", title);
					CMainMothBayActivity.this.startActivity(it);
				}
			});
		}
		
	}

	public void refeshListNoRequest() {
		try {
			myAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	/**
	 * Resets the paging state and redraws, but neither clears carlist nor starts a fetch.
	 */
	public void refeshStores() {
		pages = 1;
		loadOver.isTrue = false;
		myAdapter.notifyDataSetChanged();
	}

	private void getStores(final String key) {
		new Thread() {
			public void run() {
				// Fetch threads queue on loadOver, so only one fetch runs at a time, though their
				// order is not fixed.
				synchronized (loadOver) {
					NNetModule netModule = new NNetModule();
					SafeList<CFlowPrice> page = carlist;
					// The row count before the fetch measures how many rows it added: 12 before
					// and 16 after gives 4, which is under 6, so loadOver becomes true.
					int rows = page.size();
					netModule.doGetClothes(myApp, page, url + "&pageSize=6&curpage=" + pages);
					// An error code of 0 counts as a failure; pages stays the same, so the next
					// footer pull asks for the same page again.
					if (NNetModule.getErrorCode() == 0) {
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					} else if (page == carlist) {
						// pages rises only once a page came for the list still shown (a header pull in
						// between put a new one); a page of fewer than 6 rows is the last one.
						loadOver.isTrue = page.size() - rows < 6;
						pages++;
						NMessageUtil.sendMessage(myHandler, MSG_GET_STORE_OVER);
					}
				}
			}
		}.start();
	}

	/**
	 * Queues one image load for each adapter row from start to the end; an exception on one row is
	 * dropped so the rest are still queued.
	 */
	private void initImg(final Integer index, int start) {

		for (int i = start; i < myAdapter.getCount(); i++) {
			try {
				imgeUtil.addTask(new NLoadImageInfo(
						((CFlowPrice) myAdapter.getItem(i)).getGoods_image(),
						new NImageUtilEx.OnImageLoadListener() {

							@Override
							public void onLoadOver(NLoadImageInfo info) {
								// Each finished image posts MSG_GET_PIC_OVER, so the list
								// redraws and the cached bitmap is picked up.
								NMessageUtil.sendMessage(myHandler,
										MSG_GET_PIC_OVER, index);
							}

						}));
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Reads only the list reference last given through setList, so positions follow whatever list
	 * the handler passed in.
	 */
	private class StoreListAdapter extends BaseAdapter {

		private SafeList<CFlowPrice> list = new SafeList<CFlowPrice>();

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

		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			ViewHolder h;
			if (cv == null) {
				cv = View.inflate(CMainMothBayActivity.this, R.layout.main_shop_left_clothes_list_item,
						null);
				h = new ViewHolder();
				h.tv = (TextView) cv
						.findViewById(R.id.main_left_list_item_name);
				h.tvnum = (TextView) cv
						.findViewById(R.id.main_left_list_item_number);
				h.tvprice = (TextView) cv
						.findViewById(R.id.main_left_list_item_price);
				h.tvsum = (TextView) cv
						.findViewById(R.id.main_left_list_item_point);
				h.imageView = (NImageViewEx) cv
						.findViewById(R.id.main_left_list_item_img);

				cv.setTag(h);
			} else {
				h = (ViewHolder) cv.getTag();
			}

			// info is an activity field, overwritten on each bind, so it holds the row bound most
			// recently.
			info = list.get(position);

			h.tv.setText(info.getGoods_name());
			h.tvnum.setText(info.getGoods_store_aidous());
			h.tvprice.setText(info.getGoods_store_price()+"");
			h.tvsum.setText(info.getGoods_points());
			// A row with no bitmap yet shows the card_temp placeholder; when its image finishes,
			// MSG_GET_PIC_OVER redraws the row with the loaded picture.
			Bitmap bmp = imgeUtil.loadImageEx(myApp, info.getGoods_image());
			if (bmp != null) {
				h.imageView.setImageBitmap(bmp);
			} else {
				h.imageView.setImageResourceWidthAjust(R.drawable.card_temp);
			}

			return cv;

		}

		class ViewHolder {
			public TextView tv = null;
			public TextView tvnum = null;
			public TextView tvprice = null;
			public TextView tvsum = null;
			public NImageViewEx imageView = null;
		}

		public SafeList<CFlowPrice> getList() {
			return list;
		}

		public void setList(SafeList<CFlowPrice> list) {
			this.list = list;
		}

	}
	
}
