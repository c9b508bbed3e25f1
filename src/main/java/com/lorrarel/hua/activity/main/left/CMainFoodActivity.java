/*
 * Lists goods for a category page by page from the URL passed in the Intent, with pull-to-refresh
 * at both ends; tapping a row opens CMainFoodDetialActivity. getStores fetches into carlist on a
 * background thread and posts MSG_GET_STORE_OVER. myHandler then gives StoreListAdapter a list
 * from carlist and queues image loads through initImg, whose completions post MSG_GET_PIC_OVER to
 * redraw. pages and loadOver are shared between the fetch thread and the UI, and fetches are
 * serialized by locking on loadOver.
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

public class CMainFoodActivity extends Activity { 
	private static final int MSG_GET_CAT_OVER = 1;//获取所有分类
	private static final int MSG_GET_STORE_OVER = 2;//获取指定店家所有商品
	private static final int MSG_GET_PIC_OVER = 3;
	
	String url;
	String title;
    private TextView m_title;
	private NApplication myApp = null;
	private Integer pages = 1;
	private NImageUtilEx imgeUtil = null;  
	private NBoolean loadOver = new NBoolean(false);  
	/**
	 * The adapter exists from construction and holds an empty list until the first fetch
	 * completes.
	 */
	private StoreListAdapter myAdapter = new StoreListAdapter();
	private SafeList<CFlowPrice> carlist;  
	private CFlowPrice info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (NApplication) getApplication();
		imgeUtil = new NImageUtilEx(myApp);
		setContentView(R.layout.main_shop_left_clothes);
		
        //解决主线程网络访问错误
        if(Build.VERSION.SDK_INT > 9){
		           StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		           StrictMode.setThreadPolicy(policy);
		   }  
        
        /* 获取上一个Intent传来的参数 */
		Intent intent =getIntent(); 		
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        
		m_title = (TextView)findViewById(R.id.main_left_shop_title);  
 		m_title.setText(title); 
		 
 		carlist = new SafeList<CFlowPrice>();
        // carlist must already exist here because the fetch thread reads it at once. The first
        // page is requested whether or not the branch below runs.
        getStores(null); 
          
		// Paging, refresh and the ListView are wired only when the user's unique value is
		// non-null. Otherwise the first fetch still fills the adapter, but no ListView shows it.
		if(myApp.getMyInfo().getUnique() != null){
			
			final PullToRefreshView refreshView = (PullToRefreshView)findViewById(R.id.main_left_clothes_pv);
			refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener(){
				public void onFooterRefresh(PullToRefreshView view) {
					// A footer pull fetches the next page unless the previous page came back
					// short.
					refreshView.onFooterRefreshComplete();
					if(!loadOver.isTrue)
					{ 
						getStores(null);
					} 
				}
			});
			refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
				public void onHeaderRefresh(PullToRefreshView view) { 
					refreshView.onHeaderRefreshComplete();
					// A header pull swaps in a fresh carlist and resets pages to 1. A fetch still
					// running against the old list then sees page != carlist and drops its result.
					carlist = null;	//进行重置
					carlist = new SafeList<CFlowPrice>(); 
					myAdapter.setList(carlist.getSubList(0)); //load数据 
					myAdapter.notifyDataSetChanged(); //更新 
					pages = 1;	//重置页码
					getStores(null);
				}	
				
			});	
			ListView lv = (ListView)findViewById(R.id.main_left_clothes_list);
			lv.setAdapter(myAdapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent it = new Intent(CMainFoodActivity.this,CMainFoodDetialActivity.class);
					//传递参数-开始
					Bundle bundle=new Bundle();
					// position indexes carlist directly, which matches the rows shown because the
					// adapter's list comes from carlist.getSubList(0).
					bundle.putSerializable("food", carlist.get(position)); 
					it.putExtras(bundle);
					it.putExtra("title", title);
					//传递参数-结束  
					startActivity(it);
				} 
			});   
		}    
		
	}  
	
	public void refeshListNoRequest()   
	{   
		try    
		{     
			myAdapter.notifyDataSetChanged();    
		}
		catch(Exception e)
		{ 
		}   
	}  
	
	/**
	 * Resets the paging state and redraws, but keeps the existing items and starts no fetch.
	 */
	public void refeshStores(){
		pages = 1;   
		loadOver.isTrue = false;      
		myAdapter.notifyDataSetChanged();  
	} 
	
	private void getStores(final String key){ 
		new Thread(){  
			@Override
			public void run() { 
				// Locking on loadOver makes concurrent calls run one after another, each reading
				// pages only once it holds the lock.
				synchronized (loadOver) {
					NNetModule netModule = new NNetModule(); 
					SafeList<CFlowPrice> page = carlist;
					// rows is the item count before this page, used below to measure how many rows
					// arrived.
					int rows = page.size();
					// The request asks for 6 rows at page number pages, and doGetClothes appends
					// them into page.
					netModule.doGetClothes(myApp,page,url + "&pageSize=6&curpage=" + pages);    
					// An error code of 0 is handled as failure. The toast is shown and pages is
					// not advanced, so the next request asks for the same page.
					if(NNetModule.getErrorCode() == 0){
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);	
					}
					else if (page == carlist)
					{
						// Fewer than 6 new rows marks the end. For example, 10 rows before and 14
						// after gives 4 < 6, so loadOver becomes true and footer pulls stop
						// fetching.
						loadOver.isTrue = page.size() - rows < 6;
						pages++;
						NMessageUtil.sendMessage(myHandler, MSG_GET_STORE_OVER);
					}
				}
			}
		}.start();
	}
	
	private Handler myHandler = new Handler()
	{
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
			case MSG_GET_CAT_OVER:
				getStores(null);
				break;  
			case MSG_GET_STORE_OVER:
				myAdapter.setList(carlist.getSubList(0));
				myAdapter.notifyDataSetChanged();  
				// pages has already moved past the page just loaded, so (pages - 2) * 6 is that
				// page's first row. After page 1, pages is 2 and start is 0; after page 2, pages
				// is 3 and start is 6.
				initImg( (Integer) msg.obj,((pages.intValue())  - 2 ) * 6);
				break;   
			case MSG_GET_PIC_OVER:
				myAdapter.notifyDataSetChanged();
				break;
			case NNet.NET_ERROR:
				NToast.showShort(CMainFoodActivity.this, "网络连接错误");
				break;
			}  
		}  	  
	};   
	
	private void initImg( Integer index , int start){
		// Queues one image task per row from start to the end of the adapter's list. A row that
		// throws is skipped without stopping the rest.
		for(int i=start;i<myAdapter.getCount();i++){
			try
			{
				imgeUtil.addTask(new NLoadImageInfo(((CFlowPrice) myAdapter.getItem(i)).getGoods_image(), new NImageUtilEx.OnImageLoadListener() {
					
					@Override
					public void onLoadOver(NLoadImageInfo info) {    
						// Each finished image posts MSG_GET_PIC_OVER so the list redraws and
						// getView can pick up the loaded bitmap.
						NMessageUtil.sendMessage(myHandler, MSG_GET_PIC_OVER,index);
						} 
					}));    
			} 
			catch(Exception e)
			{ 
			}
		}
	} 
	
	private class StoreListAdapter extends BaseAdapter{ 
		
		private SafeList<CFlowPrice> list = new SafeList<CFlowPrice>();

		@Override
		public View getView(int position, View cv, ViewGroup parent) {  
			ViewHolder h;
			if(null==cv){ 
				cv=View.inflate(CMainFoodActivity.this, R.layout.main_shop_left_clothes_list_item, null);
				h=new ViewHolder();
				h.tv=(TextView) cv.findViewById(R.id.main_left_list_item_name);
				h.tvnum=(TextView) cv.findViewById(R.id.main_left_list_item_number);
				h.tvprice=(TextView) cv.findViewById(R.id.main_left_list_item_price);
				h.tvsum=(TextView) cv.findViewById(R.id.main_left_list_item_point);
				h.imageView=(NImageViewEx) cv.findViewById(R.id.main_left_list_item_img);
				cv.setTag(h);
			}else{
				h=(ViewHolder)cv.getTag(); 
			}   

			// The row's item is also stored in the activity-level info field.
			info = list.get(position);
			h.tv.setText(info.getGoods_name());
			h.tvnum.setText(info.getGoods_store_aidous());
			h.tvprice.setText(info.getGoods_store_price() + "");
			h.tvsum.setText(info.getGoods_points());
			
			// While loadImageEx returns null a placeholder is shown, until a later redraw finds
			// the image.
			Bitmap bmp = imgeUtil.loadImageEx(myApp, info.getGoods_image());  
			if(bmp!=null)
			{       
				h.imageView.setImageBitmap(bmp); 
			} 
			else
			{
				h.imageView.setImageResourceWidthAjust(R.drawable.card_temp);
			}   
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

		public SafeList<CFlowPrice> getList(){
			return list;
		}

		/**
		 * Only the reference is replaced; callers follow it with notifyDataSetChanged.
		 */
		public void setList(SafeList<CFlowPrice> list){
			this.list = list;
		}

		/**
		 * Caches a row's views in the view tag so recycled rows skip the findViewById lookups.
		 */
		class ViewHolder{
			public TextView tv = null;
			public TextView tvnum = null;
			public TextView tvprice = null;
			public TextView tvsum = null;
			public NImageViewEx imageView = null;
		}
	} 
}
