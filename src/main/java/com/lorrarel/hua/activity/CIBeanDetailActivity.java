/*
 * Shows one item's detail screen. Summary fields are filled at once from the CIBean passed as the
 * "cibean" extra, while a worker thread fetches the full goods JSON into item, then starts the
 * spec request and loads the item image into bmp. The spec thread reports back through myHandler,
 * which sets cspec, and the buy button opens the quantity popup only once cspec is non-null. The
 * popup's confirm button forwards item fields, the typed quantity and cspec's spec id to
 * ConfirorderActivity. A WebView below the fields loads the goods description page and exposes a
 * JavaScript bridge.
 */
package com.lorrarel.hua.activity;

import android.annotation.SuppressLint;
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
import com.lorrarel.hua.activity.helper.NLog;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.httputil.NHttpUtil;
import com.lorrarel.hua.module.CIBean;
import com.lorrarel.hua.module.CSHopDetial;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.module.pay.CSpec;
import com.lorrarel.hua.myview.SpecMyGridView;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetShopSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CIBeanDetailActivity extends Activity {

	private ImageView img_back; // 返回
	private WebView mWebView; // webview
	private Button shop_buy;
	private ListView mListView;
	private MyAdapter myAdapter;
	private PopupWindow popupWindow;
	private View popupWindowView;
	private Button confirmButton; // 确定
	private Button cancleButton; // 取消
	private Bitmap bmp; // 取缓存
	private EditText pou_num;
	/**
	 * Written by the detail worker thread and read later by the popup and its confirm button; it
	 * stays null if the JSON fetch or parse fails.
	 */
	private CSHopDetial item;

	private EditText edit_num; // 数量
	private RelativeLayout popupwindow_spec; // 规格选择点击后弹出
	private TextView shop_popupwindow_select_text; // 无规格隐藏

	private String edit_num_s; // 购买数量
	private int edit_num_a;
	/**
	 * Counter for the popup's quantity field. It is reset to 1 each time the popup is built and is
	 * kept separate from edit_num_a on the main screen.
	 */
	private int pou_num_a;
	/**
	 * Computed once in onCreate from a quantity of 1, so it does not follow later presses of the
	 * plus and minus buttons.
	 */
	private String shop_price; // 根据购买数量计算总金额

	private TextView tv_name, tv_price, tv_sell, tv_agprice, tv_points, tv_stock, tv_ibean;
	
	private SharedPreferences sp;
	private NApplication myApp = null;
	private NImageUtilEx imageUtil;
	private SafeList<CIBean> list = new SafeList<CIBean>();
	/**
	 * Handed to NNetShopSpec together with the two lists it fills.
	 */
	private NBoolean loadOver = new NBoolean(false);
	private SafeList<CSHopDetial> shoplist = new SafeList<CSHopDetial>();
	/**
	 * Filled by NNetShopSpec.doGetShopDetial on the spec thread; myHandler takes an entry from it
	 * as cspec.
	 */
	private SafeList<CSpec> speclist = new SafeList<CSpec>();
	/**
	 * Stays null until myHandler handles message 2, and the buy button shows a network error toast
	 * while it is null.
	 */
	private CSpec cspec = null;

	private String unique;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_cibean_detial);
		// Permits network and disk access on the main thread under StrictMode for this thread's
		// policy.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		myApp = (NApplication) getApplication();
		NApplication.getInstance().addActivity(this);
		imageUtil = new NImageUtilEx(myApp); // 加载大图片

		sp = this.getSharedPreferences("users", Context.MODE_PRIVATE);
		// The "unique" value stored in the "users" preferences, or null if it was never saved; it
		// is only passed on to the spec request.
		unique = sp.getString("unique", null);
		
		// A required extra: its goods id, name and counts are read straight away below.
		CIBean cibean = (CIBean) getIntent().getSerializableExtra("cibean");

		//网络接口获取数据
		String url = String.format("http://www.mall.example/index.php?act=appgoods&goods_id=%s",cibean.getGoods_id());
		// Fetches and parses the goods detail off the main thread. Any missing key or non-JSON
		// reply throws, which posts NET_ERROR and returns before the spec request and image load.
		new Thread() {
			public void run() {
				NHttpUtil util = NHttpUtil.open();
				String ret = util.doGet(url);
				try {
					JSONObject root = new JSONObject(ret);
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
					// The price arrives as a JSON number and is narrowed from double to float.
					item.setGoods_store_price((float) (result.getDouble("goods_store_price")));
				} catch (Exception e) {
					e.printStackTrace();
					NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					return;
				}
				// 获取规格
				getGoodsSpec(unique, item.getGoods_id());
				
				// 图片
				final NImageViewEx mimage = (NImageViewEx) findViewById(R.id.shop_cibean_detail_img);
				// Loaded on the worker thread and kept in the bmp field so the popup can reuse it
				// later. The view update is posted with runOnUiThread because views may only be
				// changed on the main thread.
				bmp = imageUtil.loadImage(myApp, item.getGoods_image()); // 从缓存中获取
				runOnUiThread(new Runnable() {
					public void run() {
						if (bmp != null) {
							mimage.setImageBitmapWidthAjust(bmp);
						} else {
							mimage.setImageResourceWidthAjust(R.drawable.card_temp);
						}
					}
				});
			}
		}.start();

		// 名称
		tv_name = (TextView) findViewById(R.id.shop_ibean_detial_name);
		tv_name.setText(cibean.getGoods_name());

		// 代理价
		tv_agprice = (TextView) findViewById(R.id.shop_ibean_detial_agprice);
		tv_agprice.setText(cibean.getGoods_store_price() + "");

		// 爱豆
		tv_ibean = (TextView) findViewById(R.id.shop_ibean_detial_ibean);
		tv_ibean.setText(cibean.getGoods_store_aidous());

		// 积分
		tv_points = (TextView) findViewById(R.id.shop_ibean_detial_proint);
		tv_points.setText(cibean.getGoods_store_jifens());

		// 库存
		tv_stock = (TextView) findViewById(R.id.shop_ibean_detial_stock_num);
		tv_stock.setText(cibean.getSpec_goods_stotage());

		// 已售
		tv_sell = (TextView) findViewById(R.id.shop_ibean_detial_sell_num);
		tv_sell.setText(cibean.getSalenum());

		// 返回上一页
		img_back = (ImageView) findViewById(R.id.shop_ibean_detial_back);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 减号
		Button bt_del = (Button) findViewById(R.id.shop_ibean_detial_del);
		// 加号
		Button bt_add = (Button) findViewById(R.id.shop_ibean_detial_add);

		// 购买编辑数量
		edit_num = (EditText) findViewById(R.id.shop_ibean_detial_edit_num);
		edit_num.setText("1");
		edit_num_s = edit_num.getText().toString();
		edit_num_a = Integer.parseInt(edit_num_s);

		// Example: with goods_store_aidous "30" and quantity 1 this gives "30". A value that is
		// not an integer string throws NumberFormatException inside onCreate.
		shop_price = (edit_num_a * Integer.parseInt(cibean.getGoods_store_aidous())) + "";

		bt_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_num_a = edit_num_a - 1;
				edit_num.setText(edit_num_a + "");
				if (edit_num_a < 0) {
					edit_num_a = 1;
					edit_num.setText("1");
					NToast.showShort(CIBeanDetailActivity.this, "亲，您输入的数量太少了");
				}
			}
		});
		// Has no upper bound and is not checked against the stock shown in tv_stock.
		bt_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_num_a = edit_num_a + 1;
				edit_num.setText(edit_num_a + "");
			}
		});

		// 点击购买后，跳转popwindow页面，规格选择popwindow，选择数量购买点击跳转至订单页面
		shop_buy = (Button) findViewById(R.id.shop_ibean_detail_buy);
		shop_buy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// cspec is set only after the spec thread has reported through myHandler, so a tap
				// before that shows a toast instead of the popup.
				if (cspec == null) {
					NToast.showLong(CIBeanDetailActivity.this, "网络连接错误");
					return;
				}

				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				popupWindowView = inflater.inflate(R.layout.spec_popupwindow, null);
				// A focusable, full-screen window, so the popup receives key and touch input while
				// it is open.
				popupWindow =  new PopupWindow(popupWindowView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
				// 规格显示

				String spec = null;
				if (!"".equals(spec)) {

					for (int i = 0; i < speclist.size(); i++) {
						spec = cspec.getSpec_goods_spec();
						NLog.logV("CIBeanDetailActivity251", spec);
					}
					// The list rows come from MyAdapter's fixed labels, not from speclist.
					mListView = (ListView) popupWindowView.findViewById(R.id.listView);
					myAdapter = new MyAdapter(CIBeanDetailActivity.this);
					mListView.setAdapter(myAdapter);

				} else {
					popupwindow_spec = (RelativeLayout) popupWindowView.findViewById(R.id.shop_popupwindow_relative_spec);
					shop_popupwindow_select_text = (TextView) popupWindowView.findViewById(R.id.shop_popupwindow_select_text);
					shop_popupwindow_select_text.setVisibility(View.GONE);
				}
				// 动画
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setAnimationStyle(R.style.popupAnimation);

				confirmButton = (Button) popupWindowView.findViewById(R.id.confirmButton);
				confirmButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The quantity is read from the popup's text field as typed and trimmed,
						// so a value typed by hand is sent even if it differs from pou_num_a.
						Intent intent_three = new Intent(CIBeanDetailActivity.this, ConfirorderActivity.class);
						intent_three.putExtra("goodsid", item.getGoods_id());
						intent_three.putExtra("goodsname", item.getGoods_name());
						intent_three.putExtra("price", item.getGoods_store_price());
						intent_three.putExtra("number", pou_num.getText().toString().trim());
						intent_three.putExtra("goodsimg", item.getGoods_image());
						intent_three.putExtra("goodsspecid", cspec.getSpec_id());
						intent_three.putExtra("transport_id", item.getTransport_id());
						intent_three.putExtra("store_id", item.getStore_id());
						startActivity(intent_three);
						popupWindow.dismiss();
					}
				});
				// 取消隐藏
				cancleButton = (Button) popupWindowView.findViewById(R.id.cancleButton);
				cancleButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});

				// 显示窗口
				popupWindow.showAtLocation(confirmButton, Gravity.CENTER, 0, 0);

				NImageViewEx mimage = (NImageViewEx) popupWindowView.findViewById(R.id.shop_popupwindow_img);
				// Reuses the bitmap from the detail thread; if that load has not finished yet, the
				// placeholder drawable is shown.
				if (bmp != null) {
					mimage.setImageBitmapWidthAjust(bmp);
				} else {
					mimage.setImageResourceWidthAjust(R.drawable.card_temp);
				}

				TextView textname = (TextView) popupWindowView.findViewById(R.id.shop_popupwindow_money);
				textname.setText(item.getGoods_store_price() + "");

				TextView textstock = (TextView) popupWindowView.findViewById(R.id.shop_popupwindow_stock);
				textstock.setText(item.getGoods_storage());

				Button pou_del = (Button) popupWindowView.findViewById(R.id.spec_substract);
				Button pou_add = (Button) popupWindowView.findViewById(R.id.spec_add);

				pou_num = (EditText) popupWindowView.findViewById(R.id.shop_popupwindow_edit_num);
				// The popup's quantity starts at 1 each time it opens, and pou_num_a is parsed
				// again from that text.
				pou_num.setText("1");

				String pou_num_s = pou_num.getText().toString();
				pou_num_a = Integer.parseInt(pou_num_s);

				pou_del.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Example: from 1 a press gives 0, which is below 1, so the field is reset
						// to 1 and a toast is shown.
						pou_num_a = pou_num_a - 1;
						pou_num.setText(pou_num_a + "");
						if (pou_num_a < 1) {
							pou_num.setText("1");
							pou_num_a = 1;
							NToast.showShort(CIBeanDetailActivity.this, "亲，您输入的数量太少了");
						}
					}
				});
				pou_add.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						pou_num_a = pou_num_a + 1;
						pou_num.setText(pou_num_a + "");
					}

				});

			}
		});

		mWebView = (WebView) findViewById(R.id.shop_ibean_detial_webview);
		// 支持javascript
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Page JavaScript calls clickOnAndroid on a WebView background thread. It posts through
		// myHandler so that loadUrl, which calls the page's wave() function, runs on the main
		// thread.
		final Object obj = new Object() {
			@JavascriptInterface
			public void clickOnAndroid() {
				myHandler.post(new Runnable() {
					public void run() {
						mWebView.loadUrl("javascript:wave()");
					}
				});
			}
		};

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Registered only on API 17 and above, where only methods marked @JavascriptInterface
			// are reachable from the page as "demo".
			mWebView.addJavascriptInterface(obj, "demo");
		}

		// 加载需要显示的网页
		mWebView.loadUrl("http://www.mall.example/index.php?act=appgoods&op=goodsDetail&goods_id="+cibean.getGoods_id());

	}

	/**
	 * Created on the main thread, so its messages from the worker threads are handled where views
	 * and cspec may be changed safely.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NNet.NET_ERROR:
				NToast.showLong(CIBeanDetailActivity.this, "网络连接错误");
			// Message 2 from getGoodsSpec takes the last entry of speclist as cspec, which is what
			// enables the buy popup.
			case 2:
				if (speclist != null) {
					cspec = speclist.get(speclist.size() - 1);
					if (speclist == null) {
						for (int i = 0; i < speclist.size(); i++) {
							cspec = speclist.get(i);
						}
					}
				}
				break;
			}
		}
	};

	// 获取商品规格
	public void getGoodsSpec(final String unique, final String goods_id) {
		new Thread() {
			public void run() {
				Looper.prepare();

				NNetShopSpec netSpec = new NNetShopSpec();
				netSpec.doGetShopDetial(myApp, "1", null, shoplist, speclist, loadOver, goods_id, unique);
				if (NNetShopSpec.getErrorCode() == 0) {
					NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);

				} else {
					NMessageUtil.sendMessage(myHandler, 2);
				}
			}
		}.start();

	}

	// 规格列表适配器
	class MyAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private String[] imgId = { "01", "02", "03", "04" };;
		private SpecMyGridView gridView;
		private RadioButton radiobt;

		MyAdapter(Context context) {
			this.context = context;

		}

		@Override
		public int getCount() {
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
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a new row on every call and never reuses convertView.
			View itemView = LayoutInflater.from(context).inflate(R.layout.spec_popupwindow_list_item, null);
			TextView tv = (TextView) itemView.findViewById(R.id.shop_popupwindow_color);

			tv.setText(imgId[position]);

			gridView = (SpecMyGridView) itemView.findViewById(R.id.shop_popupwindow_speccolor);

			List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < imgId.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("img", imgId[i]);
				listItems.add(map);
			}
			SimpleAdapter simpleAdapter = new SimpleAdapter(context, listItems, R.layout.spec_popupwindow_grid_item, new String[] { "img" },
					new int[] { R.id.img });
			gridView.setAdapter(simpleAdapter);

			// 去掉GridView中Item的选中效果
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

			return itemView;
		}
	}

}
