/*
 * Shows a shop product's detail screen. A background thread downloads the product JSON from the
 * URL in the "goodsurl" extra and parses it into item. The UI thread then fills the header views,
 * starts a spec request and an image download, wires the quantity and buy buttons, and loads the
 * product's description page in a WebView. The spec request reports through myHandler, which keeps
 * the last spec and product received in cspec and item. Fields written by worker threads (item,
 * bmp, list, speclist) are read later on the UI thread, and the buy popup hands the collected
 * values to ConfirorderActivity.
 */
package com.lorrarel.hua.activity;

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
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import com.lorrarel.hua.activity.helper.NImageUtilEx;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.httputil.NHttpUtil;
import com.lorrarel.hua.module.CSHopDetial;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.module.pay.CSpec;
import com.lorrarel.hua.myview.SpecMyGridView;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetShopSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Product detail screen; its views are populated only after the product JSON has been fetched and
 * parsed.
 */
public class CMainPicShopDetailActivity extends Activity {
	private WebView mWebView;
	private ImageView img_back;
	private NImageUtilEx imageUtil;
	private NApplication myApp = null;
	/**
	 * Filled by NNetShopSpec in getGoodsSpec; myHandler takes its last element as cspec.
	 */
	private SafeList<CSpec> speclist = new SafeList<CSpec>();
	/**
	 * Stays null until myHandler handles message 2, and the buy button refuses to open its popup
	 * while it is null.
	 */
	private CSpec cspec = null;
	/**
	 * Product list filled by the same spec request; myHandler replaces item with its last element.
	 */
	private SafeList<CSHopDetial> list = new SafeList<CSHopDetial>();
	/**
	 * First built from the goodsurl JSON on the worker thread, then read by every UI callback
	 * below.
	 */
	private CSHopDetial item;
	private NBoolean loadOver = new NBoolean(false);
	private SafeList<String> spec_key_a = new SafeList<String>();
	private SafeList<String> spec_value_b = new SafeList<String>();
	private SafeList<String> spec_key_c = new SafeList<String>();
	private SafeList<String> spec_value_d = new SafeList<String>();

	private TextView tvtitle;
	private TextView tv_name;
	private TextView tv_agprice;
	private TextView tv_ibean;
	private TextView tv_points;
	private TextView tv_stock;
	private TextView tv_price;
	private TextView tv_sell;
	private SharedPreferences prefs;
	/**
	 * User credential from the "users" preferences, or null when none is stored; passed to the
	 * spec request.
	 */
	private String unique;
	
