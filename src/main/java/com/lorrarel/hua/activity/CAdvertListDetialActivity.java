/*
 * Shows one advertised product and lets the user earn points from the advert or buy the product.
 * onCreate reads the CAdvertise from the Intent, starts two worker threads that fetch the advert
 * detail and the goods spec into SafeList fields, and loads the product page into a WebView. Each
 * worker reports back through myHandler with what 1 or 2, and the handler, on the main thread,
 * takes the last entry of each list as cadvQuestion, cadvDetial, cspec and shopdetial. The buy
 * button needs both cadvDetial and cspec, so it works only after both messages arrive; the points
 * button lists advlist keywords and sends the chosen key code through getAdvPoint on another
 * worker thread.
 */
package com.lorrarel.hua.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lorrarel.hua.module.CSHopDetial;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.module.cadv.CAdvDetial;
import com.lorrarel.hua.module.cadv.CAdvQustion;
import com.lorrarel.hua.module.cadv.CAdvStatus;
import com.lorrarel.hua.module.cadv.CAdvertise;
import com.lorrarel.hua.module.pay.CSpec;
import com.lorrarel.hua.myview.SnowView;
import com.lorrarel.hua.myview.SpecMyGridView;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetModule;
import com.lorrarel.hua.netutil.NNetShopSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Worker threads fill the SafeList fields through the network calls, and the main thread reads
 * them in myHandler and the click listeners; this class adds no locking of its own.
 */
public class CAdvertListDetialActivity extends Activity{
	private NApplication myApp = null;
	private BitmapDrawable logo = null;
	private NNetModule netModule;
	private final static int MSG_GET_STORE_OVER = 3;
	/**
	 * The same flag object is handed to both fetch calls, so both requests share it.
	 */
	private NBoolean loadOver = new NBoolean(false);
	private ListView mListView ;
	/**
	 * doGetAdvertiseDetial fills list and advlist together; case 1 of myHandler takes the last
	 * element of each.
	 */
	private SafeList<CAdvDetial> list = new SafeList<CAdvDetial>();
	private SafeList<CAdvQustion> advlist = new SafeList<CAdvQustion>();
	/**
	 * doGetShopDetial fills speclist and shoplist, which case 2 of myHandler reads; statlist is
	 * filled by getdoadvpoint inside getAdvPoint.
	 */
	private SafeList<CSpec> speclist = new SafeList<CSpec>();
	private SafeList<CSHopDetial> shoplist = new SafeList<CSHopDetial>();
	private SafeList<CAdvStatus> statlist = new SafeList<CAdvStatus>();
	/**
	 * Each stays null until its handler case has run, which is why the buy listener checks
	 * cadvDetial and cspec first.
	 */
	private CSpec cspec = null;
	private CAdvQustion cadvQuestion =null;
	private CAdvDetial cadvDetial = null;
	private CSHopDetial shopdetial = null;
	private CAdvStatus cadvstatus = null;
	private ImageView img_back;
	private TextView tv_name;
	private TextView tv_agprice;
	private TextView tv_agpoint;
	private TextView tv_agibean;
	private TextView tv_sellnum;
	private NImageUtilEx imageUtil;
	private Button shop_buy;
	private Button shop_point;
	private WebView mWebView;
	private Button confirmButton;
	private Button cancleButton;
	private View popupWindowView;
	private PopupWindow popupWindow;
	/**
	 * Read from the "users" preferences in onCreate; null if never stored, and passed as it is to
	 * every network call.
	 */
	private String unique;
	private SharedPreferences prefs;
	private EditText pou_num;//popupWindow数量的编辑框
	/**
	 * Kept in step with pou_num by the popup's minus and plus buttons, but the order Intent reads
	 * the text of pou_num, so a typed value goes through as typed.
	 */
	private int pou_num_a;//popupWindow最后的数量值
	private RelativeLayout popupwindow_spec;
	private TextView shop_popupwindow_select_text;
	private MyAdapter myAdapter;
	
	private EditText edit_num;//底部编辑框
	private String edit_num_s;//底部初始选定的数量的String类型值
	/**
	 * Counter behind edit_num, starting at 1; only the bottom minus and plus buttons change it.
	 */
	private int edit_num_a;//底部初始选定的数量的int类型值
	
