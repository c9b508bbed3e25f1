/*
 * Shows a signed-in user's points-exchange cart, fetched from the server in one request, and lets
 * them submit the exchange. getStores fills carlist on a worker thread under loadOver's lock and
 * posts MSG_GET_STORE_OVER. myHandler, on the main thread, then gives the adapter a copy through
 * getSubList(0), refreshes the list and queues image loads, each of which posts MSG_GET_PIC_OVER
 * for another refresh. Without a stored unique value, the empty-cart layout with home and
 * favourites buttons is shown instead. getFinish posts one of three outcomes, which the handler
 * turns into a toast and, on success, a jump to the personal centre.
 */
package com.lorrarel.hua.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrarel.hua.activity.helper.NImageUtilEx;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.activity.helper.PullToRefreshView;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.CExPoint;
import com.lorrarel.hua.module.CShopCar;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.NLoadImageInfo;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetModule;

public class CPointCarActivity extends Activity
{
	private NApplication myApp = null;
	private Button go_home,mylike,pfinish;
	private RelativeLayout rln,rly;
	private SharedPreferences prefs;
	/**
	 * Read once in onCreate. Null when the "users" preferences hold no unique value, which selects
	 * the empty-cart branch; it is also passed as is to both requests.
	 */
	private String unique=null;
	/**
	 * Overwritten by every getView call with the row being bound, so it holds whichever row was
	 * drawn last, not a selection.
	 */
	private CExPoint info;
	private ImageView img_backhome;
	/**
	 * Starts at 1 and rises by one after every getStores call that succeeds. MSG_GET_STORE_OVER
	 * uses it to find where image loading starts.
	 */
	private Integer pages = 1;
	private NImageUtilEx imgeUtil = null;
	private static final int MSG_GET_CAT_OVER=1;
	private static final int MSG_GET_STORE_OVER=2;
	private static final int MSG_GET_PIC_OVER=3;
	private static final int MSG_FINISH_OVER=4;
	private static final int MSG_FINISH_REFUSED=5;
	/**
	 * Serves as the lock for getStores and as the stop flag. It turns true after the first
	 * successful fetch, after which footer pulls fetch nothing.
	 */
	private NBoolean loadOver = new NBoolean(false);
	private StoreListAdapter myAdapter = new StoreListAdapter();
	/**
	 * Written only by the worker thread in getStores. The adapter reads a copy of it, never this
	 * instance.
	 */
	private SafeList<CExPoint> carlist = new SafeList<CExPoint>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.shopcar_point);
		myApp = (NApplication)this.getApplication();
		imgeUtil = new NImageUtilEx(myApp);
		NApplication.getInstance().addActivity(this);
		prefs=getSharedPreferences("users",Context.MODE_PRIVATE);
		unique = prefs.getString("unique", null);
		// The fetch starts before any view is looked up and whether or not unique is set. Its rows
		// reach the screen only through myHandler, after onCreate has returned.
		getStores(null);
		rln = (RelativeLayout)findViewById(R.id.shopcar_main_n);
		rly = (RelativeLayout)findViewById(R.id.shopcar_main_point);
		if(unique!=null){
			// carlist is created with its field, so at this point it holds an empty list, not
			// null.
			if(carlist==null){
				rln.setVisibility(RelativeLayout.VISIBLE);
				rly.setVisibility(RelativeLayout.GONE);
			}else{
				rln.setVisibility(RelativeLayout.GONE);
				rly.setVisibility(RelativeLayout.VISIBLE);
				img_backhome = (ImageView)findViewById(R.id.shopcar_main_point_one_back);
				img_backhome.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		/*********************************************列表上拉下拉********************************************/
				final PullToRefreshView refreshView = (PullToRefreshView)findViewById(R.id.shopcar_main_list_layout_pv_point);
				refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener()
				{
					@Override
					public void onFooterRefresh(PullToRefreshView view)
					{
						refreshView.onFooterRefreshComplete();
						// After a successful fetch loadOver is true, so this branch is skipped.
						// Only a header pull fetches the cart again.
						if(loadOver.isTrue == false){
							getStores(null);
						}
					}
				});
				refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener()
				{
					@Override
					public void onHeaderRefresh(PullToRefreshView view)
					{
						refreshView.onHeaderRefreshComplete();
						// The adapter holds its own list reference. After carlist is replaced it
						// must get a copy of the new instance through setList, or it keeps showing
						// the old rows. A fetch still running fills the old list.
						carlist = null;
						carlist = new SafeList<CExPoint>();
						myAdapter.setList(carlist.getSubList(0));
						myAdapter.notifyDataSetChanged();
						pages = 1;
						getStores(null);
					}
				});
				ListView lv = (ListView)findViewById(R.id.shopcar_main_list_layout_point);
				lv.setAdapter(myAdapter);
		/*******************************************提交完成***************************************************/
				pfinish = (Button)findViewById(R.id.shop_point_finish);
				pfinish.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
							// getFinish runs on a background thread. The toast and the jump to the
							// personal centre wait for its MSG_FINISH_OVER.
							getFinish();
					}
				});
			}
		}else{
			rln.setVisibility(RelativeLayout.VISIBLE);
			rly.setVisibility(RelativeLayout.GONE);
			go_home = (Button)findViewById(R.id.shopcar_back_home);
			mylike = (Button)findViewById(R.id.shopcar_like);
			go_home.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Opens the bottom-tab screen without finishing this one, so back returns
					// here.
					Intent intent_b=new Intent(CPointCarActivity.this, CFragmentBottomTab.class);
					CPointCarActivity.this.startActivity(intent_b);
				}
			});
			mylike.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Toast.makeText(CPointCarActivity.this, "我的收藏,此功能正在维护...", Toast.LENGTH_SHORT).show();	
				}
			});
		}
	}
	/**
	 * Any exception thrown while notifying is swallowed, so a caller never sees a failure here.
	 */
	public void refeshListNoRequest()
	{
		//通知Adapter内容发生变化
		try{myAdapter.notifyDataSetChanged();}catch(Exception e){}
	}
	/**
	 * Resets paging and the stop flag but starts no fetch. The adapter keeps its current rows
	 * until a later getStores succeeds.
	 */
	public void refeshStores()
	{
		pages = 1;
		loadOver.isTrue = false;
		myAdapter.notifyDataSetChanged();
	}
	
	/**-----------------------------------------------*
	 * 兑换商品列表
	 *-----------------------------------------------*/
	private class StoreListAdapter extends BaseAdapter
	{
		/**
		 * This is replaced through setList with a copy of carlist, which the fetches never change.
		 */
		private SafeList<CExPoint> list = new SafeList<CExPoint>();
		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			ViewHolder h;
			if(cv == null){
				// 关联布局为Item创建View视图
				cv = View.inflate(CPointCarActivity.this, R.layout.shopcar_point_item,null);
				h = new ViewHolder();
				h.tv = (TextView) cv.findViewById(R.id.shopcar_point_item_name);
				h.tvnum = (TextView) cv.findViewById(R.id.shopcar_point_item_number);
				h.tvprice = (TextView) cv.findViewById(R.id.shopcar_point_item_price);
				h.tvsum = (TextView) cv.findViewById(R.id.shopcar_point_item_sumber);
				h.imageView = (NImageViewEx) cv.findViewById(R.id.shopcar_point_item_img);
				cv.setTag(h);
			}else{
				h = (ViewHolder) cv.getTag();
			}
			// Rows come from the adapter's own copy, so a fetch running on the worker thread
			// cannot change them while they are drawn.
			info = list.get(position);
			h.tv.setText(info.getPgoods_name());
			h.tvnum.setText(info.getPgoods_choosenum());
			h.tvprice.setText(info.getPgoods_pointone()+"");
			// Both strings must be numeric, or the parse throws out of getView. The product is
			// truncated, not rounded: a count of "3" at "2.5" points gives 7.5, shown as 7.
			int num = Integer.parseInt(info.getPgoods_choosenum());
			float point = Float.parseFloat(info.getPgoods_pointone());
			int sum = (int) (num*point);
			h.tvsum.setText(sum+"");
			// When loadImageEx returns null, the placeholder card_temp is shown. Each
			// MSG_GET_PIC_OVER refresh calls getView again, which calls loadImageEx again for the
			// row.
			Bitmap bmp = imgeUtil.loadImageEx(myApp, info.getPgoods_image());
			if(bmp != null)
			{
				h.imageView.setImageBitmapWidthAjust(bmp);
			}
			else
			{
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
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the CExPoint row. Callers that need the row must use
			// getList().
			return position;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		public SafeList<CExPoint> getList() {
			return list;
		}
		/**
		 * Stores the reference it is given without copying. Callers pass carlist.getSubList(0) so
		 * that later fetches into carlist do not reach the adapter.
		 */
		public void setList(SafeList<CExPoint> list) {
			this.list = list;
		}
	}
	/***********************************************
	 * 处理异步消息
	 ************************************************/
	private Handler myHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
				// Starts another full getStores fetch. Its result arrives later as
				// MSG_GET_STORE_OVER or NET_ERROR.
				case MSG_GET_CAT_OVER:
					getStores(null);
					break;
				case MSG_GET_STORE_OVER:
					myAdapter.setList(carlist.getSubList(0));
					myAdapter.notifyDataSetChanged();
					// Image loading starts at (pages - 2) * 6. The whole cart comes in one load,
					// after which pages is 2, so it starts at 0.
					initImg((Integer)msg.obj, (pages-2) * 6);
					break;
				// Only refreshes the list. The index carried in msg.obj is not read here.
				case MSG_GET_PIC_OVER:
					myAdapter.notifyDataSetChanged();
					break;
				case NNet.NET_ERROR:
					NToast.showShort(CPointCarActivity.this, "网络连接错误");
					break;
				// The exchange counts as done only when the error code is non-zero and the result
				// is not "error".
				case MSG_FINISH_OVER:
					NToast.showShort(CPointCarActivity.this, "兑换完成");
					Intent it_two = new Intent(CPointCarActivity.this, CPersonCenterActivity.class);
					CPointCarActivity.this.startActivity(it_two);
					break;
				// msg.obj carries the server's message string from getFinish, shown unchanged.
				case MSG_FINISH_REFUSED:
					NToast.showShort(CPointCarActivity.this, (String) msg.obj);
					break;
			}
		}
		
	};
	
    /**-----------------------------------------------
	 * 网络请求
	 ------------------------------------------------*/
	private void getStores(String key)
	{
		new Thread()
		{
			public void run() {
				// One fetch at a time holds loadOver's lock.
				synchronized (loadOver) {
					NNetModule netModule = new NNetModule();
					SafeList<CExPoint> page = carlist;
					netModule.doGetExPoints(myApp, page,unique);
					// An error code of 0 counts as failure. On success for the list still shown (a
					// header pull in between put a new one) pages is incremented on the worker
					// thread before the message is sent, so the handler sees the new value, and as
					// the whole cart has come a footer pull no longer adds it again.
					if(NNetModule.getErrorCode() == 0)
					{
						NMessageUtil.sendMessage(myHandler,NNet.NET_ERROR);//请求失败
					}
					else if(page == carlist)
					{
						pages++;
						loadOver.isTrue = true;
						NMessageUtil.sendMessage(myHandler,MSG_GET_STORE_OVER);//请求成功
					}
				}
			};
		}.start();
	}
	/**-----------------------------------------------
	 * 网络请求
	 ------------------------------------------------*/
	private void getFinish()
	{
		// Runs without loadOver's lock, so it does not wait for a getStores fetch that is still
		// running.
		new Thread()
		{
			public void run() {
				NNetModule netModule = new NNetModule();
				netModule.getFinish(myApp, unique);
				if(NNetModule.getErrorCode() == 0)
				{
					NMessageUtil.sendMessage(myHandler,NNet.NET_ERROR);//请求失败
				}
				else if("error".equals(netModule.getResult()))
				{
					NMessageUtil.sendMessage(myHandler,MSG_FINISH_REFUSED,netModule.getMessage());//兑换被拒
				}
				else
				{
					NMessageUtil.sendMessage(myHandler,MSG_FINISH_OVER);//兑换完成
				}
			};
		}.start();
	}
	
	/**-----------------------------------------------
	 * 初始化图片
	 -----------------------------------------------*/
	private void initImg(final Integer index, int start)
	{
		// Each row from start up to the adapter's current count gets one load task. With start 0
		// and 4 rows, rows 0 to 3 are queued.
		for(int i=start;i<myAdapter.getCount();i++)
		{
			// A failure on one row is swallowed, so the rest are still queued.
			try{
			NLoadImageInfo imgInfo = new NLoadImageInfo(myAdapter.getList().get(i).getPgoods_image(),
					new NImageUtilEx.OnImageLoadListener()
					{
						@Override
						public void onLoadOver(NLoadImageInfo info)
						{
							// Each finished image posts its own message, so a cart of 4 rows
							// triggers up to 4 list refreshes.
							NMessageUtil.sendMessage(myHandler, MSG_GET_PIC_OVER, index);
						}
					});
			imgeUtil.addTask(imgInfo);}catch(Exception e){}
		}
	}
}