	/**
	 * Everything after the JSON download runs inside the callbacks started here, so onCreate
	 * returns before any content views are filled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_shop_detial);
		NApplication.getInstance().addActivity(this); 
		
		myApp = (NApplication) getApplication();
		imageUtil = new NImageUtilEx(myApp);
		
		Intent intent = getIntent();
		String goodsurl = intent.getStringExtra("goodsurl");
		
		prefs=getSharedPreferences("users",Context.MODE_PRIVATE); 
		unique = prefs.getString("unique", null);	
		
		 
		// The product download runs off the main thread because Android forbids network calls on
		// the UI thread.
		new Thread() {
			public void run() {
		NHttpUtil util = NHttpUtil.open();
		String ret = util.doGet(goodsurl);
	
		try {
			// Every field below is required: a missing key makes getString throw, which lands in
			// the catch and aborts the screen setup.
			JSONObject root = new JSONObject(ret);
			item = new CSHopDetial();
			JSONObject result = root.getJSONObject("result");
			item.setGoods_id(result.getString("goods_id"));
			item.setGoods_name(result.getString("goods_name"));
			item.setStore_id(result.getString("store_id"));
			item.setGoods_image(result.getString("goods_image"));
			item.setGoods_store_aidous(result.getString("goods_store_aidous"));
			// Points come from the "goods_store_jifens" key and stock from "spec_goods_storage",
			// not from keys matching the setter names.
			item.setGoods_points(result.getString("goods_store_jifens"));
			item.setGoods_serial(result.getString("goods_serial"));
			item.setGoods_storage(result.getString("spec_goods_storage"));
			item.setGoods_show(result.getString("goods_show"));
			item.setGoods_state(result.getString("goods_state"));
			item.setTransport_id(result.getString("transport_id"));
			item.setPy_price(result.getString("py_price"));
			item.setKd_price(result.getString("kd_price"));
			item.setEms_price(result.getString("es_price"));
			item.setGoods_salenum(result.getString("salenum"));
			// The price arrives as a JSON double and is narrowed to float.
			item.setGoods_store_price((float) result.getDouble("goods_store_price"));

		} catch (Exception e) {
			// On any parse or network failure only the error toast appears; no views are filled
			// and no button listeners are attached.
			e.printStackTrace();
			NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
			return;
		}
		// View work is posted back to the UI thread because views may only be touched there.
		runOnUiThread(new Runnable() {
			public void run() {
		// Started first so cspec has the best chance to be set before the user taps buy.
		getGoodsSpec(unique,item.getGoods_id());
		
		NImageViewEx mimage = (NImageViewEx) findViewById(R.id.shop_shop_detail_img);
		// The picture is fetched on yet another thread; the result goes into bmp and is applied on
		// the UI thread, falling back to card_temp when loading returns null.
		new Thread() {
			public void run() {
			bmp = imageUtil.loadImage(myApp, item.getGoods_image());
		runOnUiThread(new Runnable() {
			public void run() {
		if(bmp != null){
			mimage.setImageBitmapWidthAjust(bmp);
		}else {
			mimage.setImageResourceWidthAjust(R.drawable.card_temp);
		}
			}
		});
			}
		}.start();

		// Copied into fields so the buy popup can show stock and price later.
		store_state = item.getGoods_storage();
		price = item.getGoods_store_price();

		
		//初始化数据
		tvtitle = (TextView) findViewById(R.id.shop_shop_detial_title);
		tvtitle.setText("爱购广告区");
		tv_name = (TextView) findViewById(R.id.shop_shop_detial_name);
		tv_name.setText(item.getGoods_name());
		tv_agprice = (TextView) findViewById(R.id.shop_shop_detial_agprice);
		tv_agprice.setText(item.getGoods_store_price()+"");
		tv_ibean = (TextView) findViewById(R.id.shop_shop_detial_shop);
		tv_ibean.setText(item.getGoods_store_aidous());
		tv_points = (TextView) findViewById(R.id.shop_shop_detial_proint);
		tv_points.setText(item.getGoods_points());
		tv_stock = (TextView) findViewById(R.id.shop_shop_detial_stock_num);
		tv_stock.setText(item.getGoods_storage());
		tv_sell = (TextView) findViewById(R.id.shop_shop_detial_sell_num);
		tv_sell.setText(item.getGoods_salenum());
		
		//返回
		img_back = (ImageView) findViewById(R.id.shop_shop_detial_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		// The page's own quantity counter; the order quantity is taken from the popup's counter
		// instead.
		final Button bt_del = (Button) findViewById(R.id.shop_shop_detial_del);
		final Button bt_add = (Button) findViewById(R.id.shop_shop_detial_add);
		edit_num = (EditText) findViewById(R.id.shop_shop_detial_edit_num);
		edit_num.setText("1");
		edit_num_s = edit_num.getText().toString();
		edit_num_a = Integer.parseInt(edit_num_s);
		// The aidous text must parse as an integer; e.g. quantity 1 and aidous "30" give
		// shop_price "30".
		shop_price = (edit_num_a *(Integer.parseInt(item.getGoods_store_aidous()))) + "";
		bt_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Decrements first, then clamps: at 1 a tap gives 0, which is reset to 1 with a
				// toast, so the counter never shows below 1.
				edit_num_a -= 1;
				edit_num.setText(edit_num_a+"");
				if(edit_num_a < 1){
					edit_num.setText("1");
					edit_num_a = 1;
					NToast.showShort(CMainPicShopDetailActivity.this, "亲，您输入的数量太少了");
				}
			}
		});
		
		bt_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_num_a += 1;
				edit_num.setText(edit_num_a+"");
			}
		});
		shop_buy = (Button) findViewById(R.id.shop_shop_detail_buy);
		shop_buy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Guards against opening the popup before the spec request has delivered a spec.
				if (cspec == null) {
					NToast.showLong(CMainPicShopDetailActivity.this, "网络连接错误");
					return;
				}
				 // 获得浮动下拉框视图
				 LayoutInflater inflater =(LayoutInflater)CMainPicShopDetailActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
				 popupWindowView = inflater.inflate( R.layout.spec_popupwindow,null);
				 // A new full-screen, focusable popup is inflated on every tap, so its counter and
				 // listeners start fresh each time.
				 popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
				// An empty spec string means the product has no options, so the "select" label is
				// hidden; otherwise the option list is attached.
				if("".equals(cspec.getSpec_goods_spec())){
					popupwindow_spec = (RelativeLayout) popupWindowView.findViewById(R.id.shop_popupwindow_relative_spec);
					shop_popupwindow_select_text = (TextView)popupWindowView.findViewById(R.id.shop_popupwindow_select_text);
					shop_popupwindow_select_text.setVisibility(View.GONE);
				}else{
					   mListView = (ListView) popupWindowView.findViewById(R.id.listView);
					   myAdapter = new MyAdapter(CMainPicShopDetailActivity.this);
					   mListView.setAdapter(myAdapter);
				}
				if(item.getGoods_store_price() == null){
					popupWindowView.setVisibility(View.GONE);
				}else{
					// A background drawable lets the popup be dismissed with back or an outside
					// touch on older Android versions.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setAnimationStyle(R.style.popupAnimation); //设置加载动画
					confirmButton = (Button) popupWindowView.findViewById(R.id.confirmButton);
					confirmButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent_three = new Intent(CMainPicShopDetailActivity.this,
									ConfirorderActivity.class);
							intent_three.putExtra("goodsid", item.getGoods_id());
							intent_three.putExtra("goodsname", item.getGoods_name());
							intent_three.putExtra("price", price);
							// pou_num is assigned further down in this listener but before the
							// popup can be clicked, so it is set by the time confirm runs.
							intent_three.putExtra("number", pou_num.getText().toString().trim());
							intent_three.putExtra("goodsimg", item.getGoods_image());
							// The spec id comes from cspec, i.e. the last spec myHandler received.
							intent_three.putExtra("goodsspecid", cspec.getSpec_id());
							intent_three.putExtra("transport_id", item.getTransport_id());
							intent_three.putExtra("store_id", item.getStore_id());
							startActivity(intent_three);
							popupWindow.dismiss();
						}
					});
					cancleButton = (Button) popupWindowView.findViewById(R.id.cancleButton);
					cancleButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
						}
					});
					// The anchor view only supplies a window token; the popup is centred on the
					// screen.
					popupWindow.showAtLocation(confirmButton, Gravity.CENTER, 0, 0);
					//-----------------------------------------------设置活动区域标值-------------------------
					NImageViewEx mimage = (NImageViewEx) popupWindowView.findViewById(R.id.shop_popupwindow_img);
					// Reuses the bitmap already downloaded for the page, or the placeholder if it
					// has not arrived yet.
					if(bmp != null){
						mimage.setImageBitmapWidthAjust(bmp);
					}else {
						mimage.setImageResourceWidthAjust(R.drawable.card_temp);
					}
					TextView textname = (TextView) popupWindowView.findViewById(R.id.shop_popupwindow_money);
					textname.setText(price+"");
					TextView textstock = (TextView) popupWindowView.findViewById(R.id.shop_popupwindow_stock);
					textstock.setText(store_state);
					final Button pou_del = (Button) popupWindowView.findViewById(R.id.spec_substract);
					final Button pou_add = (Button) popupWindowView.findViewById(R.id.spec_add);
					pou_num = (EditText) popupWindowView.findViewById(R.id.shop_popupwindow_edit_num);
					pou_num.setText("1");
					String pou_num_s = pou_num.getText().toString();
					// Independent of the page counter; each popup starts at 1 and uses the same
					// decrement-then-clamp rule.
					pou_num_a = Integer.parseInt(pou_num_s);
					pou_del.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pou_num_a -= 1;
							pou_num.setText(pou_num_a+"");
							if(pou_num_a < 1){
								pou_num.setText("1");
								pou_num_a = 1;
								NToast.showShort(CMainPicShopDetailActivity.this, "亲，您输入的数量太少了");
							}
						}
					});
					pou_add.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pou_num_a += 1;
							pou_num.setText(pou_num_a+"");
						}
					});
				}
			}
		});
		
		
		
		// JavaScript is enabled so the detail page can call the "demo" bridge and be called back
		// with wave().
		mWebView = (WebView)findViewById(R.id.shop_shop_detial_webview);
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The bridge is only added from API 17, where exposed methods need the
		// @JavascriptInterface annotation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
		mWebView.addJavascriptInterface	(new Object() {
			@android.webkit.JavascriptInterface
			public void clickOnAndroid(){
				// Bridge calls arrive on a WebView background thread, so the callback is posted to
				// myHandler to call loadUrl on the UI thread.
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						mWebView.loadUrl("javascript:wave()");
					}
				});
			}
		}, "demo");
		}
		//商品详情
		mWebView.loadUrl("http://www.mall.example/index.php?act=appgoods&op=goodsDetail&goods_id="+item.getGoods_id());
			}
		});
			}
		}.start();


	}
	
	/**
	 * 获取商品规格
	 * 
	 * @param unique
	 *            用户身份凭证
	 * @param goods_id
	 *            商品编号
	 */
	public void getGoodsSpec(final String unique, final String goods_id) {
		// Runs NNetShopSpec on a worker thread, which fills list and speclist. An error code of 0
		// is reported as NET_ERROR, and any other code as message 2, which makes myHandler pick up
		// the results.
		new Thread() {
			public void run() {

				Looper.prepare();
				NNetShopSpec netShopSpec = new NNetShopSpec();
				netShopSpec.doGetShopDetial(myApp, "1", null, list, speclist,
						loadOver, goods_id, unique);
				if (NNetShopSpec.getErrorCode() == 0) {
					NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
				} else {
					NMessageUtil.sendMessage(myHandler, 2);
				}
			}
		}.start();
	}
	
