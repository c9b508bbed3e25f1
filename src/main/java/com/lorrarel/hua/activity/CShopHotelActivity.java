package com.lorrarel.hua.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrarel.hua.activity.helper.NImageUtilEx;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.activity.helper.PullToRefreshView;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.CHotel;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.NLoadImageInfo;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetModule;

/**
 * 酒店商品网格列表
 */
public class CShopHotelActivity extends Activity {
	
	/**
	 * The adapter is given a copy of this list each time a page load finishes, and the header
	 * refresh replaces it with a new instance.
	 */
	private NApplication myApp = null;
	private Integer pages = 1;  	//页数
	private NImageUtilEx imgeUtil = null;
	private NBoolean loadOver = new NBoolean(false);
	private StoreListAdapter myAdapter = new StoreListAdapter();
	private SafeList<CHotel> list = new SafeList<CHotel>();
	private CHotel info;
	
	/**
	 * These codes must stay distinct from NNet.NET_ERROR, which getStores sends when a fetch fails.
	 */
	private static final  int MSG_GET_STORE_OVER = 2;
	private static final  int MSG_GET_CAT_OVER = 1;
	private static final  int MSG_GET_PIC_OVER = 3;
	/**
	 * Created on the UI thread, so every case below runs there, even when the message comes from
	 * the fetch thread.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_GET_CAT_OVER:
				getStores(null);
				break;
			case MSG_GET_STORE_OVER:
				// A copy, so the next page's fetch never changes what the grid reads.
				myAdapter.setList(list.getSubList(0));
				myAdapter.notifyDataSetChanged();
				// pages has already been incremented past the loaded page. After the first page
				// pages is 2, so the start is 0; after the second it is 3, so the start is 10.
				initImg((Integer)msg.obj,(pages-2)*10);
				break;
			case MSG_GET_PIC_OVER:
				myAdapter.notifyDataSetChanged();
				break;
			// Sent by getStores when NNetModule reports error code 0.
			case NNet.NET_ERROR:
				NToast.showShort(CShopHotelActivity.this, "网络连接错误");
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_shop_hotel_grid);
		myApp = (NApplication)getApplication();
		NApplication.getInstance().addActivity(this);
		imgeUtil = new NImageUtilEx(myApp);
		// The fetch starts before the grid gets its adapter. Its result arrives through myHandler,
		// which cannot run until onCreate returns.
		getStores(null);
		initGV();
		ImageView img_back = (ImageView) findViewById(R.id.main_shop_hotel_grid_back);
		img_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});
		
		GridView gv = (GridView)findViewById(R.id.main_shop_hotel_gv);
		gv.setAdapter(myAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) 
			{
				Intent it_hotelprice = new Intent(CShopHotelActivity.this,CHotelDetialActivity.class);
				Bundle bundle = new Bundle();
				// pos indexes the activity's list, whose first items are the copy the adapter
				// shows.
				bundle.putSerializable("chotel", list.get(pos));
				it_hotelprice.putExtras(bundle);
				startActivity(it_hotelprice);
			}
		});
	}
	
	public void refeshListNoRequest(){
		try{
			myAdapter.notifyDataSetChanged();
		}catch(Exception e){}
		
	}
	
	/**
	 * Resets paging and the end flag only; it keeps the current items and starts no fetch.
	 */
	public void refeshStores(){
		pages = 1;
		loadOver.isTrue = false;
		myAdapter.notifyDataSetChanged();
	}
	
	private void getStores(final String key){
		// The fetch runs off the UI thread. The thread reads the list and pages fields when it
		// runs, not when it is created, and one fetch at a time holds loadOver's lock, so
		// overlapping pulls ask for successive pages.
		new Thread(){
			@Override
			public void run(){
				synchronized (loadOver) {
					NNetModule netModule = new NNetModule();
					SafeList<CHotel> page = list;
					netModule.doGetHotel(myApp, page,"10",pages.toString(),key,loadOver);
					// Error code 0 counts as a failure and only shows the toast, and the same page
					// is asked for next time; any other code advances the page and publishes the
					// list, unless a header pull in between put a new list in place.
					if(NNetModule.getErrorCode() == 0){
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					}
					else if(page == list){
						pages++;
						NMessageUtil.sendMessage(myHandler, MSG_GET_STORE_OVER);
					}
				}
			}
		}.start();
	}
	
