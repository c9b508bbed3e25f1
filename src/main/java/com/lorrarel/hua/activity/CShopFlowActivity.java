/*
 * Shows flow-price goods in a grid that loads page by page from the network and opens a detail
 * screen for the tapped item. getStores fetches on a worker thread into the activity's list and
 * posts to myHandler. On the main thread, the handler hands the adapter a sublist, refreshes the
 * grid and queues an image load per row. A footer pull requests the next page, while a header pull
 * starts over from page 1 with an empty list. Each cell shows a name, a flow amount, a price and
 * an image, with a placeholder until the image arrives.
 */
package com.lorrarel.hua.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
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
import com.lorrarel.hua.module.CFlowPrice;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.NLoadImageInfo;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetModule;

public class CShopFlowActivity extends Activity {
	
	private NApplication myApp = null;
	/**
	 * Item most recently bound by getView; one field shared by every cell and overwritten on each
	 * call.
	 */
	private CFlowPrice info;
	/**
	 * Next page number to request, starting at 1. getStores advances it after each fetch that
	 * succeeds, so it stays one ahead of the page last loaded.
	 */
	private Integer pages = 1;
	
	private NImageUtilEx imgeUtil = null;
	/**
	 * Passed into each fetch and used as its lock. Footer pulls fetch only while isTrue is false;
	 * refeshStores clears it, a header pull does not.
	 */
	private NBoolean loadOver = new NBoolean(false);
	private StoreListAdapter myAdapter = new StoreListAdapter();
	/**
	 * The network call fills this list in place. The adapter sees only the copy of it that
	 * MSG_GET_STORE_OVER passes to setList.
	 */
	private SafeList<CFlowPrice> list = new SafeList<CFlowPrice>();

	private static final int MSG_GET_CAT_OVER 		= 1;
	private static final int MSG_GET_STORE_OVER 	= 2;
	private static final int MSG_GET_PIC_OVER 		= 3;
	
	/**
	 * Built on the thread that constructs the activity, so messages from fetch threads are handled
	 * on the main thread, where the adapter is changed.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case MSG_GET_CAT_OVER:
				getStores(null);
				break;
			case MSG_GET_STORE_OVER:
				// A copy, so the next page's fetch never changes what the grid reads.
				myAdapter.setList(list.getSubList(0));
				myAdapter.notifyDataSetChanged();
				// pages was advanced before this message was posted. After the first page it is 2,
				// giving start 0; after the second it is 3, giving start 9. The MSG_GET_PIC_OVER
				// branch never reads the index passed in msg.obj.
				initImg((Integer)msg.obj, (pages - 2) * 9);
				break;
			case MSG_GET_PIC_OVER:
				myAdapter.notifyDataSetChanged();
				break;
			case NNet.NET_ERROR://连接错误
				NToast.showShort(CShopFlowActivity.this, "网络连接错误");
				break;
			}
		}
	};
	
	public void refeshListNoRequest() {
		try {
			myAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Rewinds paging to 1 and re-enables footer loading, but neither clears the list nor fetches.
	 */
	public void refeshStores() {
		pages = 1;
		loadOver.isTrue = false;
		myAdapter.notifyDataSetChanged();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_shop_flow_grid);
        
        myApp = (NApplication)getApplication();
        NApplication.getInstance().addActivity(this);
        imgeUtil = new NImageUtilEx(myApp);
        
        // Posted results are handled only after onCreate returns, because they queue on the main
        // thread.
        getStores(null);
        initGV();
        
