/*
 * Shows one goods item from the shop: it reads the item passed in the starting Intent, fetches its
 * details as JSON on a background thread, fills the text and image views on the UI thread, and
 * loads an HTML description into a WebView. After the details parse, getGoodsSpec starts a second
 * thread that fills speclist, and the handler then keeps its last entry in cspec. The buy button
 * works only once cspec is set. It opens a popup where the quantity is chosen, then passes the
 * item fields, quantity and spec id to ConfirorderActivity.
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

import com.lorrarel.hua.activity.helper.NImageUtilEx;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.httputil.NHttpUtil;
import com.lorrarel.hua.module.CHotel;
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

public class CHotelDetialActivity extends Activity {
	private static final String PAGE_COUNT = "9";
	private NApplication myApp = null;
	private SafeList<CHotel> list = new SafeList<CHotel>();
	private Integer page = 1;
	/**
	 * Passed to NNetShopSpec.doGetShopDetial along with shoplist and speclist, which that call
	 * fills.
	 */
	private NBoolean loadOver = new NBoolean(false);
	private WebView mWebView;
	private ImageView img_back;
	private Bitmap bmp;
	private NImageUtilEx imageUtil;
	private CSHopDetial item;
	private TextView tv_name, tv_agprice, tv_hotel, tv_points, tv_stock, tv_sell;
	private EditText edit_num, pou_num;
	/**
	 * Integer copies of the quantity fields; the +/- buttons change these and write them back as
	 * text, so typed edits are not read back into them.
	 */
	private int edit_num_a, pou_num_a;
	private Button bt_del, bt_add, shop_buy;
	private String edit_num_s;
	private String shop_price;

	private View popupWindowView;
	private PopupWindow popupWindow;
	private Button confirmButton, cancleButton;
	private RelativeLayout popupwindow_spec;
	private TextView shop_popupwindow_select_text;
	private MyAdapter myAdapter;
	private ListView mListView;
	private SharedPreferences prefs;
	private String unique;
	private SafeList<CSHopDetial> shoplist = new SafeList<CSHopDetial>();
	private SafeList<CSpec> speclist = new SafeList<CSpec>();
	/**
	 * Set only by the handler on message 2, so it stays null until the spec request has finished;
	 * the buy button checks it.
	 */
	private CSpec cspec = null;

	/**
	 * Created on the main thread, so both worker threads send their results here and views can be
	 * touched safely.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// There is no break after the toast, so a network error also runs the spec-selection
			// code in case 2.
			case NNet.NET_ERROR:
				NToast.showLong(CHotelDetialActivity.this, "网络连接错误");
			case 2:
				if (speclist != null) {
					// Picks the last spec in the list, so when several specs come back only the
					// final one is used for the order.
					cspec = speclist.get(speclist.size() - 1);
					if (speclist == null) {
						for (int i = 0; i < speclist.size(); i++) {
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_chotel_detial);

		NApplication.getInstance().addActivity(this);

		// Lifts the StrictMode thread policy on API levels above 9 so that no disk or network call
		// is flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
					.build();
			StrictMode.setThreadPolicy(policy);

		}
		myApp = (NApplication) getApplication();
		imageUtil = new NImageUtilEx(this.myApp);
		prefs = getSharedPreferences("users", Context.MODE_PRIVATE);
		// Null when no "unique" value has been saved; it is passed on unchanged to the spec
		// request.
		unique = prefs.getString("unique", null);
		Intent intent = this.getIntent();
		// The caller must supply a CHotel under "chotel"; without it, chotel.getGoods_id() throws
		// a NullPointerException and onCreate fails.
		CHotel chotel = (CHotel) intent.getSerializableExtra("chotel");
		final String url = String.format(
				"http://www.shop.example/index.php?act=appgoods&goods_id=%s",
				chotel.getGoods_id());
		// Runs the detail request off the main thread; item is assigned here and read later by the
		// UI runnable and the popup.
		new Thread() {
			public void run() {
				NHttpUtil httpUtil = NHttpUtil.open();
				String response = httpUtil.doGet(url);
				try {
					// Each getString or getDouble throws if its key is missing, and any failure
					// jumps to the catch below.
					JSONObject root = new JSONObject(response);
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
					item.setGoods_store_price((float) result.getDouble("goods_store_price"));
				} catch (Exception e) {
					e.printStackTrace();
					NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					return;
				}
				 
				// Started only after item holds a goods id; the spec request runs on its own
				// thread, in parallel with the image load below.
				getGoodsSpec(unique, item.getGoods_id());
				final NImageViewEx mimage = (NImageViewEx) findViewById(R.id.shop_hotel_detail_img);
				// The bitmap is decoded here on the worker thread and kept in bmp, so the popup
				// can reuse it without loading it again.
				bmp = imageUtil.loadImage(myApp, item.getGoods_image());
				// Views are filled on the UI thread after the image load, so the text appears only
				// once the image step has finished.
				runOnUiThread(new Runnable() {
					public void run() {
						if (bmp != null) {
							mimage.setImageBitmapWidthAjust(bmp);
						} else {
							mimage.setImageResourceWidthAjust(R.drawable.card_temp);
						}
						tv_name = (TextView) findViewById(R.id.shop_hotel_detial_name);
						tv_name.setText(item.getGoods_name());
						tv_agprice = (TextView) findViewById(R.id.shop_hotel_detial_agprice);
						tv_agprice.setText("" + item.getGoods_store_price());
						tv_hotel = (TextView) findViewById(R.id.shop_hotel_detial_hotel);
						tv_hotel.setText(item.getGoods_store_aidous());
						tv_points = (TextView) findViewById(R.id.shop_hotel_detial_proint);
						tv_points.setText(item.getGoods_points());
						tv_stock = (TextView) findViewById(R.id.shop_hotel_detial_stock_num);
						tv_stock.setText(item.getGoods_storage());
						tv_sell = (TextView) findViewById(R.id.shop_hotel_detial_sell_num);
						tv_sell.setText(item.getGoods_salenum());
					}
				});
			}
		}.start();
		img_back = (ImageView) findViewById(R.id.shop_hotel_detial_back);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_del = (Button) findViewById(R.id.shop_hotel_detial_del);
		bt_add = (Button) findViewById(R.id.shop_hotel_detial_add);
		edit_num = (EditText) findViewById(R.id.shop_hotel_detial_edit_num);
		edit_num.setText("1");
		edit_num_s = edit_num.getText().toString();
		edit_num_a = Integer.parseInt(edit_num_s);
		// Integer.parseInt throws NumberFormatException if the item's aidous value is not a whole
		// number, which would stop onCreate. For example, quantity 1 and "30" give "30".
		shop_price = edit_num_a * Integer.parseInt(chotel.getGoods_store_aidous()) + "";
		bt_del.setOnClickListener(new OnClickListener() {	 
			@Override
			public void onClick(View v) {
				// The text is written before the range check, so going down from 1 shows and keeps
				// 0; only a further step to -1 resets the field to 1 and shows the toast.
				edit_num_a--;
				edit_num.setText(edit_num_a + "");
				if (edit_num_a < 0) {
					edit_num.setText("1");
					edit_num_a = 1;
					NToast.showShort(CHotelDetialActivity.this, "亲，您输入的数量太少了");
				}
			}
		});
		bt_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_num_a++;
				edit_num.setText(edit_num_a + "");
			}
		});

		shop_buy = (Button) findViewById(R.id.shop_hotel_detail_buy);

		shop_buy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reached when the spec request has not finished or did not succeed.
				if (cspec == null) {
					NToast.showLong(CHotelDetialActivity.this, "网络连接错误");
					return;
				}
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				// 引入窗口配置文件
				popupWindowView = inflater.inflate(R.layout.spec_popupwindow, null);
				// 创建PopupWindow对象
				popupWindow = new PopupWindow(popupWindowView, LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT, true);

				// A spec with an empty spec string hides the selection label; any other value
				// fills the list with MyAdapter rows instead.
				if (("").equals(cspec.getSpec_goods_spec())) {
					popupwindow_spec = (RelativeLayout) popupWindowView
							.findViewById(R.id.shop_popupwindow_relative_spec);
					shop_popupwindow_select_text = (TextView) popupWindowView
							.findViewById(R.id.shop_popupwindow_select_text);
					shop_popupwindow_select_text.setVisibility(View.GONE);
				} else {
					mListView = (ListView) popupWindowView.findViewById(R.id.listView);
					myAdapter = new MyAdapter(CHotelDetialActivity.this);
					mListView.setAdapter(myAdapter);
				}

				// 需要设置一下此参数，点击外边可消失
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				// 设置弹出动画
				popupWindow.setAnimationStyle(R.style.popupAnimation);
			
				// 确定按钮
				confirmButton = (Button) popupWindowView.findViewById(R.id.confirmButton);
				// 设置按钮的点击事件
				confirmButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sends the quantity from the popup field pou_num, not from the page's
						// edit_num, together with the id of the chosen spec.
						Intent intent_three = new Intent(CHotelDetialActivity.this,
								ConfirorderActivity.class);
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
				cancleButton = (Button) popupWindowView.findViewById(R.id.cancleButton);
				cancleButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						 popupWindow.dismiss();
					}
				});
				// 设置layout在PopupWindow中显示的位置
				popupWindow.showAtLocation(confirmButton, Gravity.CENTER, 0, 0);
				// 图片
				NImageViewEx mimage = (NImageViewEx) popupWindowView
						.findViewById(R.id.shop_popupwindow_img);
				if (bmp != null) {
					mimage.setImageBitmapWidthAjust(bmp);
				} else {
					mimage.setImageResourceWidthAjust(R.drawable.card_temp);
				}
				// 价格
				TextView textname = (TextView) popupWindowView
						.findViewById(R.id.shop_popupwindow_money);
				textname.setText(item.getGoods_store_price() + "");
				// 库存
				TextView textstock = (TextView) popupWindowView
						.findViewById(R.id.shop_popupwindow_stock);
				textstock.setText(item.getGoods_storage());
				
				// 数量
				Button pou_del = (Button) popupWindowView
						.findViewById(R.id.spec_substract);
				Button pou_add = (Button) popupWindowView.findViewById(R.id.spec_add);
				// Kept in a field so that the confirm listener, created earlier, reads this
				// field's text when it is clicked.
				pou_num = (EditText) popupWindowView.findViewById(R.id.shop_popupwindow_edit_num);
				pou_num.setText("1");
				String pou_num_s = pou_num.getText().toString();
				pou_num_a = Integer.parseInt(pou_num_s);
				pou_del.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pou_num_a--;
						pou_num.setText(pou_num_a + "");
						// Unlike the page counter, this check uses a lower bound of 1, so the
						// popup quantity never stays below 1.
						if (pou_num_a < 1) {
							pou_num.setText("1");
							pou_num_a = 1;
							NToast.showShort(CHotelDetialActivity.this, "亲，您输入的数量太少了");
						}
					}
				});
				pou_add.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pou_num_a++;
						pou_num.setText(pou_num_a + "");
					}
				});
			}
		});
		mWebView = (WebView) findViewById(R.id.shop_hotel_detial_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);

		// The "demo" interface is added only on API 17 and above, where only @JavascriptInterface
		// methods are exposed to page scripts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void clickOnAndroid() {
					// Page scripts call clickOnAndroid on a WebView binder thread; posting to
					// myHandler moves the loadUrl call back to the main thread.
					myHandler.post(new Runnable() {
						public void run() {
							mWebView.loadUrl("javascript:wave()");
						}
					});
				}
			}, "demo");
		}

		mWebView.loadUrl("http://www.shop.example/index.php?act=appgoods&op=goodsDetail&goods_id="
				+ chotel.getGoods_id());
	}

	/**
	 * Runs the spec request on a new thread and reports the outcome to myHandler: NET_ERROR when
	 * the error code is 0, and message 2 for any other code.
	 */
	public void getGoodsSpec(final String unique, final String id) {
		new Thread() {
			public void run() {
				// Gives this worker thread its own Looper before the request code runs.
				Looper.prepare();
				NNetShopSpec netShopSpec = new NNetShopSpec();
				netShopSpec.doGetShopDetial(myApp, "1", null, shoplist, speclist, loadOver,
						id, unique);
				if (NNetShopSpec.getErrorCode() == 0) {
					NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
				} else {
					NMessageUtil.sendMessage(myHandler, 2);
				}
			}
		}.start();
	}

	/**
	 * Builds the spec rows in the popup from the fixed four-entry imgId array, not from speclist.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private String[] imgId = { "01", "02", "03", "04" };
		private Context context;
		private SpecMyGridView gridView;
		private RadioButton radiobt;

		MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Always four rows, one for each entry in imgId.
			return imgId.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// A new row view is inflated on each call; arg1 is never reused, so rows that scroll
			// back into view are built again.
			View itemView = LayoutInflater.from(context).inflate(
					R.layout.spec_popupwindow_list_item, null);
			gridView = (SpecMyGridView) itemView.findViewById(R.id.shop_popupwindow_speccolor);

			// Each row gets the same four grid cells; for example the first cell binds "01" to
			// R.id.img through the "img" key.
			List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
			for (int j = 0; j < imgId.length; j++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("img", imgId[j]);
				listItems.add(map);
			}
			SimpleAdapter simpleAdapter = new SimpleAdapter(context, listItems,
					R.layout.spec_popupwindow_grid_item, new String[] { "img" },
					new int[] { R.id.img });
			// 设置适配器到gridview中
			gridView.setAdapter(simpleAdapter);
			// 去掉背景和选中时的阴影,重要
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

			return itemView;
		}
	}
}
