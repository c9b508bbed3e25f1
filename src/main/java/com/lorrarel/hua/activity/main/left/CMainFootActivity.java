/*
 * Lists products fetched page by page from a URL passed in the Intent, six rows per request, and
 * opens a detail screen for a tapped row. getStores fetches on a background thread into the shared
 * carlist, then posts to the main-thread handler. The handler hands the rows to the adapter and
 * calls initImg to queue image downloads for the new page. Each finished download triggers another
 * redraw. Pull-down starts over with a fresh list, and pull-up fetches the next page until a short
 * page marks the end.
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

public class CMainFootActivity extends Activity {
	private NApplication myApp=null;
	/**
	 * url is the base request with its query already started, since getStores appends
	 * "&pageSize=6&curpage=N"; title is shown as the header and passed on to the detail screen.
	 */
	String url,title;
	private TextView m_title;
	private SafeList<CFlowPrice> carlist;
	private CFlowPrice info;
	/**
	 * Next page to request, starting at 1; getStores increments it only after a page it keeps.
	 */
	private Integer pages=1;
	private NImageUtilEx imgeUtil=null;
	// Handler的常量
	private static final int MSG_GET_CAT_OVER = 1;
	private static final int MSG_GET_STORE_OVER = 2;
	private static final int MSG_GET_PIC_OVER = 3;
	/**
	 * Serves both as the lock that serializes page fetches and as the flag that stops pull-up
	 * loading after the last page.
	 */
	private NBoolean loadOver=new NBoolean(false);
	
	private StoreListAdapter myAdapter=new StoreListAdapter();
	private Handler myHandler = new Handler() {		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case MSG_GET_CAT_OVER:
				getStores(null);
				break;
			case MSG_GET_STORE_OVER:
				// pages has already been incremented for the page just stored, so after page 1 it
				// is 2 and images start at row (2-2)*6 = 0; after page 2 it is 3 and they start at
				// row 6, the first row of the new page.
				myAdapter.setList(carlist.getSubList(0));
				myAdapter.notifyDataSetChanged();
				initImg((Integer)msg.obj, (pages-2)*6);
				break;
			case MSG_GET_PIC_OVER:
	    		myAdapter.notifyDataSetChanged();
	    		break;
			case NNet.NET_ERROR:
	    		NToast.showShort(CMainFootActivity.this, "网络连接错误");
	    		break;
			}			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.myApp=(NApplication) this.getApplication();
		this.imgeUtil=new NImageUtilEx(myApp);
		setContentView(R.layout.main_shop_left_clothes);
		
		//允许在主线程中访问网络
		if (android.os.Build.VERSION.SDK_INT > 9) {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	    		StrictMode.setThreadPolicy(policy);
		}
		
		//接受intent
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
						
		m_title = (TextView)findViewById(R.id.main_left_shop_title);
		m_title.setText(title);
		
		this.carlist=new SafeList<CFlowPrice>();
		getStores(null);
		
		// Pull-to-refresh, the ListView adapter and item clicks are set up only when the user's
		// unique value is not null; the first fetch above runs either way.
		if(this.myApp.getMyInfo().getUnique()!=null){
			final PullToRefreshView refreshView = (PullToRefreshView) this.findViewById(R.id.main_left_clothes_pv);
			refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
				
				@Override
				public void onFooterRefresh(PullToRefreshView view) {
					// The spinner is closed at once; loading is reported later through the
					// handler.
					refreshView.onFooterRefreshComplete();
					if (!loadOver.isTrue){
						getStores(null);
					}
				}
			});
			refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
				
				@Override
				public void onHeaderRefresh(PullToRefreshView view) {
					refreshView.onHeaderRefreshComplete();
					// Replacing the list makes any fetch still in flight fail the page == carlist
					// check in getStores, so its rows are dropped and pages is not advanced.
					CMainFootActivity.this.carlist=null;
					CMainFootActivity.this.carlist=new SafeList<CFlowPrice>();
					myAdapter.setList(carlist.getSubList(0));
					myAdapter.notifyDataSetChanged();
					pages=1;
					getStores(null);
				}
			});

			final ListView lv=(ListView)this.findViewById(R.id.main_left_clothes_list);
			lv.setAdapter(this.myAdapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent it = new Intent(CMainFootActivity.this, CMainFootDetialActivity.class);
					Bundle bundle = new Bundle();
					// The tapped row's product goes to the detail screen under "foot", together
					// with the current title.
					bundle.putSerializable("foot", carlist.get(position));
					it.putExtras(bundle);
					it.putExtra("title", title);
					startActivity(it);
				}
			});
		}
	}
	/**
	 * Redraws the rows without a network request; any exception from the redraw is ignored.
	 */
	public void refeshListNoRequest(){
    	try{
			myAdapter.notifyDataSetChanged();
    	}catch(Exception e){
    		
    	}
	}
	/**
	 * Resets the paging state so the next getStores starts at page 1 again; it does not clear
	 * carlist or start a fetch.
	 */
	public void refeshStores(){
		pages=1;
		loadOver.isTrue=false;
		myAdapter.notifyDataSetChanged();
	}
	/**
	 * 从服务器获取商品列表
	 * 
	 */
	private void getStores(final String key) {
		new Thread() {
			public void run() {
				// Holding loadOver means only one page request runs at a time, so pages and the
				// row count stay consistent.
				synchronized (loadOver) {
					NNetModule netModule = new NNetModule();
					SafeList<CFlowPrice> page = carlist;
					int rows = page.size();
					netModule.doGetClothes(myApp,page,url + "&pageSize=6&curpage=" + pages);
					// An error code of 0 counts as failure here: only the error toast is posted,
					// and pages stays the same, so the same page is requested again next time.
					if(NNetModule.getErrorCode()==0){
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					}else if (page == carlist){
						// If the request added fewer than 6 rows (for example 4), this was the
						// last page and further pull-up requests stop.
						loadOver.isTrue = page.size() - rows < 6;
						pages++;
						NMessageUtil.sendMessage(myHandler, MSG_GET_STORE_OVER);
					}
				}
			}
		}.start();
	}

	/**
	 * Queues one image download for each row from start to the end of the adapter; a row that
	 * throws is skipped and the loop continues.
	 */
	private void initImg(Integer index,int start){
		for (int i=start; i<myAdapter.getCount(); i++){
			try {
				this.imgeUtil.addTask(new NLoadImageInfo(((CFlowPrice)myAdapter.getItem(i)).getGoods_image(),
						new NImageUtilEx.OnImageLoadListener() {
					
					@Override
					public void onLoadOver(NLoadImageInfo info) {
						// Each finished image posts MSG_GET_PIC_OVER, which redraws the list so
						// getView can pick the bitmap up.
						NMessageUtil.sendMessage(myHandler, MSG_GET_PIC_OVER, index);
					}
				}));
			} catch(Exception e) {
				
			}
		}
	}
	
	/**
	 * 
	 * 内部内 ListView的Adapter
	 * 
	 */
	private class StoreListAdapter extends BaseAdapter {

		/**
		 * Replaced through setList with the handler's carlist.getSubList(0); getCount and getView
		 * read whatever list was set last.
		 */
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
	
		public SafeList<CFlowPrice> getList() {
			return list;
		}

		public void setList(SafeList<CFlowPrice> list) {
			this.list = list;
		}

		class ViewHolder {

			public TextView tv, tvnum, tvprice, tvsum;
			public NImageViewEx imageView; 

		}
		
		@Override
		public View getView(int position, View cv, ViewGroup parent) {

			ViewHolder h = null;
			if (cv == null) {
				cv = View.inflate(CMainFootActivity.this,
						R.layout.main_shop_left_clothes_list_item, null);
				h = new ViewHolder();
				
				h.tv = (TextView) cv.findViewById(R.id.main_left_list_item_name);// 商品名
				h.tvnum = (TextView) cv.findViewById(R.id.main_left_list_item_number);// 爱豆
				h.tvprice = (TextView) cv.findViewById(R.id.main_left_list_item_price);//价格
				h.tvsum = (TextView) cv.findViewById(R.id.main_left_list_item_point);//积分
				h.imageView = (NImageViewEx) cv
						.findViewById(R.id.main_left_list_item_img);
				cv.setTag(h);
			} else {
				h = (ViewHolder) cv.getTag();
			}
			// info is a single activity field overwritten on every row bind, so it holds only the
			// most recently drawn product.
			info=list.get(position);
			// 商品名
			h.tv.setText(info.getGoods_name());
			h.tvnum.setText(info.getGoods_store_aidous());//爱豆
			// 多少元
			h.tvprice.setText(info.getGoods_store_price()+"");//人民币
			h.tvsum.setText(info.getGoods_points());
			// A null bitmap shows the card_temp placeholder until a download from initImg finishes
			// and the redraw binds the row again.
			Bitmap bmp=CMainFootActivity.this.imgeUtil.loadImageEx(myApp, info.getGoods_image());
			if (bmp!=null) {
				h.imageView.setImageBitmap(bmp);
			}else {
				h.imageView.setImageResourceWidthAjust(R.drawable.card_temp);
			}
			return cv;
		}

	}

	
}
