/*
 * Shows one goods item's details. onCreate appends the stored user code to the URL passed in by
 * the launching intent and fetches it on a background thread. It then parses the JSON reply on the
 * UI thread into CIBean objects kept in list. The last parsed bean fills the text views, sets up
 * the quantity stepper and picks the page the WebView loads. A Handler reacts to refresh and
 * network-error messages, and ImageAdapter draws bitmaps from blist by position.
 */
package com.lorrarel.hua.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrarel.hua.activity.helper.NImageUtilEx;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.activity.helper.NLog;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.httputil.NHttpUtil;
import com.lorrarel.hua.module.CIBean;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.netutil.NNet;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情界面
 */
public class CMainPicContentActivity extends Activity {
	// 商品名称
	private TextView tv_name;
	// 商品爱豆
	private TextView tv_ibean;
	// 商品积分
	private TextView tv_points;
	// 商品市场参考价
	private TextView tv_price;
	// 商品爱购价
	private TextView tv_agprice;
	// 商品库存
	private TextView tv_stock;
	// 商品销量
	private TextView tv_sell;
	// 返回按钮
	private ImageView img_back;

	/**
	 * Detail page view; it is looked up and set up only after the data arrives, so it stays null
	 * before then.
	 */
	private WebView mWebView;

	// 购买按钮
	private Button shop_buy;
	// 购买的商品数量
	private EditText edit_num;
	// 商品数量文本
	private String edit_num_s;
	// 商品数量
	private int edit_num_a;
	// 购买需要爱豆数量
	private String shop_price;

	private NApplication myApp = null;
	/**
	 * Opens the private "users" preferences file, from which unique is read; if the key is absent,
	 * unique is null and the URL gets the literal text "&unique=null".
	 */
	private SharedPreferences prefs;

	// 用户唯一识别码
	private String unique;
	/**
	 * Gets every bean parsed from the reply, in array order, but the views show only cibean, the
	 * last one.
	 */
	private SafeList<CIBean> list = new SafeList<CIBean>();
	/**
	 * The bean being parsed: after the loop it is the last array element, or null when parsing
	 * threw; with an empty array it keeps its earlier value, null on first load.
	 */
	private CIBean cibean;
	private String[] strarray;
	/**
	 * Image URLs for ImageAdapter; positions at or past its size get no new image.
	 */
	private List<String> blist;
	private ImageAdapter imageadapter;
	/**
	 * Turns an image URL into a bitmap inside ImageAdapter.getView.
	 */
	private NImageUtilEx imageUtil;
	// 判断数据是否加载完成
	private NBoolean loadOver = new NBoolean(false);
	// 消息处理器
	private Handler myHandler = new Handler() {
		// what == 1 refreshes the image adapter, NNet.NET_ERROR shows a long toast, and any other
		// code is ignored; the Handler is built on the main thread, so these run there.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				imageadapter.notifyDataSetChanged();
			} else if (msg.what == NNet.NET_ERROR) {
				NToast.showLong(CMainPicContentActivity.this, "网络连接错误");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_pic_detial);
		// On API levels above 9, permitAll turns off the thread-policy checks, such as the one
		// against network access on the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		myApp = (NApplication) getApplication();
		// Registers this activity with the application-wide instance.
		NApplication.getInstance().addActivity(this);
		imageUtil = new NImageUtilEx(myApp);
		this.prefs = getSharedPreferences("users", MODE_PRIVATE);
		this.unique = this.prefs.getString("unique", null);

		Intent intent = getIntent();
		// The "param" extra must already hold a query string, since the code adds unique with "&";
		// for example "...?act=x" and "abc" give "...?act=x&unique=abc".
		String url = intent.getStringExtra("param");

