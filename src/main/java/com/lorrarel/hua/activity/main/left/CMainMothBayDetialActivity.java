/*
 * Shows the detail page for one goods item passed in the "mothbay" intent extra. It builds a
 * looping, auto-advancing image carousel from the item's comma-separated image list, and fills
 * text fields for name, prices, points, serial and sale count. It also adds a quantity stepper, a
 * buy button that shows a toast, and a WebView that loads the item's detail page by goods id.
 * onCreate fills blist before it attaches ImageAdapter, which reads that list by position.
 * myHandler carries calls from the WebView's JavaScript bridge back onto the main thread.
 */
package com.lorrarel.hua.activity.main.left;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NImageUtilEx;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.CFlowPrice;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.myview.CircleFlowIndicator;
import com.lorrarel.hua.myview.ViewFlow;
import com.lorrarel.hua.netutil.NNet;

import java.util.ArrayList;
import java.util.List;

public class CMainMothBayDetialActivity extends Activity{
	
	private static final String PAGE_COUNT = "9";
	private NApplication myApp = null;
	private SafeList<CFlowPrice> list = new SafeList<CFlowPrice>();
	
	private Integer page = 1;
	private NBoolean loadOver = new NBoolean(false);
	private ImageView img_back;
	private EditText edit_num;
	private String edit_num_s,shop_price;
	private int edit_num_a;
	private Button shop_buy;
	private TextView tv_name,tv_agprice,tv_hotel,tv_points,tv_stock,tv_sell;
	private String[]  strarray;
	private NImageUtilEx imageUtil;
	private List<String> blist;
	private ImageAdapter   imageadapter;
	private WebView mWebView ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_left_detial_layout);
		
		// permitAll lifts the StrictMode thread checks on API 10 and up, so blocking disk or
		// network calls made on the main thread are not flagged or turned into exceptions.
		if (Build.VERSION.SDK_INT > 9) {
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
	    }
		
		myApp = (NApplication)this.getApplication();
		imageUtil = new NImageUtilEx(myApp);
		
		Intent intent = this.getIntent();
        // The extra must be present and must be a CFlowPrice, because it is dereferenced below
        // without a null check.
        CFlowPrice cflowPrice =(CFlowPrice) intent.getSerializableExtra("mothbay");
        String s_title = intent.getStringExtra("title");
        
        TextView tv_title =(TextView)findViewById(R.id.main_left_detial_title);
        tv_title.setText(s_title);
       
        
        String image_more = cflowPrice.getGoods_image_more();
        // An empty image string still splits into one element, the empty string, so the carousel
        // gets at least one entry; trailing empty pieces such as in "a,b," are dropped by split.
        strarray = image_more.split(",");
  		
        blist = new ArrayList<String>();
        for(int j=0;j< strarray.length;j++){
  			  String imageName = strarray[j];
    		  // Everything from the last underscore onward is dropped, so "123_456.jpg" becomes
    		  // "123"; a name without an underscore is used whole.
    		  String baseName =  imageName.lastIndexOf("_") < 0 ? imageName : imageName.substring(0, imageName.lastIndexOf("_") );
    		  String imageUrl = "http://www.shop.example/upload/store/goods/921/"+baseName;
    		  blist.add(imageUrl);
  		  }
        
        ViewFlow viewFlow = (ViewFlow) findViewById(R.id.main_left_viewflow);
        viewFlow.setAdapter(new ImageAdapter(this));
        viewFlow.setmSideBuffer(strarray.length); // 实际的图片张数
     
        CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.main_left_viewflowindic);
        viewFlow.setFlowIndicator(indic);
        viewFlow.setTimeSpan(4500);
        // The adapter reports Integer.MAX_VALUE items and wraps positions with a modulo, so
        // starting at count×1000 leaves room to scroll backwards; with 3 images the start is 3000,
        // and 3000 % 3 = 0 shows the first image.
        viewFlow.setSelection(strarray.length*1000); // 设置初始位置
        viewFlow.startAutoFlowTimer(); // 启动自动播放
        
        
        tv_name =(TextView)findViewById(R.id.main_left_detial_name);
        tv_name.setText(cflowPrice.getGoods_name());
        
        tv_agprice =(TextView)findViewById(R.id.main_left_detial_agprice);
        tv_agprice.setText(cflowPrice.getGoods_store_price()+"");
     
        tv_hotel =(TextView)findViewById(R.id.main_left_detial_hotel);
        tv_hotel.setText(cflowPrice.getGoods_store_aidous());
        
        tv_points =(TextView)findViewById(R.id.main_left_detial_proint);
        tv_points.setText(cflowPrice.getGoods_points());
        
        tv_stock =(TextView)findViewById(R.id.main_left_detial_stock_num);
        tv_stock.setText(cflowPrice.getGoods_serial());
        
        tv_sell =(TextView)findViewById(R.id.main_left_detial_sell_num);
        tv_sell.setText(cflowPrice.getGoods_salenum());
        
        /* 返回*/
        img_back = (ImageView)findViewById(R.id.main_left_detial_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CMainMothBayDetialActivity.this.finish();
			}
		});
        
		Button bt_del = (Button)findViewById(R.id.main_left_detial_del);
		Button bt_add = (Button)findViewById(R.id.main_left_detial_add);
		edit_num = (EditText)findViewById(R.id.main_left_detial_edit_num);
		edit_num.setText("1");
		edit_num_s = edit_num.getText().toString();
		edit_num_a =Integer.parseInt(edit_num_s);
		// Total price is the quantity times the getGoods_store_aidous value parsed as an int, so
		// quantity 1 and "20" give "20"; a value that is not a plain integer string makes parseInt
		// throw and onCreate fail.
		shop_price = (edit_num_a * Integer.parseInt(cflowPrice.getGoods_store_aidous()))+"";
		bt_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				 // Counting starts from edit_num_a, not from the typed text: from 1, two presses
				 // give 0 and then -1, and at -1 the field is set to show "1" with a toast while
				 // edit_num_a stays -1.
				 edit_num_a = edit_num_a-1;
				edit_num.setText(edit_num_a+"");
		    if(edit_num_a < 0 )
		    {
		    	edit_num.setText("1");
		    	NToast.showShort(CMainMothBayDetialActivity.this, "亲，您输入的数量太少了");   		     
		    }
	
			}
		});
		
		bt_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// Adds one with no upper bound; like the minus button it works on edit_num_a and
				// ignores anything typed into edit_num.
				edit_num_a = edit_num_a+1;
				edit_num.setText(edit_num_a+"");
				
			}
		});
		shop_buy = (Button)findViewById(R.id.main_left_detail_buy);
		shop_buy.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {
		     
				NToast.showShort(CMainMothBayDetialActivity.this, "系统升级中。。。");
			}
		});
		mWebView = (WebView) findViewById(R.id.main_left_detial_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The bridge object is registered as "demo" only on API 17 and up, where just its
		// @JavascriptInterface methods are visible to page scripts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void clickOnAndroid() {
					// Bridge methods run on a WebView background thread, so the call to the page's
					// wave() function is posted through myHandler onto the main thread, where
					// WebView methods must be called.
					myHandler.post(new Runnable() {
			            public void run() {
			            	mWebView.loadUrl("javascript:wave()");
			            }
			        });
				}
			}, "demo");
		}
		// JavaScript is enabled before this load so the page's scripts and the demo bridge can
		// run; the goods id picks which item's page is fetched.
		mWebView.loadUrl("http://www.shop.example/index.php?act=appgoods&op=goodsDetail&goods_id="+cflowPrice.getGoods_id());
	}

	// 消息处理
	//---------------------------------------------------------------------------
	private Handler myHandler = new Handler() {
		// The handler is created during field initialisation on the main thread, so its messages
		// and posted runnables run there.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 1 refreshes the carousel adapter, NNet.NET_ERROR shows a network error toast,
			// and any other code is ignored.
			if (msg.what == 1) {
				
				imageadapter.notifyDataSetChanged();
				
			} else if (msg.what == NNet.NET_ERROR) {
				NToast.showLong(CMainMothBayDetialActivity.this, "网络连接错误");
			} 
		}

	};
	/**
	 * Feeds the ViewFlow a practically endless run of pages by mapping every position onto blist
	 * with a modulo.
	 */
	class ImageAdapter extends BaseAdapter {
	    private Context mContext;
	    private LayoutInflater mInflater;
	  
	    public ImageAdapter (Context context) {
	        mContext = context;
	        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    @Override
	    public int getCount() {
	    	return Integer.MAX_VALUE;
	    }

	    @Override
	    public Object getItem(int position) {
	        // Item and id are both the raw position, because pages are looked up in blist by
	        // position rather than through getItem.
	        return position;
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	// A recycled view from the ViewFlow is reused, and a new one is inflated only when
	    	// none is passed.
	    	if(convertView == null)
			{
				convertView = mInflater.inflate(R.layout.main_image_item, null);
			}
	    	// With an empty blist the inflated view is returned without an image; with 3 images,
	    	// position 7 shows blist entry 7 % 3 = 1.
	    	if (blist.size() > 0)
			{
				NImageViewEx imgView = (NImageViewEx)convertView.findViewById(R.id.main_imgView);
				// The bitmap is fetched through imageUtil each time a page is bound; this adapter
				// keeps no cache of its own.
				imgView.setImageBitmap(imageUtil.returnBitMap(blist.get(position % blist.size())));
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
	        return convertView ;
	    	
	    }
	
	}
}
