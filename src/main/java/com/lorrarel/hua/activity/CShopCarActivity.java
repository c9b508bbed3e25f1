/*
 * Shows the user's shopping cart, fetched in the background into carlist and displayed through
 * StoreListAdapter with pull-to-refresh. getStores fills the current carlist under a lock on
 * loadOver; if the list was not swapped meanwhile, it posts MSG_GET_STORE_OVER. myHandler then
 * gives the adapter a sublist of carlist, redraws, and queues image downloads; each finished
 * download posts MSG_GET_PIC_OVER for another redraw. Pulling down swaps in an empty list and
 * restarts at page 1; pulling up fetches again only while loadOver is false.
 */
package com.lorrarel.hua.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrarel.hua.activity.helper.NImageUtilEx;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.activity.helper.PullToRefreshView;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.CShopCar;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.NLoadImageInfo;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetModule;

/**
 * 自定义
 * 购物车
 */
public class CShopCarActivity extends Activity{

	//网络部分
	private SafeList<CShopCar> carlist;//内存列表
	/**
	 * Starts with its own empty list, so the view shows nothing until the first
	 * MSG_GET_STORE_OVER.
	 */
	private StoreListAdapter myAdapter = new StoreListAdapter();

	//个人用
	private CShopCar info ;//用户购物车信息
	private SharedPreferences prefs;

