package com.lorrarel.hua.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lorrarel.hua.httputil.NHttpUtil;
import com.lorrarel.hua.module.CShopCar;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.NLoadImageInfo;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetModule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Cart tab. With no stored "unique" it shows the empty-cart layout; otherwise it shows a
 * pull-to-refresh list filled by background fetches.
 */
public class CShopCarMainFragment extends Fragment{
	private NApplication myApp = null;
	private Integer pages = 1;
	private static final int MSG_GET_CAT_OVER = 1;
	private static final int MSG_GET_STORE_OVER = 2;
	private static final int MSG_GET_PIC_OVER = 3;
	private NImageUtilEx imgeUtil = null;
	private NBoolean loadOver = new NBoolean(false);
// 控件	
	public View parentView = null;
	private StoreListAdapter myAdapter = new StoreListAdapter();
	private RelativeLayout rln;
	private RelativeLayout rly;
	private Button go_home;
	private Button mylike;
	private ImageView img_backhome;
	/**
	 * Built with no Looper argument, so messages from the worker and image threads are handled on
	 * the thread that created the fragment.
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
					// A copy, so a later fetch never changes what the list reads.
					myAdapter.setList(carlist.getSubList(0));
					myAdapter.notifyDataSetChanged();
					// Each successful fetch raises pages by one, and the image offset assumes six
					// items per page. The whole cart comes in one fetch, so pages is 2 and loading
					// starts at item 0.
					initImg((Integer) msg.obj,(pages-2)*6);
					break;
				case MSG_GET_PIC_OVER:
					myAdapter.notifyDataSetChanged();
					break;
				case NNet.NET_ERROR:
					NToast.showShort(getActivity(), "网络连接错误");
					break;
				default:
					break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
	
	}
	private String unique;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myApp = (NApplication)getActivity().getApplication();
		imgeUtil = new NImageUtilEx(myApp);
		parentView = inflater.inflate(R.layout.main_shopcar, container, false);
		prefs = getActivity().getSharedPreferences("users", Context.MODE_PRIVATE);
		unique = prefs.getString("unique", null);
		carlist = new SafeList<CShopCar>();
		// The fetch runs in the background and reports back through myHandler, so it can start
		// before the views are looked up.
		getStores(null);
		
		rln  = (RelativeLayout) parentView.findViewById(R.id.shopcar_main_n);
		rly = (RelativeLayout) parentView.findViewById(R.id.shopcar_main_y);
		if(unique==null){
			rln.setVisibility(View.VISIBLE);
			rly.setVisibility(View.GONE);
			go_home = (Button) parentView.findViewById(R.id.shopcar_back_home);
			mylike = (Button) parentView.findViewById(R.id.shopcar_like);
			go_home.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent_b = new Intent(getActivity(),CFragmentBottomTab.class);
					startActivity(intent_b);
				}
			});
			mylike.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(getActivity(), "我的收藏,此功能正在维护...", Toast.LENGTH_SHORT).show();
				}
			});
		}
		else{				 
			// carlist was assigned above, so a signed-in user always reaches the list branch here.
			if(carlist==null){
				rln.setVisibility(View.VISIBLE);
				rly.setVisibility(View.GONE);
			}
			else{
				rln.setVisibility(View.GONE);
				rly.setVisibility(View.VISIBLE);
				final PullToRefreshView refreshView = (PullToRefreshView) parentView.findViewById(R.id.shopcar_main_list_layout_pv);		
				refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						refreshView.onFooterRefreshComplete();
						if (!loadOver.isTrue) {
							getStores(null);
						}
					}
				});
				refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						refreshView.onHeaderRefreshComplete();
						// A new list replaces the old one, and pages goes back to 1 before
						// refetching, so image loading starts at offset 0 again. A fetch still
						// running fills the old list.
						carlist = null;
						carlist = new SafeList<CShopCar>();
						myAdapter.setList(carlist.getSubList(0));
						myAdapter.notifyDataSetChanged();
						pages = 1;
						getStores(null);
					}
				});			
				ListView lv = (ListView) parentView.findViewById(R.id.shopcar_main_list_layout);
				lv.setAdapter(myAdapter);
			}
		}		
		return parentView;
	}
	private SharedPreferences prefs;
	public void refeshListNoRequest() {
		try {
			myAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Resets paging state and redraws the current list; it neither clears the list nor fetches.
	 */
	public void refeshStores() {
		// 重置下标
		pages = 1;
		// 清除完成标志
		loadOver.isTrue = false;
		// 刷新列表
		myAdapter.notifyDataSetChanged();
	}
	private SafeList<CShopCar> carlist;
	private void getStores(final String key) {
		new Thread(){
			@Override
			public void run() {
				// One fetch at a time holds loadOver's lock.
				synchronized (loadOver) {
					NNetModule netModule = new NNetModule();
					// carlist is passed in here, and the handler later gives a copy of it to the
					// adapter.
					SafeList<CShopCar> page = carlist;
					netModule.doGetShopCar(myApp, page, unique);
					// An error code of 0 is reported as a network error, NNet.NET_ERROR. Any other value
					// is handled as a finished load, for the list still shown only (a header pull
					// in between put a new one): pages advances, and since the whole cart has
					// come, loadOver stops a footer pull from adding it again.
					if (NNetModule.getErrorCode() == 0) {
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					}
					else if (page == carlist) {
						pages++;
						loadOver.isTrue = true;
						NMessageUtil.sendMessage(myHandler, MSG_GET_STORE_OVER);
					}
				}
			}
			
		}.start();
	}
	
