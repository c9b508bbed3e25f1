/*
 * Lists goods in a grid, loading them a page at a time from the network as the user pulls.
 * getStores runs each fetch on a worker thread that fills storelist and advances pages. The worker
 * then posts to myHandler, which hands the adapter a copy of storelist and queues image loads for
 * the new items. Pulling down the header clears the list and starts again from page 1. Pulling up
 * the footer fetches the next page while loadOver is false.
 */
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
import com.lorrarel.hua.module.CIBean;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.NLoadImageInfo;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetModule;

/**
 * 商品网格列表
 */
public class CShopIBeanActivity extends Activity {
	
	/**
	 * The adapter is given a copy of storelist each time a page load finishes.
	 */
	private NApplication myApp = null;
	/**
	 * The next page to request. The worker increments it only after a fetch succeeds.
	 */
	private Integer pages = 1;  	//页数
	private NImageUtilEx imgeUtil = null;
	/**
	 * Passed to each fetch. It is also the lock that keeps fetches one at a time, and the footer
	 * pull only fetches while it is false.
	 */
	private NBoolean loadOver = new NBoolean(false);
	private StoreListAdapter myAdapter = new StoreListAdapter();
	private SafeList<CIBean> storelist = new SafeList<CIBean>();
	
	/**
	 * Written by getView for each row it binds.
	 */
	private CIBean info;
	private GridView gv;
	/**
	 * These codes must stay distinct from NNet.NET_ERROR, which getStores sends when a fetch fails.
	 */
	private static final  int MSG_GET_STORE_OVER = 2;
	private static final  int MSG_GET_CAT_OVER = 1;
	private static final  int MSG_GET_PIC_OVER = 3;
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_GET_CAT_OVER:
				getStores(null);
				break;
			case MSG_GET_STORE_OVER:
				// A copy, so the next page's fetch never changes what the grid reads.
				myAdapter.setList(storelist.getSubList(0));
				myAdapter.notifyDataSetChanged();
				// pages has already moved past the loaded page, so after the first page it is 2
				// and the start index is 0, which covers every item.
				initImg((Integer)msg.obj,(pages-2)*6);
				break;
			// Images finish loading off the grid's thread, so a redraw lets getView find the
			// loaded bitmap.
			case MSG_GET_PIC_OVER:
				myAdapter.notifyDataSetChanged();
				break;
			case NNet.NET_ERROR:
				NToast.showShort(CShopIBeanActivity.this, "网络连接错误");
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_shop_abean_grid);
		myApp = (NApplication)getApplication();
		NApplication.getInstance().addActivity(this);
		imgeUtil = new NImageUtilEx(myApp);
		// The fetch can start before the grid is bound, because its result only applies through
		// myHandler, and that runs on the main thread after onCreate returns.
		getStores(null);
		initGV();
		ImageView img_back = (ImageView) findViewById(R.id.main_shop_abean_grid_back);
		img_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
			});
		gv = (GridView)findViewById(R.id.main_shop_abean_gv);
		gv.setAdapter(myAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent it_ibean = new Intent(CShopIBeanActivity.this,CIBeanDetailActivity.class);
				Bundle bundle = new Bundle();
				// pos indexes storelist, whose leading items are the ones the adapter's copy
				// shows.
				bundle.putSerializable("cibean", storelist.get(pos));
				it_ibean.putExtras(bundle);
				startActivity(it_ibean);
			}
		});
	}
	
	/**
	 * Redraws the grid without fetching, and any exception is ignored.
	 */
	public void refeshListNoRequest(){
		try{
			myAdapter.notifyDataSetChanged();
		}catch(Exception e){}
	}
	
	/**
	 * Resets paging only. storelist is left as it is, so the next fetch asks for page 1 and adds
	 * to the current list.
	 */
	public void refeshStores(){
		pages = 1;
		loadOver.isTrue = false;
		myAdapter.notifyDataSetChanged();
	}
	
	private void getStores(final String key){
		// The worker reads storelist and pages when it runs, so a header refresh that happens
		// first changes what it fills. One fetch at a time holds loadOver's lock, so overlapping
		// pulls ask for successive pages.
		new Thread(){
			@Override
			public void run(){
				synchronized (loadOver) {
					NNetModule netModule = new NNetModule();
					// Keeps the list this fetch fills, so the check below can tell whether
					// storelist was swapped while it ran.
					SafeList<CIBean> page = storelist;
					netModule.doGetIBean(myApp, page,"10",pages.toString(),key,loadOver);
					// Error code 0 only shows the toast, and the same page is asked for next time;
					// any other code advances the page and rebinds the adapter, unless a header
					// pull in between put a new list in place.
					if(NNetModule.getErrorCode() == 0){
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					}
					else if(page == storelist){
						pages++;
						NMessageUtil.sendMessage(myHandler, MSG_GET_STORE_OVER);
					}
				}
			}
		}.start();
	}
	
	//初始化下拉刷新
	private void initGV(){
		final PullToRefreshView refreshView = (PullToRefreshView) findViewById(R.id.main_shop_abean_grid_pv);
		refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The indicator is closed at once rather than when the fetch ends.
				refreshView.onFooterRefreshComplete();
				if(!loadOver.isTrue){
					getStores(null);
				}
			}
		});
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				refreshView.onHeaderRefreshComplete();
				// Swap in the new list before resetting pages and fetching, so page 1 fills the
				// empty list; a fetch still running fills the old one.
				storelist = null;
				storelist = new SafeList<CIBean>();
				myAdapter.setList(storelist.getSubList(0));
				myAdapter.notifyDataSetChanged();
				pages = 1;
				getStores(null);
			}
		});
	}
	
	/**
	 * Queues one image load for each adapter item from start to the end. Each completion posts
	 * MSG_GET_PIC_OVER so the grid redraws.
	 */
	private void initImg(final Integer index,int start){
		for(int i = start;i < myAdapter.getCount();i++){
			try{			
				imgeUtil.addTask(new NLoadImageInfo(((CIBean) myAdapter.getItem(i)).getGoods_image(), new NImageUtilEx.OnImageLoadListener() {
					@Override
					public void onLoadOver(NLoadImageInfo info) {
						NMessageUtil.sendMessage(myHandler, MSG_GET_PIC_OVER, index);
					}
				}));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Posts a redraw when an image load completes, with no index attached.
	 */
	private NImageUtilEx.OnImageLoadListener listener = new NImageUtilEx.OnImageLoadListener() {
		@Override
		public void onLoadOver(NLoadImageInfo info) {
			NMessageUtil.sendMessage(myHandler, MSG_GET_PIC_OVER);
		}
	};
	
	/**
	 * Queues a single image by URL, and its completion redraws the grid.
	 */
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
	private class StoreListAdapter extends BaseAdapter {
		/**
		 * Replaced through setList with a copy of storelist, so the grid never reads the list a
		 * worker is filling.
		 */
		private SafeList<CIBean> list = new SafeList<CIBean>();
		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			ViewHolder h = null;
			// Rows are recycled, and the holder caches the child views so findViewById runs only
			// when a row is first inflated.
			if (cv == null) {	
				cv = View.inflate(CShopIBeanActivity.this,R.layout.main_shop_abean_grid_item, null);
				h = new ViewHolder();
				h.tv = (TextView) cv.findViewById(R.id.main_shop_grid_item_text_name);
				h.tvibean = (TextView) cv.findViewById(R.id.main_shop_grid_item_text_abean);
				h.tvprice = (TextView) cv.findViewById(R.id.main_ibean_shop_grid_item_text_money);
				h.imageView = (NImageViewEx) cv.findViewById(R.id.main_shop_abean_grid_item_img);
				cv.setTag(h);
			} 
			else {
				h = (ViewHolder) cv.getTag();
			}
			info = list.get(position);
			h.tv.setText(info.getGoods_name());
			h.tvibean.setText(info.getGoods_store_aidous());
			h.tvprice.setText(info.getGoods_store_price()+"");
			// The placeholder is shown until the image loader has the bitmap, and a later redraw
			// swaps it in.
			Bitmap bmp = imgeUtil.loadImageEx(myApp,info.getGoods_image());
			if(bmp != null) {
				h.imageView.setImageBitmapWidthAjust(bmp);
			} 
			else 
				h.imageView.setImageResourceWidthAjust(R.drawable.card_temp);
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

		public SafeList<CIBean> getList() {
			return list;
		}

		public void setList(SafeList<CIBean> list) {
			this.list = list;
		}

		class ViewHolder {
			public TextView tv = null;
			public TextView tvibean = null;
			public TextView tvprice = null;
			public NImageViewEx imageView = null;
		}
	}
}