	private String unique;
	private NApplication myApp = null;
	/**
	 * Incremented after each successful fetch; the image start index in myHandler is derived from
	 * it.
	 */
	private Integer pages = 1;
	private NImageUtilEx imgeUtil = null;
	/**
	 * Also serves as the lock that lets only one getStores fetch run at a time.
	 */
	private NBoolean loadOver = new NBoolean(false) ;//表示是否已经更新完数据，返回并做标记
	private Button go_home;
	private Button mylike;
	private ImageView img_backhome;//返回首页
	private static final int MSG_GET_CAT_OVER = 1;
	private static final int MSG_GET_STORE_OVER = 2;
	private static final int MSG_GET_PIC_OVER = 3;
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_GET_CAT_OVER:
				getStores(null);
				break;
			case MSG_GET_STORE_OVER:
				myAdapter.setList(carlist.getSubList(0));//先赋列表（副本，后台取数不改它）
				myAdapter.notifyDataSetChanged();
				//get images.
				initImg((Integer)msg.obj,(pages - 2) * 6);//从最新一页开始加载图片
				break;
			case MSG_GET_PIC_OVER:
				myAdapter.notifyDataSetChanged();
				break;
			case NNet.NET_ERROR:
				NToast.showShort(CShopCarActivity.this, "网络连接错误");
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shopcar_add);

		// 初始化APP
		myApp = (NApplication) getApplication();
		NApplication.getInstance().addActivity(this);
		imgeUtil = new NImageUtilEx(myApp);
		prefs = getSharedPreferences("users",Context.MODE_PRIVATE);
		unique = prefs.getString("unique", null);

		carlist = new SafeList<CShopCar>();
		// The first fetch starts even when the checks below leave the list unbound.
		getStores(null);

		//注意！为了实现在线刷新，必须先注册，才能读取信息
		if(myApp.getMyInfo().getUnique() != null){
			final PullToRefreshView refreshView = (PullToRefreshView) findViewById(R.id.shopcar_main_list_add);
			refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

				@Override
				public void onFooterRefresh(PullToRefreshView view) {
					// 结束刷新
					refreshView.onFooterRefreshComplete();
					// A successful fetch sets loadOver true, so pulling up does nothing until
					// refeshStores clears it.
					if( ! loadOver.isTrue ){
						getStores(null);//取下一页即可
					}
				}
			});

			refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

				@Override
				public void onHeaderRefresh(PullToRefreshView view) {
					// 结束刷新
					refreshView.onHeaderRefreshComplete();
					//下拉刷新，从新赋值页数为1（正在进行的取数填的是旧列表）
					carlist = null;//清除列表
					// A fetch still running holds the old list, so page == carlist fails for it
					// and its result is dropped.
					carlist = new SafeList<CShopCar>();
					myAdapter.setList(carlist.getSubList(0));
					myAdapter.notifyDataSetChanged();
					// The new getStores waits on the loadOver lock if an older fetch is still
					// running.
					pages = 1;
					getStores(null);
				}
			});
			
			ListView lv = (ListView) findViewById(R.id.shopcar_add_list_layout);
			lv.setAdapter(myAdapter);
		}
	}

	/**
	 * Redraws from the adapter's current list without a network call; any exception is swallowed.
	 */
	public void refeshListNoRequest(){
		try{
			myAdapter.notifyDataSetChanged();
		}catch(Exception e){
			
		}
	}

	/**
	 * Clears loadOver so the next pull-up fetches again; the list is neither cleared nor refetched
	 * here.
	 */
	public void refeshStores() {
		pages = 1;
		loadOver.isTrue = false;
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * 传入存储对象，得到数组组装list，更新UI
	 * @param key
	 */
	private void getStores(final String key) {
		new Thread() {
			public void run() {
				//同一时间只有一个取数（锁）
				synchronized (loadOver) {
					NNetModule netModule = new NNetModule();
					// Keeps the list this fetch writes into, so a later header refresh can be
					// detected by reference.
					SafeList<CShopCar> page = carlist;
					netModule.doGetShopCar(myApp, page,unique);
					// Error code 0 marks failure; pages and loadOver then stay unchanged.
					if (NNetModule.getErrorCode() == 0) {
						//服务器错误或连接错误
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					} else if (page == carlist) {//列表没被下拉刷新换掉才算（换掉了不动页数和标志）
						pages = pages + 1;//下一页
						loadOver.isTrue = true;//整个购物车一次取完，上拉不再重复取
						NMessageUtil.sendMessage(myHandler, MSG_GET_STORE_OVER);//更新UI
					}
				}
			}
		}.start();
	}
	
	/**
	 * 初始化图片，从list得到url
	 * @param index
	 * @param start
	 */
	private void initImg(final Integer index, int start){
		// Queues one download per row from start onward; the try around each row means a failing
		// row does not stop the rest.
		for(int i= start; i < myAdapter.getCount();i++){
			try{
				imgeUtil.addTask(new NLoadImageInfo(((CShopCar) myAdapter.getItem(i)).getGoods_image(), new NImageUtilEx.OnImageLoadListener() {
					@Override
					public void onLoadOver(NLoadImageInfo nLoadImageInfo) {
						// Each finished image triggers a redraw; index rides along as the message
						// object.
						NMessageUtil.sendMessage(myHandler, MSG_GET_PIC_OVER, index);
					}
				}));
			}catch(Exception e){}
		}	
	}
	
	// 定义一个内部类，搞一个数组（新的对象类）ListAdapter专门来存放数据
	private class StoreListAdapter extends BaseAdapter{
		/**
		 * Replaced wholesale by setList; getView, getItem and getCount all read whichever list is
		 * current.
		 */
		private SafeList<CShopCar> list = new SafeList<CShopCar>();
		
		@Override
		public View getView(int position, View cv, ViewGroup parent) {
		
			ViewHolder h = null;
			if (cv == null) {
				// create layout id
				cv = View.inflate(CShopCarActivity.this, R.layout.shopcar_list_item,null);
				// set adapter list view holder
				h = new ViewHolder();
				h.tv = (TextView) cv.findViewById(R.id.shopcar_list_item_name);
				h.tvnum = (TextView) cv.findViewById(R.id.shopcar_list_item_number);
				h.tvprice = (TextView) cv.findViewById(R.id.shopcar_list_item_price);
				h.tvsum = (TextView) cv.findViewById(R.id.shopcar_list_item_sumber);
			
				h.imageView = (NImageViewEx)cv.findViewById(R.id.shopcar_list_item_img);
			
				cv.setTag(h);
			} else {// 列表项显示复用
				// 直接从tag中取得holder，不在new一次，不在inflate,加速显示
				h = (ViewHolder) cv.getTag();
			}
			// Writes the row being drawn into the activity's shared info field.
			info = list.get(position);
			h.tv.setText(info.getGoods_name());
			h.tvnum.setText(info.getGoods_num());
			h.tvprice.setText(info.getGoods_store_price() + "");
			h.tvsum.setText(info.getGoods_all_price());
			// 首先找图片，若有，则加，没有用默认
			Bitmap bmp = imgeUtil.loadImageEx(myApp, info.getGoods_image());
			if ( bmp != null ) {
				h.imageView.setImageBitmapWidthAjust(bmp);
			}
			else{//设置为默认图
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
			return this.list.size();
		}

		public SafeList<CShopCar> getList() {
			return list;
		}

		public void setList(SafeList<CShopCar> list) {
			this.list = list;
		}

		/**
		 * Stored in each row view's tag so recycled rows skip the findViewById lookups.
		 */
		class ViewHolder {
			public TextView tv=null;  
			public TextView tvnum=null;  
			public TextView tvprice=null;  
			public TextView tvsum=null;  
			public NImageViewEx imageView=null;
		}
	}
	
}