		String uniqueUrl = url + "&unique=" + this.unique;
		NLog.logV("mainpiccontent90", uniqueUrl);
		new Thread() {
			public void run() {
		// The blocking GET runs off the UI thread, and the reply comes back through runOnUiThread
		// because views may only be touched on the main thread.
		NHttpUtil util = NHttpUtil.open();
		String ret = util.doGet(uniqueUrl);
		runOnUiThread(new Runnable() {
			public void run() {
		// If the request returns null, nothing else happens: no views are filled and no toast is
		// shown.
		if (ret != null) {
			try {
				JSONObject root = new JSONObject(ret);
				// getJSONArray throws if "result" is missing or is not an array, and the catch
				// below then clears cibean.
				JSONArray array = root.getJSONArray("result");
				for (int i = 0; i < array.length(); i++) {
					// Each getString below throws if its key is missing, which ends the whole
					// loop; beans already added stay in list.
					cibean = new CIBean();
					JSONObject item = array.getJSONObject(i);

					cibean.setGoods_id(item.getString("goods_id"));
					cibean.setGoods_name(item.getString("goods_name"));
					cibean.setGc_id(item.getString("gc_id"));
					cibean.setGc_name(item.getString("gc_name"));
					cibean.setBrand_id(item.getString("brand_id"));
					cibean.setType_id(item.getString("type_id"));
					cibean.setStore_id(item.getString("store_id"));
					cibean.setSpec_open(item.getString("spec_open"));
					cibean.setSpec_id(item.getString("spec_id"));
					cibean.setGoods_image(item.getString("goods_image"));
					cibean.setGoods_image_more(item.getString("goods_image_more"));
					cibean.setGoods_store_jifens(item.getString("goods_store_jifens"));
					cibean.setGoods_store_aidous(item.getString("goods_store_aidous"));
					cibean.setGoods_store_price_interval_cb(item.getString("goods_store_price_interval_cb"));
					cibean.setGoods_store_price_interval_sc(item.getString("goods_store_price_interval_sc"));
					cibean.setGoods_store_price_interval(item.getString("goods_store_price_interval"));
					cibean.setGoods_serial(item.getString("goods_serial"));
					cibean.setGoods_show(item.getString("goods_show"));
					cibean.setGoods_click(item.getString("goods_click"));
					cibean.setGoods_state(item.getString("goods_state"));
					cibean.setGoods_commend(item.getString("goods_commend"));
					cibean.setGoods_add_time(item.getString("goods_add_time"));
					cibean.setGoods_keywords(item.getString("goods_keywords"));
					cibean.setGoods_description(item.getString("goods_description"));
					cibean.setGoods_attr(item.getString("goods_attr"));
					cibean.setGoods_col_img(item.getString("goods_col_img"));
					cibean.setGoods_indate(item.getString("goods_indate"));
					cibean.setGoods_starttime(item.getString("goods_starttime"));

					cibean.setGoods_endtime(item.getString("goods_endtime"));

					cibean.setGoods_form(item.getString("goods_form"));
					cibean.setTransport_id(item.getString("transport_id"));
					cibean.setPy_price(item.getString("py_price"));
					cibean.setKd_price(item.getString("kd_price"));
					cibean.setEs_price(item.getString("es_price"));
					cibean.setCity_id(item.getString("city_id"));
					cibean.setProvince_id(item.getString("province_id"));
					cibean.setGoods_close_reason(item.getString("goods_close_reason"));
					cibean.setGoods_store_state(item.getString("goods_store_state"));
					cibean.setCommentnum(item.getString("commentnum"));
					cibean.setSalenum(item.getString("salenum"));
					cibean.setGoods_collect(item.getString("goods_collect"));
					cibean.setGoods_goldnum(item.getString("goods_goldnum"));
					cibean.setGoods_isztc(item.getString("goods_isztc"));
					cibean.setGoods_ztcstate(item.getString("goods_ztcstate"));
					cibean.setGoods_ztcstartdate(item.getString("goods_ztcstartdate"));
					cibean.setGoods_ztcclastdate(item.getString("goods_ztclastdate"));
					cibean.setGroup_flag(item.getString("group_flag"));
					cibean.setGroup_price(item.getString("group_price"));
					cibean.setXianshi_flag(item.getString("xianshi_flag"));
					cibean.setXianshi_discount(item.getString("xianshi_discount"));
					cibean.setGoods_transfee_charge(item.getString("goods_transfee_charge"));
					cibean.setGoos_sh_msg(item.getString("goods_sh_msg"));
					cibean.setSpec_goods_price(item.getString("spec_goods_price"));
					cibean.setSpec_goods_stotage(item.getString("spec_goods_storage"));
					cibean.setSpec_salenum(item.getString("spec_salenum"));
					cibean.setSpec_goods_color(item.getString("spec_goods_color"));
					cibean.setSpec_goods_serial(item.getString("spec_goods_serial"));
					cibean.setImg_rute(item.getString("img_rute"));

					// 价格字段可能缺失，缺失时保留默认值
					try {
						// All three prices share one try, so if the first is missing the other two
						// are skipped as well.
						cibean.setGoods_store_price((float) item.getDouble("goods_store_price"));
						cibean.setGoods_store_price_sc((float) item.getDouble("goods_store_price_sc"));
						cibean.setGoods_store_price_cb((float) item.getDouble("goods_store_price_cb"));
					} catch (Exception e) {
					}
					list.add(cibean);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Clearing cibean makes the check below show the error toast instead of showing a
				// half-parsed bean.
				cibean = null;
			}
			if (cibean == null) {
				NToast.showLong(CMainPicContentActivity.this, "网络连接错误");
				return;
			}

			tv_name = (TextView) findViewById(R.id.main_pic_detial_name);
			tv_name.setText(cibean.getGoods_name());
			tv_agprice = (TextView) findViewById(R.id.main_pic_detial_agprice);
			// Float concatenation shows at least one decimal place, e.g. 12f becomes "12.0" and
			// 12.5f becomes "12.5".
			tv_agprice.setText(cibean.getGoods_store_price() + "");
			tv_ibean = (TextView) findViewById(R.id.main_pic_detial_ibean);
			tv_ibean.setText(cibean.getGoods_store_aidous());
			tv_points = (TextView) findViewById(R.id.main_pic_detial_proint);
			tv_points.setText(cibean.getGoods_store_jifens());
			tv_stock = (TextView) findViewById(R.id.main_pic_detial_stock_num);
			// The stock view shows the goods_store_state field.
			tv_stock.setText(cibean.getGoods_store_state());
			tv_sell = (TextView) findViewById(R.id.main_pic_detial_sell_num);
			tv_sell.setText(cibean.getSalenum());

			img_back = (ImageView) findViewById(R.id.main_pic_detial_back);
			img_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// 数量 减少一个
			Button bt_del = (Button) findViewById(R.id.main_pic_detial_del);
			// 数量 增加一个
			Button bt_add = (Button) findViewById(R.id.main_pic_detial_add);
			edit_num = (EditText) findViewById(R.id.main_pic_detial_edit_num);
			edit_num.setText("1");
			edit_num_s = edit_num.getText().toString();
			// The quantity starts at 1, so shop_price is the aidou count, e.g. "30" gives "30";
			// Integer.parseInt throws NumberFormatException for text such as "30.5", and nothing
			// in this Runnable catches it.
			edit_num_a = Integer.parseInt(edit_num_s);
			// shop_price is computed once here for quantity 1; the stepper buttons below do not
			// recompute it.
			shop_price = (edit_num_a * Integer.parseInt(cibean.getGoods_store_aidous()) + "");
			bt_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The value goes down first and is clamped after: from 1 it becomes 0, is
					// shown, then is reset to 1 with a toast. edit_num_a follows only the buttons;
					// text typed into the field is not read back.
					edit_num_a = edit_num_a - 1;
					edit_num.setText(edit_num_a + "");
					if (edit_num_a < 1) {
						edit_num_a = 1;
						edit_num.setText("1");
						NToast.showShort(CMainPicContentActivity.this, "亲，您输入的数量太少了");
					}
				}
			});
			bt_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// There is no upper limit here and stock is not checked.
					edit_num_a = edit_num_a + 1;
					edit_num.setText(edit_num_a + "");
				}
			});

			shop_buy = (Button) findViewById(R.id.main_pic_detail_buy);
			// Buying is not wired to any purchase; the button only shows a toast.
			shop_buy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NToast.showShort(CMainPicContentActivity.this, "系统升级中。。。");
				}
			});

			mWebView = (WebView) findViewById(R.id.main_pic_detial_webview);
			// Registering the bridge only on API 17 and above means the @JavascriptInterface
			// annotation applies, so page scripts can call demo.clickOnAndroid().
			mWebView.getSettings().setJavaScriptEnabled(true);// 支持JavaScript
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.addJavascriptInterface(new Object() {
				@android.webkit.JavascriptInterface
				public void clickOnAndroid() {
					// Bridge methods run on a WebView background thread, so the wave() call is
					// posted to the main-thread handler before the WebView is touched.
					myHandler.post(new Runnable() {
						public void run() {
							mWebView.loadUrl("javascript:wave()");
						}
					});
				}
			}, "demo");// demo是本地和web页面JS的关系调用
			}
			// Loads the goods detail page for the id of the last parsed bean.
			mWebView.loadUrl("http://www.mall.example/index.php?act=appgoods&op=goodsDetail&goods_id=" + cibean.getGoods_id());
		}
			}
		});
			}
		}.start();
	}

	/**
	 * Reports Integer.MAX_VALUE items so the list it backs seems endless; each position, used as
	 * both item and id, indexes blist directly.
	 */
	class ImageAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context mContext;

		public ImageAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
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
			// Inflates a row only when there is no recycled view to reuse.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.main_image_item, null);
			}
			// Rows past the end of blist are returned unchanged, so a recycled view keeps the
			// image it showed before.
			if (position < blist.size()) {
				NImageViewEx imgView = (NImageViewEx) convertView.findViewById(R.id.main_imgView);
				// returnBitMap builds the bitmap from the URL string at this position; the click
				// listener set next does nothing.
				imgView.setImageBitmap(imageUtil.returnBitMap(blist.get(position)));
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
