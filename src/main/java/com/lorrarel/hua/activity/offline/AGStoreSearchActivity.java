/*
 * Lists the stores that match a keyword in the current city, fetched in pages of 15 as the user
 * pulls. doSearch runs each fetch on a worker thread that holds loadOver's lock and appends into
 * myItemList, then sends a message to myHandler. On the main thread the handler swaps in a new
 * shownList, which the adapter reads, refreshes the list and queues logo loads for the new rows. A
 * header pull resets paging and starts again with a new list. A footer pull fetches the next page
 * until loadOver marks the end, and tapping a row opens that store's detail screen through the
 * application's current store.
 */
package com.lorrarel.hua.activity.offline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NImageUtilEx;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.PullToRefreshView;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.NCityInfo;
import com.lorrarel.hua.module.NLoadImageInfo;
import com.lorrarel.hua.module.NStoreInfo;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetModule;

public class AGStoreSearchActivity extends Activity {
    /**
     * Page-result codes for myHandler; code 10 is used separately when a logo finishes loading.
     */
    private static int MSG_GET_OVER = 1;
    private static int MSG_GET_OVER_END = 2;
    private ProgressDialog pDialog = null;    
    private NApplication myApp = null;    
	private NCityInfo currentCity = null;
    private TextView tvTitle = null;
    private String keyWord = null;
    /**
     * The list the worker thread appends into; a header pull replaces it with a new instance.
     */
    private SafeList<NStoreInfo> myItemList = new SafeList<NStoreInfo>();
    /** The copy of myItemList the adapter shows, taken on the main thread. */
    private SafeList<NStoreInfo> shownList = new SafeList<NStoreInfo>();
    ListView listView = null;
    /**
     * Page number starting at 1. It is read and incremented on the worker thread after each fetch
     * that succeeds.
     */
    private Integer pageNum = 1;
	private NImageUtilEx imageUtil = null;
	/**
	 * Serves both as the end-of-results flag, which doGetHomeStores is given, and as the lock that
	 * runs one search at a time.
	 */
	private NBoolean loadOver = new NBoolean(false);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (NApplication) this.getApplication();
		currentCity = myApp.getCurrentCity();
        
        Intent in = this.getIntent();
        this.keyWord = in.getStringExtra("key");
		this.setContentView(R.layout.store_list_layout);
        imageUtil = new NImageUtilEx(myApp);
        tvTitle = (TextView)this.findViewById(R.id.goods_tv_title);
        tvTitle.setText(this.keyWord);
        
