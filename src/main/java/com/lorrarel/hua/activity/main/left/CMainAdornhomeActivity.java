/*
 * Shows a paged list of CFlowPrice goods fetched from the url in the launching intent, titled by
 * the intent's title extra. Each fetch runs on its own thread, locked on loadOver, and appends up
 * to six rows to carlist; the main-thread handler then copies carlist into the adapter and queues
 * image loads for the new rows. Pulling the footer fetches the next page until loadOver is set,
 * and pulling the header starts again from page one with a new list. Tapping a row opens the
 * detail screen with that item.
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

/**
 * 
 * 页面为衣装爱饰家装页面
 * 
 */
public class CMainAdornhomeActivity extends Activity {

	/**
	 * 应用单例
	 */
	private NApplication myApp = null;

	// 请求页码
	private Integer pages =1;
	/**
	 * 图片下载类
	 */
	private NImageUtilEx imgeUtil=null;
	
	/**
	 * Serves both as the lock that keeps fetch threads from running together and as the flag
	 * marking that the last page has arrived.
	 */
	private NBoolean loadOver=new NBoolean(false);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (NApplication) getApplication();
		imgeUtil=new NImageUtilEx(myApp);
		setContentView(R.layout.main_shop_left_clothes);

		// Above API level 9 the thread policy permits all operations, so disk or network work on
		// this thread is not flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		Intent intent=getIntent();
		url=intent.getStringExtra("url");
		title=intent.getStringExtra("title");		
		m_title = (TextView) this.findViewById(R.id.main_left_shop_title);
		m_title.setText(title);

		// carlist must exist before getStores runs, because its thread reads it.
		carlist = new SafeList<CFlowPrice>();

		getStores(null);