        ImageView img_back = (ImageView)findViewById(R.id.main_shop_flow_grid_back);
        img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
        GridView gv = (GridView) this.findViewById(R.id.main_shop_flow_gv);
        gv.setAdapter(myAdapter);
        // A transparent selector means a tapped cell shows no highlight.
        gv.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));  
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent it_flowprice   = new Intent(CShopFlowActivity.this, CFlowDetialActivity.class);
				Bundle bundle = new Bundle();  
				// pos indexes the activity's list, whose first items are the copy the adapter
				// shows once a fetch has completed.
				bundle.putSerializable("cflowprice", list.get(pos));
				it_flowprice.putExtras(bundle);  
				startActivity(it_flowprice);
			}
        	
		});
    }
	
	private NImageUtilEx.OnImageLoadListener listener = new NImageUtilEx.OnImageLoadListener() {
		@Override
		public void onLoadOver(NLoadImageInfo imageInfo) {
			NMessageUtil.sendMessage(myHandler, MSG_GET_PIC_OVER);
		}
	};
	
	/**
	 * key is forwarded to doGetFlowPrice; every call in this class passes null. Each call starts a
	 * thread that waits on loadOver's monitor, so overlapping pulls run one after another and each
	 * reads pages afresh.
	 */
	private void getStores(final String key) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// One fetch at a time holds loadOver's lock, so overlapping pulls ask for
				// successive pages.
				synchronized (loadOver) {
					NNetModule netModule = new NNetModule();
					SafeList<CFlowPrice> page = list;
					netModule.doGetFlowPrice(myApp, page, "10", pages.toString(), key, loadOver);
					// The page advances only when it came for the list still shown (a header pull
					// in between put a new one).
					if(NNetModule.getErrorCode() == 0) {//连接错误
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					} else if (page == list) {
						pages++;
						NMessageUtil.sendMessage(myHandler, MSG_GET_STORE_OVER);
					}
				}
			}
		};
		thread.start();
	}
	
	private void initGV() {
		final PullToRefreshView refreshView = (PullToRefreshView) findViewById(R.id.main_shop_flow_grid_pv);
		refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view)
			{
				refreshView.onFooterRefreshComplete();
				// The footer pull closes immediately and fetches only while loadOver.isTrue is
				// false.
				if (!loadOver.isTrue)
				{
					getStores(null);
				}
			}
		});
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view)
			{
				refreshView.onHeaderRefreshComplete();
				// The new list breaks the page == list check for any fetch still running, so that
				// fetch leaves pages and the adapter alone. The fetch started below waits for it
				// on loadOver's lock.
				list = null;
				list = new SafeList<CFlowPrice>();
				myAdapter.setList(list.getSubList(0));
				myAdapter.notifyDataSetChanged();
				pages = 1;
				getStores(null);
			}
		});
	}
	
	/**
	 * Queues an image load for each adapter row from start to getCount. A row that throws is
	 * skipped without logging.
	 */
	private void initImg(final Integer index, int start) {
		for (int i = start; i < myAdapter.getCount(); i++) {
			try {
				imgeUtil.addTask(new NLoadImageInfo(((CFlowPrice)myAdapter.getItem(i)).getGoods_image(), new NImageUtilEx.OnImageLoadListener() {
					@Override
					public void onLoadOver(NLoadImageInfo imageInfo) {
						NMessageUtil.sendMessage(myHandler, MSG_GET_PIC_OVER, index);
						
					}
				}));
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * Loads a given URL outside paging; its completion only triggers a redraw.
	 */
	public void addImageTask(String url) {
		imgeUtil.addTask(new NLoadImageInfo(url, new NImageUtilEx.OnImageLoadListener() {
			@Override
			public void onLoadOver(NLoadImageInfo imageInfo) {
                NMessageUtil.sendMessage(myHandler, MSG_GET_PIC_OVER, 0);
			}
		}));
	}

	/**
	 * Reads only the list that setList last gave it. It starts empty, so the grid is blank until
	 * the first fetch posts.
	 */
	private class StoreListAdapter extends BaseAdapter {
		private SafeList<CFlowPrice> list = new SafeList<CFlowPrice>();
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			// New cells inflate the layout and cache their views in a tagged ViewHolder; recycled
			// cells reuse it.
			if (convertView == null) {
				convertView = View.inflate(CShopFlowActivity.this, R.layout.main_shop_flow_grid_item, null);
				holder = new ViewHolder();
				holder.tv = (TextView)convertView.findViewById(R.id.main_shop_flow_grid_item_text_name);
				holder.tvibean = (TextView)convertView.findViewById(R.id.main_shop_grid_item_text_flow);
				holder.tvprice = (TextView)convertView.findViewById(R.id.main_flow_shop_grid_item_text_money);
				holder.imageView = (NImageViewEx)convertView.findViewById(R.id.main_shop_flow_grid_item_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			info = list.get(position);
			holder.tv.setText(info.getGoods_name());
			holder.tvibean.setText(info.getGoods_store_aidous());//流量
			holder.tvprice.setText(info.getGoods_store_price() + "");//价格

			// Without a bitmap the cell shows card_temp. A finished image load posts
			// MSG_GET_PIC_OVER, whose redraw calls this again.
			Bitmap bmp = imgeUtil.loadImageEx(myApp, info.getGoods_image());
			if (bmp != null)
				holder.imageView.setImageBitmapWidthAjust(bmp);
			else
				holder.imageView.setImageResourceWidthAjust(R.drawable.card_temp);
			return convertView;
		}

		class ViewHolder {
			public TextView tv = null;
			public TextView tvibean = null;
			public TextView tvprice = null;
			public NImageViewEx imageView = null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		public SafeList<CFlowPrice> getList() {
			return list;
		}

		public void setList(SafeList<CFlowPrice> list) {
			this.list = list;
		}
	}
}