        listView = (ListView) this.findViewById(R.id.store_search_list_lv);
        listView.setAdapter(storeListAdapter);
        listView.setOnItemClickListener(new ListViewClickItemListener());
        final PullToRefreshView refreshView = (PullToRefreshView)findViewById(R.id.store_search_list_lv1);
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// A reload resets the page and the end flag and puts a new empty list in place (a
				// search still running fills the old one) before fetching page 1 again.
				refreshView.onHeaderRefreshComplete();
				AGStoreSearchActivity.this.pageNum = 1;
				AGStoreSearchActivity.this.loadOver.isTrue = false;
				AGStoreSearchActivity.this.myItemList = new SafeList<NStoreInfo>();
				AGStoreSearchActivity.this.shownList = myItemList.getSubList(0);
				AGStoreSearchActivity.this.storeListAdapter.notifyDataSetChanged();
                AGStoreSearchActivity.this.doSearch(myApp.getCurrentCity().getId(),
                		AGStoreSearchActivity.this.keyWord);
			}
		});
        refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				refreshView.onFooterRefreshComplete();
            	// Once the last page has arrived, footer pulls do nothing until a header pull
            	// clears the flag.
            	if(!AGStoreSearchActivity.this.loadOver.isTrue) {
        			AGStoreSearchActivity.this.doSearch(myApp.getCurrentCity().getId(), 
        					AGStoreSearchActivity.this.keyWord);
            	}
			}
		});
        
        this.findViewById(R.id.vip_store_goods_list_bt_myloc).setVisibility(View.INVISIBLE);
        this.findViewById(R.id.back_btn).setOnClickListener(buttonClickListener);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("正在搜索中...");
        this.findViewById(R.id.goods_search_bt).setOnClickListener(buttonClickListener);
        this.findViewById(R.id.goods_sales_radiogroup).setVisibility(View.GONE);
        TextView tv = (TextView)this.findViewById(R.id.goods_tv_title_mode);
        tv.setText(" -搜索");
        
        // The first fetch uses the city captured here, while later pulls read the application's
        // current city at pull time.
        this.doSearch(currentCity.getId(), this.keyWord);
    }
	private void doSearch(final String city, final String key) {
		pDialog.show();
		new Thread() {
			public void run() {
				// One search at a time holds loadOver's lock, so overlapping pulls ask for
				// successive pages.
				synchronized (loadOver) {
					NNetModule netModule = new NNetModule();
					// The list is captured before the call so that the check below can tell
					// whether a header pull replaced it meanwhile.
					SafeList<NStoreInfo> page = myItemList;
					netModule.doGetHomeStores(myApp, null, city, null, null,
							myApp.getMyInfo().getLocationInfo().longitudeToString(),
							myApp.getMyInfo().getLocationInfo().latitudeToString(),
							pageNum.toString(), "15", key,
							page, loadOver);
					// Error code 0 is a failed search, shown as such, and its page is asked for
					// again.
					if (NNetModule.getErrorCode() == 0) {
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
						return;
					}
					// A search for a list that a header pull has replaced meanwhile leaves pageNum
					// alone and sends nothing.
					if (page != myItemList) return;
					pageNum++;
					NMessageUtil.sendMessage(myHandler, loadOver.isTrue?MSG_GET_OVER_END:MSG_GET_OVER);
				}
			}
	    }.start();
	}
	/**
	 * Queues a logo load for each row from start to the end of myItemList; each completion sends
	 * message 10.
	 */
	private void initImage(int start) {
		for(int i=start; i<myItemList.size(); i++) {
			imageUtil.addTask(new NLoadImageInfo(myItemList.get(i).getLogo(), listener));
		}
	}
	/***********************店铺列表************************/
	class ListViewClickItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos,
				long id) {
			// The row is looked up in myItemList by its position.
			NStoreInfo item = myItemList.get(pos);
			if(item != null) {
				Intent in = new Intent(AGStoreSearchActivity.this, AGStoreShowActivity.class);
				// The chosen store goes to the detail screen through the application object rather
				// than through intent extras.
				myApp.setCurrentStore(item);
				startActivity(in);
			}
		}
	}
    /************************Click Listener*****************************/
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {  
        @Override  
        public void onClick(View v) { 
        	switch(v.getId()) {
        	case R.id.back_btn:
        		AGStoreSearchActivity.this.finish();
        		break;
        	}
        }
    };

    private NImageUtilEx.OnImageLoadListener listener = new NImageUtilEx.OnImageLoadListener() {
		@Override
		public void onLoadOver(NLoadImageInfo info) {
			// Asks the main thread to redraw, so rows whose logo has now loaded get bound again.
			NMessageUtil.sendMessage(myHandler, 10);
		}
    	
    };
    /************************消息处理器*****************************/
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) { 
            super.handleMessage(msg);
            if(msg.what == MSG_GET_OVER) {
            	AGStoreSearchActivity.this.shownList = myItemList.getSubList(0);
            	AGStoreSearchActivity.this.storeListAdapter.notifyDataSetChanged();
            	// pageNum was already incremented past the page that just arrived, so
            	// (pageNum-2)*15 is that page's first row: after page 1 pageNum is 2 and the start
            	// is 0, and after page 3 it is 4 and the start is 30.
            	AGStoreSearchActivity.this.initImage((pageNum-2)*15);
            	pDialog.dismiss();	
            } else if(msg.what == MSG_GET_OVER_END) {
            	AGStoreSearchActivity.this.shownList = myItemList.getSubList(0);
            	AGStoreSearchActivity.this.storeListAdapter.notifyDataSetChanged();
            	AGStoreSearchActivity.this.initImage((pageNum-2)*15);
            	pDialog.dismiss();
            } else if(msg.what == 10) {
            	AGStoreSearchActivity.this.storeListAdapter.notifyDataSetChanged();
            } else if(msg.what == NNet.NET_ERROR) {
            	pDialog.dismiss();
            	Toast.makeText(AGStoreSearchActivity.this, "网络连接错误", Toast.LENGTH_LONG).show();
            }
        }  
    };
    
    private BaseAdapter storeListAdapter = new BaseAdapter() {
		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			if (cv == null) {
				cv = View.inflate(AGStoreSearchActivity.this, 
						R.layout.search_store_info_item, null);
			}
			// Rows come from shownList, which is replaced only on the main thread, so the adapter
			// never reads the list the worker is filling.
			NStoreInfo info = shownList.get(position);
			TextView tv = (TextView)cv.findViewById(R.id.search_card_info_tv_name);
			tv.setText(info.getName());
			tv = (TextView)cv.findViewById(R.id.search_card_info_tv_dis);
			// The distance value is passed to NApplication.formatDistance as a string.
			tv.setText(NApplication.formatDistance(info.getDistance().toString()));
			tv = (TextView)cv.findViewById(R.id.search_card_info_tv_tel);
			tv.setText("电话:" + info.getTel());
			tv = (TextView)cv.findViewById(R.id.search_card_info_tv_addr);
			tv.setText("地址:" + info.getAddress());
			ImageView iv = (ImageView)cv.findViewById(R.id.search_card_info_iv_logo);
			// The bitmap comes from imageUtil; when a queued load finishes, message 10 triggers a
			// redraw that binds it.
			Bitmap bitmap = imageUtil.loadImageEx(myApp, info.getLogo());
			iv.setImageBitmap(bitmap);
			return cv;
		}
		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}
		@Override
		public Object getItem(int position) {
			return shownList.get(position);
		}
		@Override
		public int getCount() {
			return shownList.size();
		}       	
    };
}