		// The first page is fetched either way, but the list adapter, the pull handlers and the
		// row clicks are wired only when a unique value is set.
		if(myApp.getMyInfo().getUnique()==null){
			
		}else{
	
			final PullToRefreshView refreshView = (PullToRefreshView) findViewById(R.id.main_left_clothes_pv);
			//底部加载更多
			refreshView
					.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
		
						@Override
						public void onFooterRefresh(PullToRefreshView view) {
		
							// Completes the pull animation at once; the data arrives later through
							// myHandler.
							refreshView.onFooterRefreshComplete();
		
							if (loadOver.isTrue == true) {
		
							} else {
								getStores(null);
							}
						}
					});
			//头部刷新
			refreshView
					.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
		
						@Override
						public void onHeaderRefresh(PullToRefreshView view) {
		
							refreshView.onHeaderRefreshComplete();
		
							// A new list makes any fetch still running see page != carlist, so
							// that fetch drops its result.
							carlist=null;
							carlist = new SafeList<CFlowPrice>();
							myAdapter.setList(carlist.getSubList(0));
							myAdapter.notifyDataSetChanged();
							pages=1;
							getStores(null);
						}
					});
			ListView lv = (ListView) findViewById(R.id.main_left_clothes_list);
			lv.setAdapter(myAdapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Intent it=new Intent(CMainAdornhomeActivity.this,CMainAdornhomeDetialActivity.class);
					Bundle bundle = new Bundle();  
					// The item is stored under the key adornhome as a Serializable, read from
					// carlist by row position.
					bundle.putSerializable("adornhome", carlist.get(position));			
					it.putExtras(bundle);
					it.putExtra("title",title);
					startActivity(it);
					
				}
			});

		}
	}


	/**
	 * 不发起请求仅刷新列表数据
	 */
	public void refeshListNoRequest() {
		try {
			myAdapter.notifyDataSetChanged();
		} catch (Exception ex) {
		}
	}

	/**
	 * 重置页码与加载状态并刷新列表
	 */
	public void refeshStores() {
		// Resets only the counters; carlist keeps its rows and no fetch starts.
		pages=1;
		loadOver.isTrue=false;
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * 加载店铺的线程操作，会向主线程发送消息执行操作
	 * 
	 * @param key
	 */
	private void getStores(final String key) {
		Thread thrand = new Thread() {
			@Override
			public void run() {
				// Holding loadOver keeps fetches in order, so two pulls never read the same pages
				// value.
				synchronized (loadOver) {
					NNetModule netModule = new NNetModule();
					SafeList<CFlowPrice> page = carlist;
					// Row count before the fetch; for example, 12 rows before and 16 after give 4
					// new rows, which is fewer than 6, so loadOver turns true.
					int rows = page.size();
					// pageSize and curpage are appended with &, so url must already carry a query;
					// page 2 adds &pageSize=6&curpage=2.
					netModule.doGetClothes(myApp, page,url + "&pageSize=6&curpage=" + pages);
					// An error code of 0 posts NET_ERROR and leaves pages unchanged, so the next
					// pull asks for the same page again.
					if (NNetModule.getErrorCode() == 0) {
						// 网络连接错误消息
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					} else if (page == carlist) {
						// pages rises only once a page came for the list still shown (a header pull in
						// between put a new one); a page of fewer than 6 rows is the last one.
						loadOver.isTrue = page.size() - rows < 6;
						pages++;
						// The message is sent without an object, so the handler's msg.obj, and
						// with it the index passed to initImg, is null.
						NMessageUtil.sendMessage(myHandler,MSG_GET_STORE_OVER);
					}
				}
			}
		};
		thrand.start();
	}
	/**
	 * 图片附图处理类
	 * @param index 图片最新加入的偏移量
	 */
	private void initImg(final Integer index,int start){
		// Queues an image load for each item from start to the end of the list. Each finished
		// image posts MSG_GET_PIC_OVER to redraw the rows.
		for(int i=start;i<myAdapter.getCount();i++)
		{
			try{
				// Reads the adapter's copy, so this must run after setList; the catch lets a
				// failed item be skipped without stopping the loop.
				CFlowPrice info=(CFlowPrice)myAdapter.getItem(i);
				imgeUtil.addTask(new NLoadImageInfo(
						info.getGoods_image(),new NImageUtilEx.OnImageLoadListener(){
							@Override
							public void onLoadOver(NLoadImageInfo imageInfo) {
								NMessageUtil.sendMessage(myHandler,MSG_GET_PIC_OVER, index);
							}
				}));
			}catch(Exception ex){}
		}
	}
	/**
	 * 主线程处理函数
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_GET_CAT_OVER:
				getStores(null);
				break;
			case MSG_GET_STORE_OVER:
				//更新类别列表
				myAdapter.setList(carlist.getSubList(0));
				myAdapter.notifyDataSetChanged();
				// The worker has already raised pages: after page 1 it is 2, so start is 0; after
				// page 2 it is 3, so start is 6, the first new row.
				initImg((Integer)msg.obj,6*(pages-2));
				break;
			case MSG_GET_PIC_OVER:
				myAdapter.notifyDataSetChanged();
				break;
			case NNet.NET_ERROR:
				NToast.showShort(CMainAdornhomeActivity.this,
						"网络连接错误");
				break;
			}
		}
	};
	/**
	 * 主线程消息类型
	 */
	private final static int MSG_GET_CAT_OVER=1;
	private final static int MSG_GET_STORE_OVER=2;
	private final static int MSG_GET_PIC_OVER=3;
	
	
	
	/**
	 * Holds the item that getView bound most recently.
	 */
	private CFlowPrice info;
	private TextView m_title;
	private SafeList<CFlowPrice> carlist ;
	/**
	 * Set from the intent extras in onCreate and read by every fetch.
	 */
	String url;
	String title;
	private StoreListAdapter myAdapter = new StoreListAdapter();

	/**
	 * 店铺列表适配器
	 * 
	 */
	private class StoreListAdapter extends BaseAdapter {

		public SafeList<CFlowPrice> getList() {
			return list;
		}

		/**
		 * The adapter is handed a copy of carlist, so items the worker appends show up only with
		 * the next copy and its notifyDataSetChanged.
		 */
		public void setList(SafeList<CFlowPrice> list) {
			this.list = list;
		}

		/**
		 * Starts empty, so the list shows nothing until the first MSG_GET_STORE_OVER.
		 */
		private SafeList<CFlowPrice> list = new SafeList<CFlowPrice>();

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			ViewHolder holder = null;
			if (cv == null) {
				cv = View.inflate(CMainAdornhomeActivity.this,
						R.layout.main_shop_left_clothes_list_item, null);
				holder = new ViewHolder();
				holder.tv = (TextView) cv.findViewById(R.id.main_left_list_item_name);
				holder.tvnum = (TextView) cv
						.findViewById(R.id.main_left_list_item_number);
				holder.tvprice = (TextView) cv
						.findViewById(R.id.main_left_list_item_price);
				holder.tvsum = (TextView) cv
						.findViewById(R.id.main_left_list_item_point);
				holder.imageView = (NImageViewEx) cv
						.findViewById(R.id.main_left_list_item_img);

				cv.setTag(holder);
			} else {
				holder = (ViewHolder) cv.getTag();
			}
			// 给item填充数据
			info = list.get(position);
			holder.tv.setText(info.getGoods_name());
			holder.tvnum.setText(info.getGoods_store_aidous());
			holder.tvprice.setText(info.getGoods_store_price()+"");
			holder.tvsum.setText(info.getGoods_points());
			// While no bitmap is available yet, card_temp is shown; the later MSG_GET_PIC_OVER
			// redraw binds this row again.
			Bitmap bmp = imgeUtil.loadImageEx(myApp, info.getGoods_image());
			if (bmp != null)
				holder.imageView.setImageBitmap(bmp);
			else
				holder.imageView
						.setImageResourceWidthAjust(R.drawable.card_temp);

			return cv;
		}

		/**
		 * Stored as the row's tag so that recycled rows skip findViewById.
		 */
		class ViewHolder {
			public TextView tv = null, tvnum = null, tvprice = null, tvsum = null;
			public NImageViewEx imageView = null;
		}

	}

}