	//----------------------------------------------------------------------------网络数据加载处理--------------------------------------------------------
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Created while the activity is constructed on the main thread, so its messages are
			// handled on the UI thread.
			switch (msg.what) {
			case 2: {
				if (speclist != null) {
					// The last received spec wins; with several specs only the final one is used
					// for the order.
					cspec = speclist.get(speclist.size()-1);
					if (speclist == null) {
						for (int i = 0; i < speclist.size(); i++) {
							cspec = speclist.get(i);
						}
					}
				}
				if (list != null) {
					// Overwrites the product parsed from goodsurl with the spec request's last
					// product, which later popups and the confirm intent use.
					item = list.get(list.size()-1);
					if (list == null) {
						for (int i = 0; i < list.size(); i++) {
							item = list.get(i);
						}
					}
				}
			}

				break;
			// Raised both by a failed product parse in onCreate and by a spec request with error
			// code 0.
			case NNet.NET_ERROR: {
				// 网络连接错误
				NToast.showLong(CMainPicShopDetailActivity.this, "网络连接错误");
			}

			}
		}
	};
	//----------------------------------------------------------------------------网络数据加载处理--------------------------------------------------------
	
	private EditText edit_num,pou_num;
	private Button shop_buy;
	/**
	 * Stock text shown in the popup, and the quantity-times-aidous total computed when the page
	 * loads.
	 */
	private String shop_price,store_state;
	private String edit_num_s;
	private int edit_num_a,pou_num_a;

	/**
	 * Price passed to the order screen, copied from item when the page was filled.
	 */
	private float price;
	/**重新定义一个适配器**/
	class ImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
			 mInflater = (LayoutInflater) mContext
                     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Reports an effectively unlimited count; only positions below list.size() get the product
		 * image.
		 */
		public int getCount() {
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
			
			if(position  < list.size()){
				NImageViewEx mimage = (NImageViewEx)convertView.findViewById(R.id.main_imgView);
				// Every in-range position shows the current item's image, whatever its position.
				mimage.setImageBitmap(imageUtil.returnBitMap(item.getGoods_image()));

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
					}
				});
			}
			return convertView;
		}
		
	}

	private PopupWindow popupWindow;
    private ListView mListView;
    private MyAdapter myAdapter;
    private View popupWindowView;
	private Button confirmButton;
	private Button cancleButton;
	private RelativeLayout popupwindow_spec;
	private TextView shop_popupwindow_select_text;
	 /**
	  * Option list in the buy popup, shown only when the spec string is non-empty.
	  */
	 class MyAdapter extends BaseAdapter
	    {
		 /**
		  * Fixed four-entry array that sets both the row count and the cells of each row's grid.
		  */
		 private String[] imgId={"01","02","03","04"};
	        private LayoutInflater inflater;
	        private SpecMyGridView gridView;
	        private RadioButton radiobt;
	        private Context context;
	        MyAdapter(Context context)
	        {
	            this.context=context;
	        }
	        @Override
	        public int getCount()
	        {                         
	            return imgId.length;
	        }
	        @Override
	        public Object getItem(int position)
	        {
	            return null;
	        }
	        @Override
	        public long getItemId(int position)
	        {
	            return 0;
	        }
	        @SuppressWarnings("deprecation")
			@Override
	        public View getView(int position, View convertView, ViewGroup parent)
			{
				// Each call inflates a fresh row without reusing convertView and builds the same
				// four-cell grid, so all rows look alike.
				View itemView = LayoutInflater.from(context).inflate(R.layout.spec_popupwindow_list_item, null);
				gridView = (SpecMyGridView) itemView.findViewById(R.id.shop_popupwindow_speccolor);
				// 生成动态数组，加入数据
				ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < imgId.length; i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("img", imgId[i]);
					listItems.add(map);
				}
				// 生成适配器的Item和动态数组对应的元素
				SimpleAdapter listItemAdapter = new SimpleAdapter(context,
						listItems,// 数据源
						R.layout.spec_popupwindow_grid_item,// ListItem的XML实现
						// 动态数组与ImageItem对应的子项
						new String[] { "img" },
						// 子项布局中对应的控件ID
						new int[] { R.id.img});
				// SimpleAdapter binds each map's "img" value to the R.id.img view of
				// spec_popupwindow_grid_item.
				gridView.setAdapter(listItemAdapter);
				// A transparent selector hides the grid's default highlight on touch.
				gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				

		        return itemView;
	        }
	    }
	
	/**
	 * Written by the image thread in onCreate and read on the UI thread both there and in the buy
	 * popup, so it stays null until that download finishes.
	 */
	private Bitmap bmp;
	
	

}