	//初始化下拉刷新
	private void initGV(){
		final PullToRefreshView refreshView = (PullToRefreshView) findViewById(R.id.main_shop_hotel_grid_pv);
		refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				refreshView.onFooterRefreshComplete();
				// Once loadOver is true, pulling the footer requests nothing more.
				if(!loadOver.isTrue){
					getStores(null);
				}
			}
		});
		
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				refreshView.onHeaderRefreshComplete();
				// The new list must be in place before getStores starts, so the page-1 results are
				// added to it and not to the old items; a fetch still running fills the old list.
				list = null;
				list = new SafeList<CHotel>();
				myAdapter.setList(list.getSubList(0));
				myAdapter.notifyDataSetChanged();
				pages = 1;
				getStores(null);
			}
		});
	}
	
	private void initImg(final Integer index,int start){
		// Queues an image load for every item from start to the end. An item that throws is
		// skipped and the loop continues.
		for(int i = start;i < myAdapter.getCount();i++){
			try{
				imgeUtil.addTask(new NLoadImageInfo(((CHotel) myAdapter.getItem(i)).getGoods_image(), new NImageUtilEx.OnImageLoadListener() {
					@Override
					public void onLoadOver(NLoadImageInfo info) {
						NMessageUtil.sendMessage(myHandler, MSG_GET_PIC_OVER, index);
					}
				}));
			}catch(Exception e){}
		}
		
	}
	
	
	private NImageUtilEx.OnImageLoadListener listener = new NImageUtilEx.OnImageLoadListener() {
		@Override
		public void onLoadOver(NLoadImageInfo info) {
			NMessageUtil.sendMessage(myHandler, MSG_GET_PIC_OVER);
		}
	};
	
	public void addImageTask(String url) {
		imgeUtil.addTask(new NLoadImageInfo(url, new NImageUtilEx.OnImageLoadListener() {
			@Override
			public void onLoadOver(NLoadImageInfo info) {
				NMessageUtil.sendMessage(myHandler, MSG_GET_PIC_OVER, 0);
			}
		}));
	}
	
	/**
	 * 适配器
	 * item-> ImageView  text-> TextView
	 * */
	private class StoreListAdapter extends BaseAdapter{
		/**
		 * Empty until the handler calls setList, so the grid shows nothing before the first page
		 * arrives.
		 */
		private SafeList<CHotel> list = new SafeList<CHotel>();

		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			ViewHolder h = null;
			// Inflate only when no recycled view is given; a recycled view carries its ViewHolder
			// in its tag.
			if(cv == null){
				cv = View.inflate(CShopHotelActivity.this, R.layout.main_shop_hotel_grid_item, null);
				h = new ViewHolder();
				h.tv = (TextView) cv.findViewById(R.id.main_shop_hotel_grid_item_text_name);
				h.tvibean = (TextView) cv.findViewById(R.id.main_shop_grid_item_text_hotel);
				h.tvprice = (TextView) cv.findViewById(R.id.main_shop_hotel_grid_item_text_money);
				h.imageView = (NImageViewEx) cv.findViewById(R.id.main_shop_hotel_grid_item_img);
				cv.setTag(h);
			}
			else{
				h = (ViewHolder)cv.getTag();
			}
			info = list.get(position);
			h.tv.setText(info.getGoods_name());
			h.tvibean.setText(info.getGoods_store_aidous());
			h.tvprice.setText(info.getGoods_store_price()+"");
			// Shows the placeholder until a loaded image sets off MSG_GET_PIC_OVER, which binds
			// this cell again.
			Bitmap bmp = imgeUtil.loadImageEx(myApp,info.getGoods_image());
			if(bmp != null) h.imageView.setImageBitmapWidthAjust(bmp);
			else h.imageView.setImageResourceWidthAjust(R.drawable.card_temp);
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

		public SafeList<CHotel> getList() {
			return list;
		}

		public void setList(SafeList<CHotel> list) {
			this.list = list;
		}

		class ViewHolder{
			public TextView tv = null;
			public TextView tvibean = null;
			public TextView tvprice = null;
			public NImageViewEx imageView = null;
		}
	}
}
