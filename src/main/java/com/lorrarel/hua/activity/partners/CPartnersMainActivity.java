/*
 * Shows one partner store received through the intent, in three tabs: its description, a grid of
 * its products, and its application info with an apply button. On create, one worker thread
 * fetches a grade using the "unique" value stored in preferences, and another requests the first
 * page of products into a shared list. Both report back through myHandler, which runs on the main
 * thread. When the product request succeeds, the handler gives the list to the grid adapter and
 * queues image downloads for the new rows, and each finished download refreshes the grid. The
 * grade decides whether the apply button is shown.
 */
package com.lorrarel.hua.activity.partners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NImageUtilEx;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.httputil.NHttpUtil;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.NLoadImageInfo;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.module.parnters.CPAR_List;
import com.lorrarel.hua.module.parnters.CPAR_Product;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetPartners;

import org.json.JSONException;
import org.json.JSONObject;

public class CPartnersMainActivity extends Activity implements
		View.OnClickListener {
	private LinearLayout main_back; 

	private RadioButton main_intrduce ,main_displayshow ,main_information;   //介绍,展示,申请

	private TextView parters_main_content,parters_main_verline_one ,parters_main_verline_two;   //文本类型
 				 
	private GridView parters_main_grid ;   //网格
	
	private Button main_apply ;    //申请
	
	private NApplication myApp;
	
	/**
	 * Next page number passed to the product request. It starts at 1 and is incremented on the
	 * worker thread after every request, failed or not, so the handler sees it one ahead of the
	 * page just loaded.
	 */
	private Integer pages = 1;  
	
	private SharedPreferences s;
	
	private CPAR_List cadv;   //接收父类数据
	
	private String unique ;
	
	/**
	 * Stays null until the grade thread parses a reply; null or any value other than "4" leaves
	 * the apply button shown.
	 */
	private String  grade_id;   //等级,为4时隐藏申请按钮
	
 	private final static int MSG_GET_PAR_ID = 1;
	
	private final static int MSG_GET_PAR_LIST = 2;
	
	private final static int MSG_GET_PAR_OVER = 3;
	
	private SafeList<CPAR_Product> cparprolist;
	
	private CPAR_Product info; 

	private StoreListAdapter myAdapter;
	
	private NImageUtilEx imgeUtil = null;
	
	/**
	 * Shared by the grade thread and the product request; the grade thread sets it true when it
	 * finishes, on success, on a null reply and after a parse error.
	 */
	private NBoolean loadOver = new NBoolean(false); 	 
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parters_main);
		myApp = (NApplication) getApplication();
		NApplication.getInstance().addActivity(this);
		
		s = getSharedPreferences("users", Context.MODE_PRIVATE);
		// Null when nothing is stored; string concatenation then puts the text "null" into the
		// grade URL.
		unique=s.getString("unique", null);
		
		imgeUtil = new NImageUtilEx(myApp); 
		
		//等级在工作线程中获取, 界面不等它
		new Thread() {
			public void run() {
		String url = "http://www.shop.example/index.php?act=appbcard&op=checkGrade";
		String url_unique = url + "&unique=" + unique;
		NHttpUtil util = NHttpUtil.open();
		String ret =util.doGet(url_unique);
		
		if (ret == null) //信息获取错误
		{
			if (loadOver != null) {
				loadOver.isTrue = true;
			}
			return;
		}
		 
		// A parse error is only logged, grade_id keeps its previous value, and the flag below is
		// still set.
		try {
			JSONObject root;
			root = new JSONObject(ret);
			JSONObject result = root.getJSONObject("result" );
			result.get("is_seller").toString();
 			grade_id =result.get("grade_id").toString();
 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
		
		if (loadOver != null) {
			loadOver.isTrue = true;
		}
			}
		}.start();
			
		main_back = (LinearLayout) findViewById(R.id.parters_main_back);
		main_back.setOnClickListener(this);
		
		main_intrduce = (RadioButton) findViewById(R.id.parters_main_intrduce);
		main_displayshow = (RadioButton) findViewById(R.id.parters_main_displayshow);
		main_information = (RadioButton) findViewById(R.id.parters_main_information);
		main_intrduce.setOnClickListener(this);
		main_displayshow.setOnClickListener(this);
		main_information.setOnClickListener(this);
	 
		parters_main_content = (TextView)findViewById(R.id.parters_main_content);
 		parters_main_verline_one = (TextView)findViewById(R.id.parters_main_verline_one);
 		parters_main_verline_two = (TextView)findViewById(R.id.parters_main_verline_two);
 		parters_main_grid   = (GridView)findViewById(R.id.parters_main_grid);
 		
 		//申请
 		
 		main_apply =(Button)findViewById(R.id.parters_main_apply);
 		main_apply.setOnClickListener(this);
  		 		
 		myAdapter = new StoreListAdapter();
 		
 		// The whole screen depends on this extra: the tabs, the product request and the apply
 		// intent all read from cadv.
 		cadv = (CPAR_List)getIntent().getSerializableExtra("cpartners");
 		parters_main_content.setText(cadv.getDescription());

 		// This one list instance is passed to the request and later to the adapter, so item clicks
 		// and the grid read the same rows.
 		cparprolist = new SafeList<CPAR_Product>();
		
		getStores(null);		
 
   	}
	
	//事件点击---
	public void onClick(View v) {
		switch(v.getId()) {
		//返回
		case R.id.parters_main_back:
			finish();
			 break; 
		 
 		case R.id.parters_main_intrduce:   //介绍
 			main_intrduce.setTextColor(getResources().getColor(R.color.white));
 			parters_main_grid.setVisibility(View.GONE);
 			main_apply.setVisibility(View.GONE);
 			parters_main_content.setVisibility(View.VISIBLE);
 			parters_main_content.setText(cadv.getDescription());
 	
 			break;
 			
 		case R.id.parters_main_displayshow:   //展示
 			main_displayshow.setTextColor(getResources().getColor(R.color.white));
  			parters_main_content.setVisibility(View.GONE);
  			main_apply.setVisibility(View.GONE);
  			parters_main_verline_one.setVisibility(View.GONE);
 			parters_main_verline_two.setVisibility(View.GONE);
			parters_main_grid.setVisibility(View.VISIBLE);  			
			// Runs on every tap of this tab, so the adapter and the item listener are set again
			// each time.
			parters_main_grid.setAdapter(myAdapter);
 			
 			parters_main_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int pos,
						long id) {				 
					Intent intent = new Intent(CPartnersMainActivity.this, CPartnersProductDetialActivity.class);
					Bundle bundle = new Bundle();
					// The grid position indexes cparprolist directly because, after setList, the
					// adapter holds this same instance.
					bundle.putSerializable("cproduct", cparprolist.get(pos));
					intent.putExtras(bundle);
					startActivity(intent);
				}				 
			});
 			
 			break;
 			
 		case R.id.parters_main_information:   //申请
 			main_information.setTextColor(getResources().getColor(R.color.white));
 			parters_main_grid.setVisibility(View.GONE);
  			parters_main_content.setVisibility(View.VISIBLE);
  			
 			// Comparing in this order handles a null grade_id: if the grade thread has not
 			// finished or failed, the button is shown.
 			if("4".equals(grade_id))
 				main_apply.setVisibility(View.GONE);
 			else
 				main_apply.setVisibility(View.VISIBLE);
 			
 			parters_main_verline_one.setVisibility(View.GONE);
  			
 			parters_main_content.setText(cadv.getApply_info());
 			
 			break;
 			
 		case R.id.parters_main_apply:   //合作商申询
 				Intent intent_add = new Intent(this, CPartnersAddActivity.class);
 				intent_add.putExtra("storeid", cadv.getStore_id());
 				intent_add.putExtra("applyid", cadv.getApply_id());
 				intent_add.putExtra("sellername", cadv.getSeller_name());
 				startActivity(intent_add);
  
 			break;
 			
		}
	}
	
	//显示数据列表--
	private void getStores(final String key) {
		try {
			 
			
			new Thread() {
				public void run() {
					NNetPartners netPartners = new NNetPartners();
					// The page is read before the increment below, so the first call asks for page
					// 1.
					netPartners.getparproduct(myApp,unique, cparprolist,cadv.getStore_id(), pages ,loadOver);
					pages ++;
					// The static error code is read right after the call; 0 is treated as failure
					// and shows a toast, and any other value goes on to display the list.
					if (NNetPartners.getErrorCode() == 0) {
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					} else {
						NMessageUtil.sendMessage(myHandler, MSG_GET_PAR_OVER);
					}
				}

			}.start();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Queues one image download per adapter row from start to the current count, so only rows
	 * added by the latest page are fetched. Each finished download posts MSG_GET_PAR_LIST, which
	 * only redraws the grid; the redraw then picks up the image through loadImageEx.
	 */
	private void initImg(final Integer index,int start) {
		for (int i = start; i < myAdapter.getCount(); i++) {
			// Each row has its own try, so a failure while queuing one image, including
			// OutOfMemoryError, does not stop the remaining rows.
			try {
				imgeUtil.addTask(new NLoadImageInfo(((CPAR_Product)myAdapter.getItem(i)).getGoods_imge(), new NImageUtilEx.OnImageLoadListener() {
					public void onLoadOver(NLoadImageInfo item) {
						NMessageUtil.sendMessage(myHandler, MSG_GET_PAR_LIST,
								index);
					}
				}));
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
 
		}
	}
	
	/**
	 * Queues a single image by URL; when it finishes, the grid is refreshed the same way initImg
	 * refreshes it.
	 */
	public void addImageTask(String u) {
		imgeUtil.addTask(new NLoadImageInfo(u, new NImageUtilEx.OnImageLoadListener() {
			public void onLoadOver(NLoadImageInfo item) {
				NMessageUtil.sendMessage(myHandler, MSG_GET_PAR_LIST, 0);
			}
		}));
	};

	/**
	 * Listener that refreshes the grid after an image load and sends no extra argument.
	 */
	private NImageUtilEx.OnImageLoadListener listener = new NImageUtilEx.OnImageLoadListener() {
		public void onLoadOver(NLoadImageInfo item) {
			NMessageUtil.sendMessage(myHandler, MSG_GET_PAR_LIST);
		}
	};
 	
	
	//消息处理
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NNet.NET_ERROR:
				NToast.showShort(CPartnersMainActivity.this, "网络连接错误");
				break;				
			case MSG_GET_PAR_LIST:    //列表
				
				myAdapter.notifyDataSetChanged();
			 
				break;
			case MSG_GET_PAR_OVER:
				 
				// The adapter keeps a reference to the list rather than a copy, so later pages
				// added to cparprolist show up after the next notify.
				myAdapter.setList(cparprolist);
				myAdapter.notifyDataSetChanged();
				// The start row assumes 4 products per page: after the first request pages is 2,
				// giving (2-2)*4 = 0; after a second request it is 3, giving 4.
				initImg((Integer)msg.obj, (pages-2)*4); 				
 				  
				break; 
				
			}
		}
	};

	//商品网格适配器
	private class StoreListAdapter extends BaseAdapter {
 		/**
 		 * Shadows the activity's list and starts empty, so getCount is 0 until MSG_GET_PAR_OVER
 		 * calls setList.
 		 */
 		private SafeList<CPAR_Product> cparprolist = new SafeList<CPAR_Product>(); 

		public View getView(int position, View cv, ViewGroup parent) {
			ViewHolder h;
			if(cv == null) {
				cv = View.inflate(CPartnersMainActivity.this, R.layout.main_shop_flow_grid_item, null);
				h = new ViewHolder();
				h.tv = (TextView) cv.findViewById(R.id.main_shop_flow_grid_item_text_name);
				h.tvibean= (TextView) cv.findViewById(R.id.main_shop_grid_item_text_flow);
				h.tvprice= (TextView) cv.findViewById(R.id.main_flow_shop_grid_item_text_money);
				h.imageView  = (NImageViewEx)cv.findViewById(R.id.main_shop_flow_grid_item_img);
				h.tvibeantxt = (TextView) cv.findViewById(R.id.main_shop_grid_item_img_flow_one);
				// These are hidden only when a view is inflated; recycled views keep them hidden
				// because nothing here shows them again.
				h.tvibeantxt.setVisibility(View.GONE);
				h.tvibean.setVisibility(View.GONE);	
				cv.setTag(h);
			} else {
				h = (ViewHolder)cv.getTag();
			}
			// Also overwrites the activity's info field with the row being drawn.
			info = cparprolist.get(position);
			h.tv.setText(info.getGoods_name());
			h.tvprice.setText(info.getGoods_store_price());
			 
			// A null result shows the card_temp placeholder; when the download queued by initImg
			// completes, the refresh redraws this row with the bitmap.
			Bitmap bmp = imgeUtil.loadImageEx(myApp, info.getGoods_imge());
			if (null != bmp)	{
				h.imageView.setImageBitmapWidthAjust(bmp);				
			} else {
				h.imageView.setImageResourceWidthAjust(R.drawable.card_temp);
			}
		 
			return cv;
		} 
		public long getItemId(int position) {
			return position;
		}

		public Object getItem(int position) {
			return cparprolist.get(position);
		}

		public int getCount() {
			return cparprolist.size();
		}
        
		class ViewHolder {
			public TextView tv = null;
			public TextView tvibean=null;
			public TextView tvprice = null; 
			public NImageViewEx imageView = null;
			public TextView tvibeantxt = null;
		}
		public void setList(SafeList<CPAR_Product> cparprolist) {
			this.cparprolist = cparprolist;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { // 按下的如果是BACK，同时没有重复
			finish();
			// Returning true consumes the key, so the default back handling does not also run;
			// repeats from a held key fall through to it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
