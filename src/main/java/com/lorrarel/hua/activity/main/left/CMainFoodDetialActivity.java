/*
 * Shows one product received in the launching Intent under "food": a looping image carousel, text
 * fields copied from the product, a quantity stepper, a buy button and a WebView that loads the
 * product's detail page by goods id. onCreate does all setup in one pass. The carousel adapter
 * reads blist, which onCreate builds before the adapter is attached. The handler runs on the main
 * thread and either refreshes the image adapter or shows a network-error toast.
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

public class CMainFoodDetialActivity extends Activity{
	private NApplication myApp = null;
	private NImageUtilEx imageUtil = null;
	private String[] strarray;
	private List<String> blist;//大图存储图片的地址
	private ImageAdapter imageadapter;
	private TextView tv_name;//商品名
	private TextView tv_agprice;//价格
	private TextView tv_hotel;//爱豆
	private TextView tv_points;//积分
	private TextView tv_price;
	private TextView tv_stock;//库存
	private TextView tv_sell;//销售
	private ImageView img_back;//返回
	private EditText edit_num;//编辑框数量
	private Button shop_buy;//购买按钮
	/**
	 * Quantity shown in edit_num; only the +/- buttons change it, and text typed into the field is
	 * not read back here.
	 */
	private int edit_num_a;//购买数量 EditView中的数字
	private String edit_num_s;//购买数量 EditView中的字符
	/**
	 * Computed once in onCreate as quantity times the aidous value; the buttons do not recompute
	 * it.
	 */
	private String shop_price;//购买价格
	private WebView mWebView;
	private SafeList<CFlowPrice> list=new SafeList<CFlowPrice>();
	
	private static final String PAGE_COUNT="9";
	private Integer page=1;
	private NBoolean loadOver=new NBoolean(false);
    /**
     * Created on the main thread, so handleMessage runs there; what 1 redraws the images and
     * NNet.NET_ERROR shows a long toast.
     */
    private Handler myHandler = new Handler(){
	    public void handleMessage(Message msg){
	    	super.handleMessage(msg);
			
	    		if(msg.what==1){
			//刷新圖片
				imageadapter.notifyDataSetChanged();
			}else if (msg.what == NNet.NET_ERROR) {
				NToast.showLong(CMainFoodDetialActivity.this, "网络连接错误");
			} 
    		 

	    }
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_left_detial_layout);
		//允许在主线程中访问网络
		if (android.os.Build.VERSION.SDK_INT > 9) {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	    		StrictMode.setThreadPolicy(policy);
		}
		
		this.myApp=(NApplication) this.getApplication();
		this.imageUtil=new NImageUtilEx(myApp);
		//接受返回的serializable 对象
		Intent it = getIntent();
		// A missing "food" extra gives null, and the getGoods_image_more call below then throws a
		// NullPointerException.
		CFlowPrice cflowPrice = (CFlowPrice) it.getSerializableExtra("food");
		String s_title = it.getStringExtra("title");
		
		TextView tv_title = (TextView) findViewById(R.id.main_left_detial_title);
		tv_title.setText(s_title);
		
		String image_more = cflowPrice.getGoods_image_more();
		strarray = image_more.split(",");
		
		blist = new ArrayList<String>();
		for(int j=0;j<strarray.length;j++){
			String imageName = strarray[j];
			// Drops everything from the last underscore on, so a name like "p1_x.jpg" becomes
			// "p1"; a name without an underscore is used unchanged.
			String baseName = imageName.lastIndexOf("_") < 0 ? imageName : imageName.substring(0,imageName.lastIndexOf("_"));
			// Every carousel image comes from the same fixed upload directory, keyed only by the
			// stripped base name.
			String imageUrl = "http://www.mall.example/upload/store/goods/650/"+baseName;
			blist.add(imageUrl);
		}
		ViewFlow viewFlow=(ViewFlow) this.findViewById(R.id.main_left_viewflow);
		viewFlow.setAdapter(new ImageAdapter(this));
		// The side buffer is sized to the number of images so the carousel can keep each of them
		// around.
		viewFlow.setmSideBuffer(strarray.length);
		
		//创建指示器
		CircleFlowIndicator indic = (CircleFlowIndicator)this.findViewById(R.id.main_left_viewflowindic);
		viewFlow.setFlowIndicator(indic);
		
		//设置自动播放
		viewFlow.setTimeSpan(4500);
		//设置播放初始位置
		viewFlow.setSelection(strarray.length *1000);
		//启动播放
		viewFlow.startAutoFlowTimer();
		
		tv_name = (TextView) findViewById(R.id.main_left_detial_name);
		tv_name.setText(cflowPrice.getGoods_name());
		
		tv_agprice = (TextView) findViewById(R.id.main_left_detial_agprice);
		// Concatenating "" turns the value into a String, so setText takes it as text.
		tv_agprice.setText(cflowPrice.getGoods_store_price()+"");
		
		tv_hotel = (TextView) findViewById(R.id.main_left_detial_hotel);
		tv_hotel.setText(cflowPrice.getGoods_store_aidous());
		
		tv_points = (TextView) findViewById(R.id.main_left_detial_proint);
		tv_points.setText(cflowPrice.getGoods_points());				
		
		tv_stock = (TextView) findViewById(R.id.main_left_detial_stock_num);
		tv_stock.setText(cflowPrice.getGoods_serial());
		
		tv_sell = (TextView) findViewById(R.id.main_left_detial_sell_num);
		tv_sell.setText(cflowPrice.getGoods_salenum());		
				
		img_back = (ImageView) findViewById(R.id.main_left_detial_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//数量的加减
		Button bt_del = (Button) findViewById(R.id.main_left_detial_del);
		Button bt_add = (Button) findViewById(R.id.main_left_detial_add);
		//数量的EditText
		edit_num = (EditText) findViewById(R.id.main_left_detial_edit_num);
		edit_num.setText("1");
		edit_num_s = edit_num.getText().toString();
		edit_num_a = Integer.parseInt(edit_num_s);
		// With quantity 1 and an aidous value of "30" this gives "30"; a non-integer aidous string
		// makes parseInt throw NumberFormatException and stops onCreate.
		shop_price = (edit_num_a*Integer.parseInt(cflowPrice.getGoods_store_aidous()))+"";
		bt_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// From 1, one press shows 0, which is kept; the next press goes to -1, is reset to
				// 1, and triggers the toast.
				edit_num_a--;
				edit_num.setText(edit_num_a+"");
				if(edit_num_a <0){
					edit_num_a = 1;
					edit_num.setText("1");
		    		NToast.showShort(CMainFoodDetialActivity.this, "亲，您输入的数量太少了");
				}
			}
		});
		
		bt_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_num_a++;
				edit_num.setText(edit_num_a+"");
			}
		});
		//购买按钮
		shop_buy = (Button) findViewById(R.id.main_left_detail_buy);
		
		shop_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NToast.showShort(CMainFoodDetialActivity.this, "系统升级中。。。");
			}
		});
		
				// 获取webView组件
				mWebView = (WebView) findViewById(R.id.main_left_detial_webview);
				// 允许跟js打交道
				mWebView.getSettings().setJavaScriptEnabled(true);

				// 添加跟js打交道的方法
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// The bridge is registered as "demo" only on API 17 and later, where page script
				// can reach only @JavascriptInterface methods; on older devices the page loads
				// without it.
				mWebView.addJavascriptInterface(
					new Object(){
						// 暴露给js的方法
						@JavascriptInterface
						public void clickOnAndroid() {
							// 执行JavaScript的方法 
							myHandler.post(new Runnable() {
								public void run() {
									// 1、在使用loadUrl调用js方法时也必须在主线程中
									// 2、使用loadUrl方法调用js方法不能有返回值 
									// 4、要调用JavaScript的入口需要加javascript:wave() 
										mWebView.loadUrl("javascript:wave()"); 
							}
					});
						
					}
							
				}, "demo");
				}
				// Loaded after the bridge is added so that the page's script finds "demo" when it
				// runs.
				mWebView.loadUrl("http://www.mall.example/index.php?act=appgoods&op=goodsDetail&goods_id="+cflowPrice.getGoods_id());		
	}
	 
    /**
     * Feeds ViewFlow an endless sequence of views that cycles through blist, showing one
     * downloaded bitmap per view.
     */
    class ImageAdapter extends BaseAdapter {
    	
        private Context mContext;
        private LayoutInflater mInflater;
        public ImageAdapter(Context context) {
        	mContext=context;
            mInflater=(LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }
    
        public int getCount() {
        	// An effectively endless count keeps the carousel scrolling in both directions; the
        	// real image is chosen by position % blist.size() in getView.
        	return Integer.MAX_VALUE;
        }

        public Object getItem(int position) {
            // The item is just the position; no caller here reads it back.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }
        
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused as they are, and their bitmap is replaced below.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.main_image_item, null);
            }
            // With an empty blist the view is returned without an image, which also avoids a
            // modulo by zero.
            if (blist.size() > 0) {
               ((NImageViewEx)convertView.findViewById(R.id.main_imgView)).setImageBitmap(imageUtil.returnBitMap(blist.get(position % blist.size())));
               
					convertView.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
								}
								});
            }
            return convertView;
        }
       
        
    }
	 
}
