/*
 * Shows one goods item: the caller passes a CFlowPrice under "cflowprice", and its goods id drives
 * every request. In onCreate, a worker thread fetches the goods JSON into item, then starts
 * getGoodsSpec, loads the image into bmp, and fills the detail text views on the UI thread. The
 * spec loader and doGet report back through myHandler, which sets cspec to the last entry of
 * speclist. The buy button needs cspec to be non-null. It builds a popup with a spec list and its
 * own quantity counter, and its confirm button opens ConfirorderActivity with the goods fields. A
 * WebView shows the goods description page.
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
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

import com.lorrarel.hua.activity.helper.NImageUtilEx;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.httputil.NHttpUtil;
import com.lorrarel.hua.module.CDetialFM;
import com.lorrarel.hua.module.CFlowPrice;
import com.lorrarel.hua.module.CSHopDetial;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.module.pay.CSpec;
import com.lorrarel.hua.myview.SpecMyGridView;
import com.lorrarel.hua.netutil.NNetModule;
import com.lorrarel.hua.netutil.NNetShopSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CFlowDetialActivity extends Activity{
	private WebView mWebView;
	private NApplication myApp = null;
	private NImageUtilEx imageUtil;
	private CFlowPrice cflowPrice;
	/**
	 * Filled by doGet through NNetModule.doGetFlowPriceDetial.
	 */
	private SafeList<CDetialFM> list = new SafeList<CDetialFM>();
	// 当前页
	private Integer page = 1;
	// 加载标志
	private NBoolean loadOver = new NBoolean(false);

	private TextView tv_name;
	private TextView tv_agprice;
	private TextView tv_ibean;
	private TextView tv_points;
	private TextView tv_stock;
	private TextView tv_sell;
	private ImageView img_back;
	private EditText edit_num;
	private Button shop_buy;
	/**
	 * Click counter behind edit_num; it is never read back from the text, so a typed value is
	 * overwritten on the next plus or minus click.
	 */
	private int edit_num_a;
	private String edit_num_s;
	private String shop_price;
	private CSHopDetial item;
	private SafeList<CSHopDetial> shoplist = new SafeList<CSHopDetial>();
	private SafeList<CSpec> speclist = new SafeList<CSpec>();
	/**
	 * Stays null until myHandler picks a spec; the buy button refuses to open the popup while it
	 * is null.
	 */
	private CSpec cspec = null;
	private ListView mListView;
	private MyAdapter myAdapter;
	private EditText pou_num;
	private int pou_num_a;
	private String unique;
	private Button confirmButton,cancleButton;
	private TextView shop_popupwindow_select_text;
	private RelativeLayout popupwindow_spec;
	private View popupWindowView;
	private SharedPreferences sharedPreferences;
	/**
	 * Written by the detail worker thread and read again by each buy popup, which falls back to
	 * card_temp when it is null.
	 */
	private Bitmap bmp;
	private PopupWindow popupWindow;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_flow_detial);
		// Relaxes the thread policy so that disk and network calls made on the main thread do not
		// trigger StrictMode penalties.
		if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
         }
		myApp = (NApplication) this.getApplication();
		NApplication.getInstance().addActivity(this);
		imageUtil = new NImageUtilEx(myApp); 
		//读取配置文件
		sharedPreferences = getSharedPreferences("users", Context.MODE_PRIVATE);
		// May be null when no "unique" value has been saved; it is passed on unchanged to the spec
		// request.
		unique = sharedPreferences.getString("unique", null);
		Intent intent = getIntent();
		// A CFlowPrice must be present under this key, because the URLs, the price and the image
		// below all read it.
		cflowPrice = (CFlowPrice) intent.getSerializableExtra("cflowprice");
		String url = String.format("http://www.shop.example/index.php?act=appgoods&goods_id=%s", cflowPrice.getGoods_id());
		// Runs the fetch, the JSON parsing, the spec request and the image load off the UI thread;
		// only the final view updates go back through runOnUiThread.
		new Thread() {
			@Override
			public void run() {
				NHttpUtil util = NHttpUtil.open();
				String ret = util.doGet(url);
				JSONObject root;
				try {
					root = new JSONObject(ret);
					item = new CSHopDetial();
					JSONObject result = root.getJSONObject("result");
					item.setGoods_id(result.getString("goods_id"));
					item.setGoods_name(result.getString("goods_name"));
					item.setStore_id(result.getString("store_id"));
					item.setGoods_image(result.getString("goods_image"));
					item.setGoods_store_aidous(result.getString("goods_store_aidous"));
					item.setGoods_points(result.getString("goods_store_jifens"));
					item.setGoods_serial(result.getString("goods_serial"));
					item.setGoods_storage(result.getString("spec_goods_storage"));
					item.setGoods_show(result.getString("goods_show"));
					item.setGoods_state(result.getString("goods_state"));
					item.setTransport_id(result.getString("transport_id"));
					item.setGoods_storage(result.getString("spec_goods_storage"));
					item.setPy_price(result.getString("py_price"));
					item.setKd_price(result.getString("kd_price"));
					item.setEms_price(result.getString("es_price"));
					item.setGoods_salenum(result.getString("salenum"));
					// The price is read as a double and narrowed to float; it is later shown and
					// passed to the order screen as a float.
					item.setGoods_store_price((float)result.getDouble("goods_store_price"));
				} catch (Exception e) {
					e.printStackTrace();
					// On any request or parse failure it reports NET_ERROR and returns before the
					// spec fetch and the image load, so the detail views keep their layout
					// defaults.
					NMessageUtil.sendMessage(myHandler, NET_ERROR);
					return;
				}
				// Starts only after item has been parsed, so the specs that later set cspec always
				// follow a loaded item.
				getGoodsSpec(unique,item.getGoods_id());
				// Only the view lookup happens on this worker thread; the view is changed inside
				// the runOnUiThread block.
				final NImageViewEx mimage = (NImageViewEx) findViewById(R.id.shop_flow_detail_img);
				// The image comes from the CFlowPrice passed in, not from the goods_image just
				// parsed.
				bmp = imageUtil.loadImage(myApp, cflowPrice.getGoods_image());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(null !=bmp){
							mimage.setImageBitmapWidthAjust(bmp);
						}else{
							mimage.setImageResourceWidthAjust(R.drawable.card_temp);
						}
						tv_name = (TextView) findViewById(R.id.shop_flow_detial_name);
						tv_name.setText(item.getGoods_name());
						tv_agprice = (TextView) findViewById(R.id.shop_flow_detial_agprice);
						tv_agprice.setText(item.getGoods_store_price()+"");
						tv_ibean = (TextView) findViewById(R.id.shop_flow_detial_ibean);
						tv_ibean.setText(item.getGoods_store_aidous());
						tv_points = (TextView) findViewById(R.id.shop_flow_detial_proint);
						tv_points.setText(item.getGoods_points());
						tv_stock = (TextView) findViewById(R.id.shop_flow_detial_stock_num);
						tv_stock.setText(item.getGoods_storage());
						tv_sell = (TextView) findViewById(R.id.shop_flow_detial_sell_num);
						tv_sell.setText(item.getGoods_salenum());
					}
				});
			}
		}.start();
		img_back = (ImageView) this.findViewById(R.id.shop_flow_detial_back);
		img_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				CFlowDetialActivity.this.finish();
			}
		});
		Button bt_del = (Button) this.findViewById(R.id.shop_flow_detial_del);
		Button bt_add = (Button) this.findViewById(R.id.shop_flow_detial_add);
		edit_num = (EditText) this.findViewById(R.id.shop_flow_detial_edit_num);
		edit_num.setText("1");
		edit_num_s = edit_num.getText().toString();
		edit_num_a = Integer.parseInt(edit_num_s);
		// Holds quantity times unit price as text, taken once with the starting quantity of 1.
		shop_price =  edit_num_a*cflowPrice.getGoods_price()+"";
		this.doGet();
		bt_del.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Decrements first and resets only below zero, so one click from 0 goes to -1 and
				// shows 1 with a toast, while 0 itself stays allowed.
				edit_num_a--;
				edit_num.setText(edit_num_a+"");
				if(edit_num_a<0){
					edit_num.setText("1");
					edit_num_a = 1;
					NToast.showShort(CFlowDetialActivity.this, "亲，您输入的数量太少了");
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
		shop_buy = (Button) findViewById(R.id.shop_flow_detail_buy);
		shop_buy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cspec == null){
					NToast.showLong(CFlowDetialActivity.this, "网络连接错误");
					return;
				}
				// A new popup and view tree are built on every click, so the popup quantity
				// restarts at 1 each time.
				LayoutInflater inflater = (LayoutInflater)CFlowDetialActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
				popupWindowView = inflater.inflate(R.layout.spec_popupwindow, null);
				//创建 PopupWindow对象
				popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT,true);
				// An empty spec string means the goods has no spec choices, so the selection label
				// is hidden and no list is attached.
				if("".equals(cspec.getSpec_goods_spec())){
					popupwindow_spec = (RelativeLayout) popupWindowView.findViewById(R.id.shop_popupwindow_relative_spec);
					shop_popupwindow_select_text = (TextView) popupWindowView.findViewById(R.id.shop_popupwindow_select_text);
					shop_popupwindow_select_text.setVisibility(View.GONE);
				}else{
					mListView = (ListView) popupWindowView.findViewById(R.id.listView);
					myAdapter = new MyAdapter(CFlowDetialActivity.this);
					mListView.setAdapter(myAdapter);
				}
				//需要设置背景才能触摸PopupWindow之外的地方 销毁PopupWindow
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				//popupWindow 动画
				popupWindow.setAnimationStyle(R.style.popupAnimation);
				//点击确认事件
				confirmButton = (Button) popupWindowView.findViewById(R.id.confirmButton);
				confirmButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Quantity comes from the popup counter, not from edit_num on the main
						// screen; the spec id comes from cspec.
						Intent intent_three = new Intent(CFlowDetialActivity.this, ConfirorderActivity.class);
						intent_three.putExtra("goodsid", item.getGoods_id());
						intent_three.putExtra("goodsname", cflowPrice.getGoods_name());
						intent_three.putExtra("price", item.getGoods_store_price());
						intent_three.putExtra("number", pou_num.getText().toString().trim());
						intent_three.putExtra("goodsimg",item.getGoods_image());
						intent_three.putExtra("goodsspecid", cspec.getSpec_id());
						intent_three.putExtra("transport_id", item.getTransport_id());
						intent_three.putExtra("store_id", item.getStore_id());
						CFlowDetialActivity.this.startActivity(intent_three);
						popupWindow.dismiss();
					}
				});
				//取消购买事件
				cancleButton = (Button) popupWindowView.findViewById(R.id.cancleButton);
				cancleButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
				// Shown full-screen and centred; the popup content is filled in only after it is
				// shown.
				popupWindow.showAtLocation(confirmButton, Gravity.CENTER, 0, 0);
				NImageViewEx  mimage = (NImageViewEx) popupWindowView.findViewById(R.id.shop_popupwindow_img);
				if(null !=bmp){
					mimage.setImageBitmapWidthAjust(bmp);
				}else{
					mimage.setImageResourceWidthAjust(R.drawable.card_temp);
				}
				TextView textname = (TextView) popupWindowView.findViewById(R.id.shop_popupwindow_money);
				textname.setText(item.getGoods_store_price()+"");
				TextView textstock = (TextView) popupWindowView.findViewById(R.id.shop_popupwindow_stock);
				textstock.setText(item.getGoods_storage());
				Button pou_del = (Button) popupWindowView.findViewById(R.id.spec_substract);
				Button pou_add = (Button) popupWindowView.findViewById(R.id.spec_add);
				pou_num = (EditText) popupWindowView.findViewById(R.id.shop_popupwindow_edit_num);
				pou_num.setText("1");
				String pou_num_s = pou_num.getText().toString();
				pou_num_a = Integer.parseInt(pou_num_s);
				pou_del.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Unlike the main counter, this one never drops below 1: from 1 a click
						// gives 0, which resets to 1 with a toast.
						pou_num_a--;
						pou_num.setText(pou_num_a+"");
						if(pou_num_a<1){
							pou_num.setText("1");
							pou_num_a = 1;
							NToast.showShort(CFlowDetialActivity.this, "亲，您输入的数量太少了");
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
		
		mWebView = (WebView) findViewById(R.id.shop_flow_detial_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// JavaScript interfaces need @JavascriptInterface from API 17 on, so the bridge object
		// named "demo" is only added from that level up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(new Object(){
				@JavascriptInterface
				public void clickOnAndroid() {
					// Bridge methods are called on a WebView background thread, so the call back
					// into the page's wave() function is posted to the UI-thread handler.
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							mWebView.loadUrl("javascript:wave()");
						}
					});
				}
			}, "demo");
		}
		// Loads the HTML description page for the same goods id.
		mWebView.loadUrl("http://www.shop.example/index.php?act=appgoods&op=goodsDetail&goods_id="+cflowPrice.getGoods_id());
	}
	//获取流量默认商品详情
	public void doGet(){
		new Thread() {
			@Override
			public void run() {
				NNetModule netModule = new NNetModule();
				// 加载
				netModule.doGetFlowPriceDetial(myApp, list,cflowPrice.getGoods_id(), null, loadOver);
				// The error code is read through a static getter, so it reflects the most recent
				// request made through NNetModule.
				if (NNetModule.getErrorCode() == 0) {
					NMessageUtil.sendMessage(myHandler, NET_ERROR);
				} else {
					if (!loadOver.isTrue){
						page++;
					}
						NMessageUtil.sendMessage(myHandler, 1);
				}		
			}
		}.start();
	}
	//获取商品信息和商品规格
	public void getGoodsSpec(final String unique, final String goods_id) {
		new Thread() {
			@Override
			public void run() {
				// Gives this worker thread a message queue; Looper.loop is never called, so
				// nothing is dispatched on it.
				Looper.prepare();
				NNetShopSpec netShopSpec = new NNetShopSpec();
				netShopSpec.doGetShopDetial(myApp,"1", null, shoplist, speclist,loadOver,goods_id,unique);
				if (NNetShopSpec.getErrorCode() == 0) {
					NMessageUtil.sendMessage(myHandler, NET_ERROR);
				} else {
					NMessageUtil.sendMessage(myHandler, 2);
				}
			}
		}.start();
	}

	//参数配置规格
	class MyAdapter extends BaseAdapter {
	    private LayoutInflater inflater;
	    private Context context;
		private SpecMyGridView gridView;
		private RadioButton radiobt;
		private String imgId[]={"01","02","03","04"};
		
	    MyAdapter(Context context){

	        this.context=context;
	    }
	    
		@Override	
		public int getCount() {
			return imgId.length;
		}

		/**
		 * No item objects or ids are exposed; rows are identified only by position.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a new row on every call and ignores convertView, so rows are not recycled.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View itemView = LayoutInflater.from(context).inflate(R.layout.spec_popupwindow_list_item, null);
			gridView=(SpecMyGridView) itemView.findViewById(R.id.shop_popupwindow_speccolor); 
			
			List<Map<String, Object>> listItems=new ArrayList<Map<String,Object>>();
			for(int i=0;i<imgId.length;i++){
					Map<String, Object> map=new HashMap<String, Object>(); 
					map.put("img", imgId[i]);
			        listItems.add(map);
			}
			// Binds each map's "img" value to the R.id.img view of the grid cell layout.
			SimpleAdapter simpleAdapter = new SimpleAdapter(context,listItems,R.layout.spec_popupwindow_grid_item,
				                                            new String[] { "img" },new int[] {R.id.img });
			gridView.setAdapter(simpleAdapter); 
			// A transparent selector removes the default highlight when a grid cell is pressed.
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			return itemView;
		}
	}
	/**
	 * Kept apart from the success codes 1 and 2 that the loaders post.
	 */
	private static final int NET_ERROR = 1000000;
	/**
	 * Built during field initialisation on the main thread, so handleMessage runs on the UI thread
	 * and may touch views and toasts.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NET_ERROR:
				NToast.showLong(CFlowDetialActivity.this, "网络连接错误");
				// 无 break，继续执行规格处理
			case 2:
				if(speclist !=null){
					// Takes the last spec loaded: with three specs in speclist, cspec becomes the
					// one at index 2.
					cspec=speclist.get(speclist.size()-1);
					if(speclist==null){
						for(int i=0;i<speclist.size();i++){
							cspec = speclist.get(i);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};





}