	private String shop_name;
	private String shop_price;
	private RelativeLayout relsnow;
	private SnowView snow = null;
	private MediaPlayer mp3;

	/**
	 * Field initializers run before onCreate, so myHandler and myquestionAdapter already exist
	 * when the fetch threads start and the listeners are wired.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.shop_advert_detail);
		NApplication.getInstance().addActivity(this);
		relsnow = (RelativeLayout)findViewById(R.id.adverti_snow_relalayout);
		snow = (SnowView)findViewById(R.id.snow_money_new);
		mp3 = new MediaPlayer();
		// MediaPlayer.create returns null when the sound cannot be loaded, hence the null check;
		// the player is stopped at once so it stays silent until a successful point request.
		mp3 = MediaPlayer.create(this, R.raw.diaoluo_da);
		if (mp3 != null) {
			mp3.stop();
		}
		myApp = (NApplication)getApplication();
		imageUtil = new NImageUtilEx(myApp);
		//解析被传过来的一个Serializable数据
		CAdvertise cadv = (CAdvertise) getIntent().getSerializableExtra("advertise");
		// The launching Intent must carry a CAdvertise under "advertise", since cadv is
		// dereferenced right away with no check.
		prefs = getSharedPreferences("users", MODE_PRIVATE);
		unique = prefs.getString("unique", null);
		netModule = new NNetModule();
		// Neither fetch is awaited: the first is called with the advert id, the second with the
		// goods id, and the fields they feed stay null until myHandler gets messages 1 and 2.
		getAdvDetial(unique,cadv.getC_id());
		getGoodsSpec(unique,cadv.getC_goodsId());
		
		
		NImageViewEx mimage = (NImageViewEx) findViewById(R.id.main_shop_detail_img);
		// The bitmap is loaded once here and reused by the buy popup; when it is null, both places
		// fall back to card_temp.
		Bitmap bmp = imageUtil.loadImageEx(myApp, cadv.getC_img());
		if (bmp != null) {
			mimage.setImageBitmapWidthAjust(bmp);
		}else {
			mimage.setImageResourceWidthAjust(R.drawable.card_temp);
		}
		//点击的返回按钮，结束此activity
		img_back = (ImageView) findViewById(R.id.main_shop_detial_back);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button bt_del = (Button) findViewById(R.id.main_shop_detial_del);
		Button bt_add = (Button) findViewById(R.id.main_shop_detial_add);
		edit_num = (EditText) findViewById(R.id.main_shop_detial_edit_num);
		edit_num.setText("1");
		edit_num_s = edit_num.getText().toString();
		// Parses the "1" just set, so edit_num_a starts at 1.
		edit_num_a = Integer.parseInt(edit_num_s);
		bt_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reset fires only below zero: from 1 one press shows 0, a second press goes
				// to -1, which is put back to 1 with a toast.
				edit_num_a = edit_num_a-1;
				edit_num.setText(edit_num_a+"");
				if (edit_num_a < 0) {
					edit_num.setText("1");
					edit_num_a = 1;
					NToast.showShort(CAdvertListDetialActivity.this, "\u4eb2\uff0c\u60a8\u8f93\u5165\u7684\u6570\u91cf\u592a\u5c11\u4e86");
				}
			}
		});
		bt_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edit_num_a = edit_num_a+1;
				edit_num.setText(edit_num_a+"");
			}
		});		
		//点击赚积分
		shop_point = (Button) findViewById(R.id.main_shop_detail_get_point);
		// Opens a dialog of advlist keywords; picking one sends its key code for this advert and,
		// on success, shows the snow layer and plays the sound.
		shop_point.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout linearLayoutMain = new LinearLayout(CAdvertListDetialActivity.this);
				linearLayoutMain.setLayoutParams(new LayoutParams(
				        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				linearLayoutMain.setBackgroundColor(Color.WHITE);
				linearLayoutMain.setGravity(Gravity.CENTER);
				final ListView listView = new ListView(CAdvertListDetialActivity.this);
				listView.setFadingEdgeLength(0);
				listView.setBackgroundColor(Color.WHITE);
				// myquestionAdapter reads advlist when the list draws, so the rows show whatever
				// the detail fetch has put there by then.
				listView.setAdapter(myquestionAdapter);
				linearLayoutMain.addView(listView);
				final Dialog dialog = new AlertDialog.Builder(CAdvertListDetialActivity.this).setTitle("\u8bf7\u9009\u62e9\u5e7f\u544a\u54c1\u724c")
						.setIcon(R.drawable.logo_s)
						.setView(linearLayoutMain)
						.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						}).create();
				// Touches outside do not close it; the negative button or a list pick does.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				listView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// getAdvPoint blocks on the network, so it runs on a new thread and the UI
						// work is sent back with runOnUiThread.
						new Thread() {
							public void run() {
								// position indexes advlist directly, matching myquestionAdapter,
								// which draws row i from advlist.get(i).
								final String resultadvpoint = getAdvPoint(unique,cadv.getC_id(),advlist.get(position).getKeyCode(),netModule.getAdunique());
								runOnUiThread(new Runnable() {
									public void run() {
										dialog.cancel();
										// The string "error" marks a failed request and shows the
										// module's message; a null result shows nothing more; any
										// other result is judged by cadvstatus, which getAdvPoint
										// set on the worker thread before returning.
										if ("error".equals(resultadvpoint)) {
											NToast.showLong(CAdvertListDetialActivity.this, netModule.getMessage());
										}else if (resultadvpoint != null) {
											if ("success".equals(cadvstatus.getStatus())) {
												relsnow.setVisibility(View.VISIBLE);
												if (mp3 != null) {
													mp3.stop();
												}
												try {
													// A stopped MediaPlayer must be prepared again
													// before start, so stop, prepare, start replays the
													// sound from the beginning on each success.
													mp3.prepare();
												} catch (IllegalStateException e) {
													e.printStackTrace();
												} catch (IOException e) {
													e.printStackTrace();
												}
												mp3.start();
												NToast.showShort(CAdvertListDetialActivity.this, cadvstatus.getAlert());
												
											}else if ("failed".equals(cadvstatus.getStatus())) {
												NToast.showShort(CAdvertListDetialActivity.this, cadvstatus.getAlert());
											}
										}
									}
								});
							}
						}.start();
					}
				});
			}
		});
		//点击去购买
		shop_buy = (Button) findViewById(R.id.main_shop_detail_buy);
		// Builds a new popup on each click; its confirm button opens ConfirorderActivity.
		shop_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only myHandler cases 1 and 2 set these two, so the popup waits until both
				// fetches have reported.
				if (cadvDetial == null || cspec == null) {
					NToast.showLong(CAdvertListDetialActivity.this, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef");
					return;
				}
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				popupWindowView = inflater.inflate(R.layout.spec_popupwindow, null);
				 
				popupWindow = new PopupWindow(popupWindowView,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, true);
				// When the price interval is null the popup view is hidden and showAtLocation is
				// not reached, so nothing appears.
				if(cadvDetial.getGoods_store_price_interval_sc() == null){
					popupWindowView.setVisibility(View.GONE);
				}else{
					// With a background drawable set and the focusable flag passed above, touches
					// outside the popup and the back key can dismiss it.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setAnimationStyle(R.style.popupAnimation);
					confirmButton  = (Button) popupWindowView.findViewById(R.id.confirmButton);
					confirmButton.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Goods id, name, price, transport and store come from shopdetial, set
							// in myHandler case 2; the spec id comes from cspec and the image from
							// the advert passed in.
							Intent intent_three = new Intent(CAdvertListDetialActivity.this, ConfirorderActivity.class);
							intent_three.putExtra("goodsid", shopdetial.getGoods_id());// 商品ID
							intent_three.putExtra("goodsname", shopdetial.getGoods_name());// 商品名称
							intent_three.putExtra("price", shopdetial.getGoods_store_price());// 商品单价
							// Quantity is the trimmed text of pou_num, sent as a String.
							intent_three.putExtra("number", pou_num.getText().toString().trim());// 商品数量
							intent_three.putExtra("goodsimg", cadv.getC_img());// 商品图片
							intent_three.putExtra("goodsspecid", cspec.getSpec_id());// 商品规格ID
							intent_three.putExtra("transport_id", shopdetial.getTransport_id());// 运费ID
							intent_three.putExtra("store_id",shopdetial.getStore_id());// 商家ID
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
					// The popup is shown before its list and labels are filled; the views are
					// updated in place after this call.
					popupWindow.showAtLocation(confirmButton, Gravity.CENTER, 0,
							0);
					//规格为空字符串时，说明商品没有规格分类，所以隐藏选择提示
					if("".equals(cspec.getSpec_goods_spec())){
						// A spec string equal to "" hides the selection prompt and attaches no
						// adapter; any other value, null included, goes to the branch that shows
						// MyAdapter's rows.
						popupwindow_spec = (RelativeLayout) popupWindowView.findViewById(R.id.shop_popupwindow_relative_spec);
						shop_popupwindow_select_text = (TextView) popupWindowView.findViewById(R.id.shop_popupwindow_select_text);
						shop_popupwindow_select_text.setVisibility(View.GONE);
					}else {
						mListView = (ListView) popupWindowView.findViewById(R.id.listView);
						myAdapter = new MyAdapter(CAdvertListDetialActivity.this);
						mListView.setAdapter(myAdapter);
					}
					
					NImageViewEx mimage = (NImageViewEx) popupWindowView.findViewById(R.id.shop_popupwindow_img);
					if (bmp != null) {
						mimage.setImageBitmapWidthAjust(bmp);
					}else {
						mimage.setImageResourceWidthAjust(R.drawable.card_temp);
					}
					
					TextView textname = (TextView) popupWindowView.findViewById(R.id.shop_popupwindow_money);
					textname.setText(cadvDetial.getGoods_store_price() + "");
					TextView textstock = (TextView) popupWindowView.findViewById(R.id.shop_popupwindow_stock);
					// The stock label is set from cadvDetial's sales number, the same value case 1
					// shows below the product.
					textstock.setText(cadvDetial.getGoods_salenum());
					Button pou_del = (Button) popupWindowView.findViewById(R.id.spec_substract);
					Button pou_add = (Button) popupWindowView.findViewById(R.id.spec_add);
					pou_num = (EditText) popupWindowView.findViewById(R.id.shop_popupwindow_edit_num);
					pou_num.setText("1");
					String pou_num_s = pou_num.getText().toString();
					pou_num_a = Integer.parseInt(pou_num_s);
					// Unlike the bottom counter, this one resets as soon as it would drop below 1:
					// from 1 a press gives 0, which is set back to 1 with a toast.
					pou_del.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							pou_num_a = pou_num_a-1;
							pou_num.setText(pou_num_a+"");
							if (pou_num_a < 1) {
								pou_num.setText("1");
								pou_num_a = 1;
								NToast.showShort(CAdvertListDetialActivity.this, "\u4eb2\uff0c\u60a8\u8f93\u5165\u7684\u6570\u91cf\u592a\u5c11\u4e86");
							}
						}
					});
					pou_add.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							pou_num_a = pou_num_a+1;
							pou_num.setText(pou_num_a+"");
						}
					});		
				}
			}
		});
		WebSettings webSettings;
		mWebView = (WebView) findViewById(R.id.mian_shop_detial_webview);
		webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// The bridge is added only on API 17 and up, where a method must carry
		// @JavascriptInterface to be callable from the page; below that the page loads without it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Exposed to page scripts as "demo"; calls arrive off the main thread, so
			// clickOnAndroid posts to myHandler and the wave() call back into the page runs on the
			// main thread.
			mWebView.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void clickOnAndroid() {

					myHandler.post(new Runnable() {

						public void run() {

							mWebView.loadUrl("javascript:wave()");

						}

					});

				}

			}, "demo");
		}
		// The product page is requested with the advert's goods id appended to the query string.
		mWebView.loadUrl("http://www.mall.example/index.php?act=appgoods&op=goodsDetail&goods_id="+cadv.getC_goodsId());
	}

	
	// 访问网络获取广告详情
	public void getAdvDetial(final String unique, final String goods_id) {
		// The detail fetch runs on its own thread and touches no views; it reports only through
		// myHandler.
		new Thread() {
			public void run() {
				// Gives this fresh thread a Looper; calling prepare twice on one thread throws, so
				// it belongs only at the start of a new thread.
				Looper.prepare();
				// Fills list and advlist in place; the message sent next tells the main thread to
				// read them.
				netModule.doGetAdvertiseDetial(myApp, "1", null, list,advlist, loadOver,goods_id, unique);
				// 检测网络错误
				if (NNetModule.getErrorCode() == 0) {
					// An error code of 0 is treated as failure and sends NET_ERROR, anything else
					// sends 1; the code is read through the class, not through netModule.
					NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
				} else {
					NMessageUtil.sendMessage(myHandler, 1);
				}
			}
		}.start();
	}
	//获取广告点击
	public String getAdvPoint(final String unique,final String adid,final String keycode,final String adunique) {
		// Runs on the calling thread and blocks until the request returns, so callers keep it off
		// the main thread as the points dialog does; the status lands in statlist and its last
		// element becomes cadvstatus for the caller to read.
		String resultpoint = netModule.getdoadvpoint(unique,adid, keycode, adunique, statlist);
		//取出广告点击的结果状态
		if (statlist != null) {
			// 获取安全列表最后一项元素
			cadvstatus = statlist.get(statlist.size() - 1);
			if (cadvstatus == null) {
				// 如果没有最后一项元素，则循环遍历全部元素
				for (int i = 0; i < statlist.size(); i++) {
					cadvstatus = statlist.get(i);
				}
			}
		}

		// NET_ERROR goes out on an error code of 0, then message 1 in every case, so myHandler
		// case 1 reruns after each point request and refreshes the labels from list and advlist.
		if (NNetModule.getErrorCode() == 0) {
			NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
		}
		NMessageUtil.sendMessage(myHandler, 1);
		return resultpoint;
	}
	// 访问网络获取产品规格
	public void getGoodsSpec(final String unique,final String goods_id) {
	
		// 在新的线程中更新数据
		new Thread() {
			
			// Same pattern as getAdvDetial but through a new NNetShopSpec that fills shoplist and
			// speclist; success is reported as message 2.
			public void run() {
				Looper.prepare();
				// 创建NNetShopSpec对象
				NNetShopSpec shopSpec = new NNetShopSpec();
				// 从网络获得列表项
				shopSpec.doGetShopDetial(myApp,
						"1",
						null,
						shoplist,
						speclist,
						loadOver,
						goods_id,
						unique);
				// 检测网络错误
				if (NNetShopSpec.getErrorCode() == 0) {
					// The error test here uses NNetShopSpec's own static error code.
					NMessageUtil.sendMessage(myHandler,
							NNet.NET_ERROR);
				} else {
					NMessageUtil.sendMessage(myHandler,
							2);
				}
			}
		}.start();
	}
	// 消息处理
	private Handler myHandler = new Handler() {
		// Created on the main thread with the no-argument constructor, so it runs on the main
		// Looper and every case may touch views.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 数据获取完毕
			case 1:
				// The try covers the picks and label updates; if cadvDetial is still null the
				// getter calls throw, and the catch prints the trace and leaves the labels as they
				// were.
				try {
					if (advlist != null) {
						// 获取安全列表最后一项元素
						cadvQuestion = advlist.get(advlist.size() - 1);
						if (cadvQuestion == null) {
							// 如果没有最后一项元素，则循环遍历全部元素
							for (int i = 0; i < advlist.size(); i++) {
								cadvQuestion = advlist.get(i);
							}
						}

					}
					if (list != null) {
						// 获取安全列表最后一项元素
						cadvDetial = list.get(list.size() - 1);
						if (cadvDetial == null) {
							// 如果没有最后一项元素，则循环遍历全部元素
							for (int i = 0; i < list.size(); i++) {
								cadvDetial = list.get(i);
							}
						}
					}
					//获取商品的名字 价格 积分 爱豆
					tv_name = (TextView) findViewById(R.id.main_shop_detial_name);
					tv_name.setText(cadvDetial.getGoods_name());
					tv_agprice = (TextView) findViewById(R.id.main_shop_detial_agprice);
					tv_agprice.setText(cadvDetial.getGoods_store_price()+ "");
					tv_agpoint = (TextView) findViewById(R.id.main_shop_detial_proint);
					tv_agpoint.setText(cadvDetial.getGoods_points());
					tv_agibean = (TextView) findViewById(R.id.main_shop_detial_ibean);
					tv_agibean.setText(cadvDetial.getGoods_store_aidous());
					//获取商品的销量
					tv_sellnum = (TextView) findViewById(R.id.main_shop_detial_sell_num);
					tv_sellnum.setText(cadvDetial.getGoods_salenum());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				break;
			// 规格数据获取完毕
			case 2:
				// The last elements of speclist and shoplist become the current spec and shop
				// detail that the buy popup reads; unlike case 1, nothing here is inside a try.
				if (speclist != null) {
					// 获取安全列表最后一项元素
					cspec = speclist.get(speclist.size() - 1);
					if (speclist == null) {
						// 如果没有最后一项元素，则循环遍历全部元素
						for (int i = 0; i < speclist.size(); i++) {
							cspec = speclist.get(i);
						}
					}
				}
				if (shoplist != null) {
					// 获取安全列表最后一项元素
					shopdetial = shoplist.get(shoplist.size() - 1);
					if (shoplist == null) {
						// 如果没有最后一项元素，则循环遍历全部元素
						for (int i = 0; i < shoplist.size(); i++) {
							shopdetial = shoplist.get(i);
						}
					}
				}
				break;
			// 网络出错
			case NNet.NET_ERROR:
				// Shown for a failure from any of the three requests, since each sends NET_ERROR.
				NToast.showLong(CAdvertListDetialActivity.this, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef");
				break;
			}
		}
	};
	/**
	 * 设置广告品牌列表适配器
	 */
	private BaseAdapter myquestionAdapter = new BaseAdapter() {
		// convertView is reused when given, so rows are not inflated again; getItem returns the
		// position rather than the element, and the click listener reads advlist itself.
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(CAdvertListDetialActivity.this, R.layout.shop_confirorder_address_layout_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.shop_confiroder_address_item);
			tv.setText(advlist.get(position).getKeyWords());
			return convertView;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public int getCount() {
			return advlist.size();
		}
	};
	/**
	 * The setters swap the list objects: a fetch already running keeps filling the list it was
	 * handed, while the handler reads whatever the field holds.
	 */
	public SafeList<CAdvDetial> getList() {
		return list;
	}
	public void setList(SafeList<CAdvDetial> list) {
		this.list = list;
	}

