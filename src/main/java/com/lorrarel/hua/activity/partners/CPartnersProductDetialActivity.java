/*
 * Shows one partner product: its image, name and price, a quantity stepper, and a WebView detail
 * page that page scripts can call back into. On creation it starts a background thread that fills
 * the shop and spec lists and then posts to myHandler. Message 2 sets cspec, and the buy button
 * does nothing but show a toast until that has happened. Buying opens a popup with its own
 * quantity stepper; confirming it starts ConfirorderActivity with the product fields, the chosen
 * spec id, the popup quantity and the transport id of the first shop entry.
 */
package com.lorrarel.hua.activity.partners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lorrarel.hua.activity.ConfirorderActivity;
import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NImageUtilEx;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.CSHopDetial;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.module.parnters.CPAR_Product;
import com.lorrarel.hua.module.pay.CSpec;
import com.lorrarel.hua.myview.SpecMyGridView;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetShopSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CPartnersProductDetialActivity extends Activity{
	
	private NApplication myApp = null;
	private Bitmap bmp;
	/**
	 * Image addresses that ImageAdapter reads by position.
	 */
	private List<String> blist = null; //图片地址
	private SharedPreferences s;
	private SafeList<CPAR_Product> list = new SafeList<CPAR_Product>();
	private NImageUtilEx imageUtil;
	private ImageAdapter imageadapter;
	private TextView tv_name,tv_agprice,tv_sell,tv_stock;
	private ImageView img_back;
	private EditText edit_num;
	/**
	 * edit_num_a is the counter behind the page stepper, and pou_num_a is the counter behind the
	 * popup stepper; the buttons change the counter and then write it into the text.
	 */
	private String edit_num_s;
	private int edit_num_a;
	private EditText pou_num;
	private int pou_num_a;
	private Button shop_buy;
	private Button confirmButton;//购买确定按钮
	private Button cancleButton;//购买取消按钮
	private WebView mWebView; //商品WebView对象
	private NImageViewEx nvimgex;//商品图片
	private String shop_price;
	private SafeList<CSHopDetial> shoplist=new SafeList<CSHopDetial>();
	private SafeList<CSpec> speclist=new SafeList<CSpec>();
	/**
	 * Stays null until myHandler handles message 2, so the buy button can be tapped before the
	 * spec load finishes and is then refused.
	 */
	private CSpec cspec = null;
	private MyAdapter myAdapter;//spec_popupwindow_list_item的适配器
	private ListView mListView;
	private TextView shop_popupwindow_select_text;//选择规格之前的选择文本
	private PopupWindow popupWindow;//弹出view
	/**
	 * Token read from the "users" preferences, null if it was never stored; it is passed unchanged
	 * to the spec request.
	 */
	private String unique;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.parters_product_item);
        // From API 10 on, the thread policy is replaced by one that permits every operation, so
        // work done on the main thread here is not reported by StrictMode.
        if (Build.VERSION.SDK_INT > 9) {
	         StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder() .permitAll().build();
	         StrictMode.setThreadPolicy(policy); 
	    }
        myApp = (NApplication) getApplication();
        NApplication.getInstance().addActivity(this);
        imageUtil=new NImageUtilEx(myApp);
        Intent intent = this.getIntent();
        // The starting Intent must carry a "cproduct" extra, because the next lines dereference it
        // without a null check.
        final CPAR_Product cproduct = (CPAR_Product) intent.getSerializableExtra("cproduct");
        nvimgex=(NImageViewEx)findViewById(R.id.partners_product_img);
    	bmp = imageUtil.loadImageEx(myApp, cproduct.getGoods_imge());
    	if (bmp != null)
			nvimgex.setImageBitmapWidthAjust(bmp);
    	else
    		nvimgex.setImageResourceWidthAjust(R.drawable.card_temp);
    	unique = getSharedPreferences("users", Context.MODE_PRIVATE).getString("unique", null);
    	// Runs asynchronously; the views below are set up before any result can arrive through
    	// myHandler.
    	getGoodsSpec(unique, cproduct.getGoods_id());
    	tv_name=(TextView)findViewById(R.id.partners_product_detial_name);
    	tv_name.setText(cproduct.getGoods_name());
    	tv_agprice=(TextView)findViewById(R.id.partners_product_detial_agprice);
    	tv_agprice.setText(cproduct.getGoods_store_price()+"");
    	img_back=(ImageView)findViewById(R.id.partners_product_detial_back);
    	img_back.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				CPartnersProductDetialActivity.this.finish();
			}
		});
    	//数量加减按钮
        Button bt_del=(Button)findViewById(R.id.partners_product_detial_del);
    	Button bt_add=(Button)findViewById(R.id.partners_product_detial_add);
    	edit_num=(EditText)findViewById(R.id.partners_product_detial_edit_num);
    	edit_num.setText("1");
    	edit_num_s=edit_num.getText().toString();
    	// The page counter always starts at 1.
    	edit_num_a=Integer.parseInt(edit_num_s);
    	bt_del.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// The counter is decremented before it is checked, so from 1 it becomes 0, "0" is
				// written, and then the text is put back to "1" with a toast.
				edit_num_a--;
				edit_num.setText(edit_num_a+"");
				if (edit_num_a < 1) {
					edit_num.setText("1");
					edit_num_a=1;
					NToast.showShort(CPartnersProductDetialActivity.this, "亲，您输入的数量太少了");
				}
			}
		});
    	bt_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edit_num_a++;
				edit_num.setText(edit_num_a+"");
			}
		});
        
        //购买
        shop_buy=(Button)findViewById(R.id.partners_product_detail_buy);
        shop_buy.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// cspec is set only by message 2 in myHandler, so a failed or slow spec load lands
				// here.
				if (cspec == null) { //规格还没取到或取不到
					NToast.showShort(CPartnersProductDetialActivity.this, "网络连接错误");
					return;
				}
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				// Each tap inflates a new popup view and PopupWindow and overwrites the fields, so
				// the older listeners refer only to the newest popup.
				popupWindowView = inflater.inflate(R.layout.spec_popupwindow, null);
				popupWindow = new PopupWindow(popupWindowView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);//指定弹出的view的宽度和高度
				// An empty spec string means the goods have no spec, so the select text is hidden
				// and no spec list is built; otherwise the list is filled by MyAdapter.
				if("".equals(cspec.getSpec_goods_spec())){
					//商品没有规格时隐藏选择文本
					popupwindow_spec = (RelativeLayout) popupWindowView.findViewById(R.id.shop_popupwindow_relative_spec);
					shop_popupwindow_select_text = (TextView) popupWindowView.findViewById(R.id.shop_popupwindow_select_text);
					shop_popupwindow_select_text.setVisibility(View.GONE);
				}else {
					mListView=(ListView)popupWindowView.findViewById(R.id.listView);
					myAdapter=new MyAdapter(CPartnersProductDetialActivity.this);
					mListView.setAdapter(myAdapter);
				}
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setAnimationStyle(R.style.popupAnimation); //设置一个进行动画
				
				confirmButton=(Button) popupWindowView.findViewById(R.id.confirmButton);
				confirmButton.setOnClickListener(new OnClickListener() {	
					@Override
					public void onClick(View v) {
						// Float.parseFloat throws NumberFormatException if the store price is not
						// numeric, and shoplist.get(0) relies on the spec request having loaded at
						// least one shop entry.
						Intent intent_three=new Intent(CPartnersProductDetialActivity.this,ConfirorderActivity.class);
						 intent_three.putExtra("goodsid", cproduct.getGoods_id());
						 intent_three.putExtra("goodsname", cproduct.getGoods_name());
						 intent_three.putExtra("price", Float.parseFloat(cproduct.getGoods_store_price()));
						 // The quantity is sent as the trimmed popup text, a String, not as the
						 // counter int.
						 intent_three.putExtra("number", pou_num.getText().toString().trim());//数量
						 intent_three.putExtra("goodsimg", cproduct.getGoods_imge());
						 intent_three.putExtra("goodsspecid", cspec.getSpec_id());
						 intent_three.putExtra("store_id", cproduct.getStore_id());
						 intent_three.putExtra("transport_id", shoplist.get(0).getTransport_id());
						 startActivity(intent_three);
						 popupWindow.dismiss();
					}
				});
				cancleButton=(Button) popupWindowView.findViewById(R.id.cancleButton);
				cancleButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
				//居中显示弹出窗口
				popupWindow.showAtLocation(confirmButton, Gravity.CENTER, 0, 0);
				 //这里加载图片
				 NImageViewEx mimage = (NImageViewEx) popupWindowView.findViewById(R.id.shop_popupwindow_img);
				 // Reuses the bitmap loaded in onCreate and falls back to the same placeholder
				 // when that bitmap is null.
				 if(bmp != null)
					 mimage.setImageBitmapWidthAjust(bmp);
				 else
					 mimage.setImageResourceWidthAjust(R.drawable.card_temp);
				 TextView textname = (TextView) popupWindowView.findViewById(R.id.shop_popupwindow_money);
				 textname.setText(cproduct.getGoods_store_price()+"");
				 TextView textstock = (TextView) popupWindowView.findViewById(R.id.shop_popupwindow_stock);//库存
				 textstock.setVisibility(View.GONE);
				//编辑数量加减按钮
				Button pou_del=(Button)popupWindowView.findViewById(R.id.spec_substract);
		    	Button pou_add=(Button)popupWindowView.findViewById(R.id.spec_add);
		    	pou_num=(EditText)popupWindowView.findViewById(R.id.shop_popupwindow_edit_num);
		    	pou_num.setText("1");
		    	// The popup counter starts from the page quantity while the text shows "1": with a
		    	// page quantity of 3, one tap on add shows 4.
		    	pou_num_a=Integer.parseInt(edit_num.getText().toString());
		    	pou_del.setOnClickListener(new OnClickListener() {	
					@Override
					public void onClick(View v) {
						// Same decrement-then-clamp rule as the page stepper, with a floor of 1.
						pou_num_a--;
						pou_num.setText(pou_num_a+"");
						if (pou_num_a < 1) {
							pou_num.setText("1");
							pou_num_a=1;
							NToast.showShort(CPartnersProductDetialActivity.this, "亲，您输入的数量太少了");
						}
					}
				});
		    	pou_add.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						pou_num_a++;
						pou_num.setText(pou_num_a+"");
					}
				});	 
			}
		});
      //商品详情页
        mWebView = (WebView)findViewById(R.id.partners_product_detial_webview);
	    mWebView.getSettings().setJavaScriptEnabled(true);
	 	/* 供页面 JS 调用的接口 */  
	    class JavaScriptinterface {  
	        @JavascriptInterface
	        public void clickOnAndroid() { 
	        	myHandler.post(new Runnable() {  
	        		public void run() { 
	        			mWebView.loadUrl("javascript:wave()");
	             	}
	        	});
	        }
	    }
		    // 注册为 JS 中的 window.demo
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) //注解只在 4.2 起保护接口
			mWebView.addJavascriptInterface(new JavaScriptinterface(), "demo");
		 // The product id from the extra is appended to the detail-page query string.
		 mWebView.loadUrl("http://www.shop.example/index.php?act=appgoods&op=goodsDetail&goods_id="+cproduct.getGoods_id());
	}//end onCreate方法
	
	/**
	 * Instantiating a Handler associated with the main thread.
	 */
	private Handler myHandler = new Handler() {
		// Created as a field on the main thread, so its messages and posted runnables run on the
		// UI thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 refreshes the image adapter, message 2 follows a finished spec load, and
			// NET_ERROR shows a long error toast.
			if (msg.what == 1) {
				imageadapter.notifyDataSetChanged();
			}  else if (msg.what == 2) {
				// the last loaded spec becomes the selected one
				cspec = speclist.get(speclist.size() - 1);
			}  else if (msg.what == NNet.NET_ERROR) 
				NToast.showLong(CPartnersProductDetialActivity.this, "网络连接错误");
		}
	};
	
	//获取商品信息和商品规格
	public void getGoodsSpec(final String unique, final String goods_id) {
		new Thread() {
			@Override
			public void run() {
				NNetShopSpec netShopSpec = new NNetShopSpec();
				// Fills shoplist and speclist in place from the network on this worker thread; the
				// activity reads them only after myHandler receives the message.
				netShopSpec.doGetShopDetial(myApp, "1", null, shoplist, speclist, null, goods_id, unique);
				// An error code of 0 posts NET_ERROR, and any other code posts message 2, which
				// selects the last entry of speclist.
				if (NNetShopSpec.getErrorCode() == 0) {
					NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
				} else {
					NMessageUtil.sendMessage(myHandler, 2);
				}
			}
		}.start();
	}

	private View popupWindowView;//弹出的view
	private RelativeLayout popupwindow_spec;//spec
	
	/**
	 * Feeds the spec list in the popup: a fixed number of rows, each holding a grid of option
	 * cells.
	 */
	class MyAdapter extends BaseAdapter{
		private String[] imgId=new String[]{"01","02","03","04"};
		private Context context;
		private LayoutInflater inflater;
		private SpecMyGridView gridView;
		private RadioButton radiobt;
		
		 MyAdapter(Context context) {
			this.context=context;
		}

		@Override
		public int getCount() {
			// The row count is the length of imgId, four, whatever specs were loaded.
			return imgId.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// A new row is inflated on every call and the recycled view is ignored, so each row
			// also gets a new grid adapter.
			view=LayoutInflater.from(context).inflate(R.layout.spec_popupwindow_list_item, null);
			gridView=(SpecMyGridView)view.findViewById(R.id.shop_popupwindow_speccolor);
			
			List<Map<String,Object>> listItems=new ArrayList<Map<String,Object>>();
			// Every row gets the same four cells, one map per imgId entry under the key "img",
			// bound to R.id.img by SimpleAdapter.
			for (int i = 0; i < imgId.length; i++) {  
	            Map<String, Object> map = new HashMap<String, Object>();  
	            map.put("img", imgId[i]);  
	            listItems.add(map);  
	        }  
			SimpleAdapter simpleAdapter=new SimpleAdapter(context,
					listItems, R.layout.spec_popupwindow_grid_item,
					new String[] { "img" }, new int[] { R.id.img });
			gridView.setAdapter(simpleAdapter);
			// A transparent selector removes the default highlight on grid cells.
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));  
			return view;
		}
		
	}
	
    /**
     * Endless image adapter: positions map straight to blist indexes, and only positions inside
     * the list get an image.
     */
    class ImageAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        public ImageAdapter(Context c) {

            mContext = c;

            mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }
        public int getCount() {

        	// Reports Integer.MAX_VALUE items so the view behaves as endless; positions at or past
        	// blist.size() return the row without setting an image.
        	return Integer.MAX_VALUE;

        }

        public Object getItem(int position) {

        	return position;

        }


        public long getItemId(int position) {

        	return position;

        }


        public View getView(int position, View convertView, ViewGroup parent) {

        	if (convertView == null) {

        		convertView = mInflater.inflate(R.layout.main_image_item, null);

        	}
        	// With three addresses, positions 0 to 2 load images, and position 5 returns a fresh
        	// or recycled row, which may still show an earlier image.
        	if (position < blist.size()) {
        		NImageViewEx imageView = (NImageViewEx) convertView.findViewById(R.id.main_imgView);
           		imageView.setImageBitmap(imageUtil.returnBitMap(blist.get(position)));
           		convertView.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
					}});           		
        	}
        	return convertView;
        }               
    }
	
}
