/*
 * Shows one goods item passed in through the intent: an auto-scrolling image carousel, the name,
 * prices and counts, a quantity stepper and a web page with the full description. onCreate does
 * all the setup in one pass. It turns the comma-separated image list into URLs for ImageAdapter,
 * fills the text views, wires the buttons and loads the detail page into the WebView. Page script
 * reaches the app through a JavaScript bridge, which goes back to the main thread through
 * myHandler.
 */
package com.lorrarel.hua.activity.main.left;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class CMainAdornhomeDetialActivity extends Activity {

	private TextView tv_agprice;
	private TextView tv_points;
	private TextView tv_hotel;
	private TextView tv_stock;
	private TextView tv_sell;
	private TextView tv_name;
	private ImageView img_back;
	private EditText edit_num;
	private WebView mWebView;
	private Button shop_buy;

	private int edit_num_a;
	private String edit_num_s;
	private String shop_price;
	
	private NApplication myApp=null;
	private static final String PAGE_COUNT = "9";
	private NImageUtilEx imageUtil;
	private SafeList<CFlowPrice> list = new SafeList<CFlowPrice>();
	private ImageAdapter imageadapter;
	private Integer page=1;
	private NBoolean loadOver=new NBoolean(false);
	private String[] strarray;
	private List<String> blist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_left_detial_layout);
		
		// permitAll lifts every StrictMode thread check, so blocking work done on the main thread,
		// such as the carousel's bitmap fetches, is not flagged.
		if(android.os.Build.VERSION.SDK_INT>9){
	            StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
	            StrictMode.setThreadPolicy(policy);
        	}      
		
		myApp = (NApplication)getApplication();		
		imageUtil = new NImageUtilEx(myApp);
		
		Intent intent = getIntent();
		CFlowPrice cflowPrice=(CFlowPrice)intent.getSerializableExtra("adornhome");
		
		String s_title=intent.getStringExtra("title");
		
		TextView tv_title=(TextView)findViewById(R.id.main_left_detial_title);
		tv_title.setText(s_title);
		
		String image_more=cflowPrice.getGoods_image_more();
		// The number of parts here sets the carousel length; an image string with no commas gives
		// a single entry.
		strarray=image_more.split(",");
		
		blist=new ArrayList<String>();
		for(int j=0;j<strarray.length;j++){
				
			String imageName=strarray[j];
			// drop the size suffix after the last underscore
			String baseName = imageName.lastIndexOf("_") < 0 ? imageName : imageName.substring(0, imageName.lastIndexOf("_")); 
			String imageUrl = "http://www.shop.example/upload/store/goods/871/"+baseName;
			
			blist.add(imageUrl);
			
		}
			
				
		ViewFlow viewFlow = (ViewFlow)findViewById(R.id.main_left_viewflow);
		viewFlow.setAdapter(new ImageAdapter(this));
		// The buffer is given the image count, which equals blist.size() because blist is built
		// one URL per array entry.
		viewFlow.setmSideBuffer(strarray.length);
		
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.main_left_viewflowindic);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(4500);
		// Starts far into the adapter's near-endless range so the user can swipe both ways; with 3
		// images the position is 3000, and 3000 % 3 = 0 picks the first image.
		viewFlow.setSelection(strarray.length * 1000);
		viewFlow.startAutoFlowTimer();
		
		tv_name=(TextView)findViewById(R.id.main_left_detial_name);
		tv_name.setText(cflowPrice.getGoods_name());
		
		tv_agprice=(TextView)findViewById(R.id.main_left_detial_agprice);
		tv_agprice.setText(""+cflowPrice.getGoods_store_price());
		
		tv_hotel=(TextView)findViewById(R.id.main_left_detial_hotel);
		tv_hotel.setText(cflowPrice.getGoods_store_aidous());
		
		tv_points=(TextView)findViewById(R.id.main_left_detial_proint);
		tv_points.setText(cflowPrice.getGoods_points());
		
		tv_stock=(TextView)findViewById(R.id.main_left_detial_stock_num);
		tv_stock.setText(cflowPrice.getGoods_serial());
		
		tv_sell=(TextView)findViewById(R.id.main_left_detial_sell_num);
		tv_sell.setText(cflowPrice.getGoods_salenum());
		
		img_back=(ImageView)findViewById(R.id.main_left_detial_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				finish();
			}
		});
		
		final Button bt_del=(Button)findViewById(R.id.main_left_detial_del);
		final Button bt_add=(Button)findViewById(R.id.main_left_detial_add);	
		
		edit_num=(EditText)findViewById(R.id.main_left_detial_edit_num);
		edit_num.setText("1");
		edit_num_s=edit_num.getText().toString();
		edit_num_a=Integer.parseInt(edit_num_s);
		// parseInt throws NumberFormatException if the aidous value is not a plain integer, which
		// would end onCreate here.
		shop_price=(""+edit_num_a*Integer.parseInt(cflowPrice.getGoods_store_aidous()));

		bt_del.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edit_num_a=edit_num_a-1;
				edit_num.setText(""+edit_num_a);
				// Once the count drops below zero, the field text is reset to "1" and a short
				// toast is shown.
				if(edit_num_a<0){
					edit_num.setText("1");
					NToast.showShort(CMainAdornhomeDetialActivity.this, "亲，您输入的数量太少了");
				}
			}
		});
		
		bt_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edit_num_a=edit_num_a+1;
				edit_num.setText(""+edit_num_a);
			}
		});
		
		shop_buy= (Button)findViewById(R.id.main_left_detail_buy);
		shop_buy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NToast.showShort(CMainAdornhomeDetialActivity.this, "系统升级中。。。");
			}
		});
		
		mWebView=(WebView)findViewById(R.id.main_left_detial_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The bridge is registered only from API 17, the level at which only @JavascriptInterface
		// methods are exposed to script.
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
			mWebView.addJavascriptInterface(new Object(){   
			     @JavascriptInterface
			     public void clickOnAndroid() {     
			       // Bridge calls arrive on a WebView background thread, so loadUrl is posted
			       // through myHandler to run on the main thread.
			       myHandler.post(new Runnable() {       
			         public void run() {       
			           mWebView.loadUrl("javascript:wave()");   
			          }      
			        });     
			      }   
			 }, "demo");
		}
		// The description page is chosen by the goods id from the intent extra.
		mWebView.loadUrl("http://www.shop.example/index.php?act=appgoods&op=goodsDetail&goods_id="+cflowPrice.getGoods_id());
		
	}
    /**
     * Backs the carousel with an effectively endless sequence that wraps positions onto blist.
     */
    class ImageAdapter extends BaseAdapter {

        public ImageAdapter(Context c) {
            mContext = c;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // MAX_VALUE lets the flow keep scrolling in both directions; getView folds each
            // position back onto the real images with modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A view is inflated only when none is recycled; a reused view keeps its old
                // bitmap until it is replaced below.
                convertView = mInflater.inflate(R.layout.main_image_item, null);
            }
                     
			// Guards the modulo against a zero divisor when blist is empty, in which case the
			// inflated view is returned with no image.
			if (blist.size() > 0) {
				NImageViewEx imageView = (NImageViewEx) convertView.findViewById(R.id.main_imgView);
				imageView.setImageBitmap(imageUtil.returnBitMap(blist.get(position % blist.size())));

			convertView.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
					}
				});
			}
            return convertView;
        }

        private Context mContext;
        private LayoutInflater mInflater;
    }
	
	/**
	 * Runs on the main thread; what 1 redraws the adapter and NNet.NET_ERROR shows a long toast.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
				case 1:					
					imageadapter.notifyDataSetChanged();					
					break;
				case NNet.NET_ERROR:
					NToast.showLong(CMainAdornhomeDetialActivity.this, "网络连接错误");
					break;
			}
		}
	};
	

}