	public SafeList<CAdvQustion> getAdvlist() {
		return advlist;
	}

	public void setAdvlist(SafeList<CAdvQustion> advlist) {
		this.advlist = advlist;
	}

	
	/**
	 * Supplies the spec rows of the buy popup: always four rows, each holding a grid of the same
	 * four imgId labels.
	 */
	class MyAdapter extends BaseAdapter {
		// 填充数据的数组
		private String[] imgId = { "01", "02", "03", "04" };
		// 上下文
		private Context context;
		// 用来导入布局
		private LayoutInflater inflater;

		private SpecMyGridView gridView;
		private RadioButton radiobt;

		// 构造器
		MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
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

			// The recycled view argument is ignored, so each row is inflated fresh with a new list
			// of maps and a new SimpleAdapter for its grid.
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(
					R.layout.spec_popupwindow_list_item, null);
			gridView = (SpecMyGridView) view
					.findViewById(R.id.shop_popupwindow_speccolor);
			List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < imgId.length; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("img", imgId[i]);
				listItems.add(map);
			}
			// SimpleAdapter binds the "img" value of each map to the view with id img in the grid
			// item layout.
			SimpleAdapter simpleAdapter = new SimpleAdapter(context, listItems,
					R.layout.spec_popupwindow_grid_item, new String[] { "img" },
					new int[] { R.id.img });
			gridView.setAdapter(simpleAdapter);
			// A transparent selector hides the grid's default highlight on press.
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			
			return view;
		}

	}
}
