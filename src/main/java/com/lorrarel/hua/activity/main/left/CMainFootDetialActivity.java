/*
 * Shows one product passed in the "foot" extra: its title, an auto-scrolling image carousel, its
 * fields as text, a quantity counter and a web page with the full description. onCreate builds
 * every image URL from the comma-separated image names and stores them in blist. ImageAdapter then
 * serves those URLs to the carousel, wrapping around them endlessly. The buy button only shows a
 * notice. The web page can call back through a JavaScript bridge, which hops to the main thread
 * before touching the WebView.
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

public class CMainFootDetialActivity  extends Activity{
	
	private static final String PAGE_COUNT = "9";
	private NApplication myApp = null;
	private SafeList<CFlowPrice> list = new SafeList<CFlowPrice>();
	private Integer page = 1;
	private NBoolean loadOver = new NBoolean(false);
	private NImageUtilEx imageUtil;
	private WebView mWebView;
	private TextView tv_name,tv_agprice,tv_hotel,tv_points,tv_stock,
	tv_sell,tv_price;
	private ImageView img_back;
	/**
	 * Full image URLs, in the same order as strarray, so blist.size() always equals
	 * strarray.length.
	 */
	private List<String> blist;
	private EditText edit_num ;
	private String shop_price,edit_num_s;
	private int edit_num_a;
	private Button shop_buy;
	private ImageAdapter imageadapter;
	/**
	 * Raw image names from getGoods_image_more(); their count sets the carousel's side buffer and
	 * its starting position.
	 */
	private String [] strarray; 
	/**
	 * Message 1 redraws the image flow. Message NET_ERROR shows the network error toast.
	 */
	private Handler myHandler = new Handler() {
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			imageadapter.notifyDataSetChanged();
		} else if (msg.what == NNet.NET_ERROR) {
			NToast.showLong(CMainFootDetialActivity.this, "网络连接错误");
		}
		}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_left_detial_layout);
		// From API 10 on, StrictMode checks are lifted for this thread, so disk or network work
		// done on the main thread is not flagged.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
			}
		myApp = (NApplication)getApplication();
		imageUtil = new NImageUtilEx(myApp);
		Intent intent = this.  getIntent();  
		CFlowPrice cflowPrice = (CFlowPrice)intent.getSerializableExtra("foot"); 
		String s_title = intent.getStringExtra("title");
		TextView tv_title = (TextView) findViewById(R.id.main_left_detial_title);
		tv_title.setText(s_title);
		String image_more = cflowPrice.getGoods_image_more();
		// "a_60.jpg,b_60.jpg" gives two names; an empty string gives one empty name, so blist
		// still gets one URL, ending in the folder path.
		strarray = image_more.split(",");
		blist = new ArrayList<String>();
		for(int j = 0; j < strarray.length ; j++){
			String imageName = strarray[j];
			// The part before the last "_" is kept, so "abc_60.jpg" becomes "abc". A name without
			// "_" is kept whole.
			String baseName = imageName.lastIndexOf("_") < 0 ? imageName : imageName.substring(0,imageName.lastIndexOf("_"));
			
			// The base name is appended to a fixed upload folder, so every image is looked up
			// under that one folder.
			String imageUrl = "http://www.shop.example/upload/store/goods/885/" + baseName;
			
			blist.add(imageUrl);
		}
		ViewFlow viewFlow = (ViewFlow) findViewById(R.id.main_left_viewflow);
        viewFlow.setAdapter(new ImageAdapter(this));
        viewFlow.setmSideBuffer(strarray.length); //设置图片张数

        CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.main_left_viewflowindic);
        viewFlow.setFlowIndicator(indic);
        // The carousel moves on by itself every 4500 ms.
        viewFlow.setTimeSpan(4500);
        // Starting at a multiple of the image count makes position % blist.size() equal 0, so the
        // first image shows and the user can still scroll back; with 3 images the start is 3000,
        // and 3000 % 3 = 0.
        viewFlow.setSelection(strarray.length*1000); //设置初始位置
        viewFlow.startAutoFlowTimer(); //启动自动播放
        tv_name = (TextView) findViewById(R.id.main_left_detial_name);
        tv_name.setText(cflowPrice.getGoods_name());
        tv_agprice = (TextView)findViewById(R.id.main_left_detial_agprice);
        // Concatenating with "" turns the price into its text form before setText.
        tv_agprice.setText(cflowPrice.getGoods_store_price()+"");
        tv_hotel = (TextView) findViewById(R.id.main_left_detial_hotel);
        tv_hotel.setText(cflowPrice.getGoods_store_aidous());
        tv_points =(TextView) findViewById(R.id.main_left_detial_proint);
        tv_points.setText(cflowPrice.getGoods_points()); 	
		tv_stock = (TextView)findViewById(R.id.main_left_detial_stock_num);
		tv_stock.setText(cflowPrice.getGoods_serial());
		tv_sell = (TextView)findViewById(R.id.main_left_detial_sell_num);
		tv_sell.setText(cflowPrice.getGoods_salenum());
		img_back = (ImageView)findViewById(R.id.main_left_detial_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CMainFootDetialActivity.this.finish();
			}
		});
		Button bt_del = (Button)findViewById(R.id.main_left_detial_del);
		Button bt_add = (Button)findViewById(R.id.main_left_detial_add);
		edit_num = (EditText)findViewById(R.id.main_left_detial_edit_num);
		edit_num.setText("1");
		edit_num_s = edit_num.getText().toString();
		edit_num_a = Integer.parseInt(edit_num_s);
		// The price is computed once, at quantity 1, as quantity times the parsed
		// getGoods_store_aidous(); "25" gives "25". A value that is not a whole number makes
		// parseInt throw, and the buttons never update shop_price.
		shop_price = (edit_num_a * Integer.parseInt(cflowPrice.getGoods_store_aidous()))+"";
		
		bt_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The counter drops first and is shown at once, so 0 is accepted; only a step from
				// 0 to -1 resets it to 1 and shows the warning.
				edit_num_a = edit_num_a-1;
                edit_num.setText(edit_num_a+"");
                if(edit_num_a < 0){
						// keep the counter in step with the reset text
						edit_num_a = 1;
						edit_num.setText("1");
						NToast.showShort(CMainFootDetialActivity.this, "亲，您输入的数量太少了");
                }
			}
		});
		bt_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// There is no upper limit, and numbers typed into edit_num are not read back; the
				// counter carries on from edit_num_a.
				edit_num_a = edit_num_a+1;
				edit_num.setText(edit_num_a+"");
			}
		});
		shop_buy = (Button)findViewById(R.id.main_left_detail_buy);
		shop_buy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NToast.showShort(CMainFootDetialActivity.this, "系统升级中。。。");
			}
		});
		mWebView=(WebView)findViewById(R.id.main_left_detial_webview);  
		  mWebView.getSettings().setJavaScriptEnabled(true);
		  // The "demo" bridge is added only on API 17 and up, where only methods marked
		  // @JavascriptInterface are visible to the page.
		  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
		  mWebView.addJavascriptInterface(new Object(){  
			  @JavascriptInterface
			  public void clickOnAndroid() {  
			    // Bridge calls arrive on a WebView background thread, so the loadUrl call is
			    // posted to the main thread, which owns the WebView.
			    myHandler.post(new Runnable() {  
			    public void run(){  
			      mWebView.loadUrl("javascript:wave()");  
			      }  
			    });  
			  }  
			  }, "demo");  
		  }
		  // The detail page is picked by the product's goods id.
		  mWebView.loadUrl("http://www.shop.example/index.php?act=appgoods&op=goodsDetail&goods_id="+
			       cflowPrice.getGoods_id());
	}
	/**
	 * The adapter has no data of its own; it maps each carousel position onto blist.
	 */
	class ImageAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        public ImageAdapter(Context context) {
            mContext = context;
            mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            //可以知道 返回一个尽可能大的数, 该类循环图片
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

        public View getView(int position, View convertView, ViewGroup parent) {
        	
        	// Recycled views are reused and inflated only when none is given, so the image view is
        	// looked up again on each bind.
        	if (convertView == null) {
                convertView = mInflater.inflate(R.layout.main_image_item, null);
	        }
	        // Each position shows image position % count, so the images repeat along the flow.
	        if (blist.size() > 0){
	        		NImageViewEx imageView =  (NImageViewEx)convertView.findViewById(R.id.main_imgView);
	        		imageView.setImageBitmap(imageUtil.returnBitMap(blist.get(position % blist.size())));
	        		convertView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
	        }

           return convertView;
        }

    }
}