	/**
	 * Queues an image load for every item from start to the end. Each completion redraws the whole
	 * list. A failing item is skipped so the rest still load.
	 */
	private void initImg(final Integer index,int start) {
		for (int i = start; i < myAdapter.getCount(); i++) {
			try {
				imgeUtil.addTask(new NLoadImageInfo(((CShopCar) myAdapter.getItem(i)).getGoods_image(),
						new NImageUtilEx.OnImageLoadListener() {
							public void onLoadOver(NLoadImageInfo info) {
								NMessageUtil.sendMessage(myHandler,MSG_GET_PIC_OVER, index);
							}
						}));
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Shared by every getView call and overwritten for each row.
	 */
	private CShopCar info;
	
	private class StoreListAdapter extends BaseAdapter {
		private SafeList<CShopCar> list = new SafeList<CShopCar>();
		public StoreListAdapter() {
			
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
		public SafeList<CShopCar> getList() {
			return list;
		}

		public void setList(SafeList<CShopCar> list) {
			this.list = list;
		}
		class ViewHolder {
			public TextView tv = null;
			public TextView tvnum = null;
			public TextView tvprice = null;
			public TextView tvsum = null;
			public NImageViewEx imageView = null;
		}
		
		@Override
		public View getView(int position, View cv, ViewGroup parent) {

			ViewHolder holder = null;
			if (cv == null) {
				cv = View.inflate(getActivity(), R.layout.shopcar_list_item, null);
				holder = new ViewHolder();
				holder.tv = (TextView) cv.findViewById(R.id.shopcar_list_item_name);
				holder.tvnum = (TextView) cv.findViewById(R.id.shopcar_list_item_number);
				holder.tvprice = (TextView) cv.findViewById(R.id.shopcar_list_item_price);
				holder.tvsum = (TextView) cv.findViewById(R.id.shopcar_list_item_sumber);
				holder.imageView = (NImageViewEx) cv.findViewById(R.id.shopcar_list_item_img);
				cv.setTag(holder);
			} else {
				holder = (ViewHolder) cv.getTag();
			}
			info = list.get(position);
			holder.tv.setText(info.getGoods_name());
			holder.tvnum.setText(info.getGoods_num());
			holder.tvprice.setText(info.getGoods_store_price()+"");
			holder.tvsum.setText(info.getGoods_all_price());
			// If no bitmap is returned, the row shows the placeholder drawable.
			Bitmap bmp = imgeUtil.loadImageEx(myApp,info.getGoods_image());
			if (bmp != null) {
				holder.imageView.setImageBitmapWidthAjust(bmp);
			}
			else {
				holder.imageView.setImageResourceWidthAjust(R.drawable.card_temp);
			}

			return cv;
		}

	}
	
	 /** 
     * 获取网络图片资源 
     */  
    public static Bitmap getHttpBitmap(String url){  
        // Blocks on network I/O, so call it off the main thread. Returns null on any failure. Only
        // connecting has a timeout, so a stalled read can wait indefinitely.
        URL myFileURL;  
        Bitmap bitmap=null;  
        try{  
            myFileURL = new URL(NHttpUtil.toServerUrl(url));  
            //获得连接  
            HttpURLConnection conn=(HttpURLConnection)myFileURL.openConnection();  
            //设置超时时间为6000毫秒  
            conn.setConnectTimeout(6000);  
            //连接设置获得数据流  
            conn.setDoInput(true);  
            //不使用缓存  
            conn.setUseCaches(false);  
            //得到数据流  
            InputStream is = conn.getInputStream();  
            //解析得到图片  
            bitmap = BitmapFactory.decodeStream(is);  
            //关闭数据流  
            is.close();  
              
        }catch(Exception e){  
            e.printStackTrace();  
        }  
        
        return bitmap;  
    }  

	
}
