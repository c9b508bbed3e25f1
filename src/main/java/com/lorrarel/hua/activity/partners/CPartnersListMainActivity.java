/*
 * Shows partner stores in a pull-to-refresh list, plus an extra "my partners" list for users whose
 * grade is "4". onCreate relaxes StrictMode and wires the refresh gestures. It reads "unique" from
 * the "users" preferences and fetches the grade on a worker thread. The UI-thread callback then
 * starts the store fetch, shows the menu and league list when allowed, and binds the store list.
 * Worker threads fill the shared SafeLists and raise pages and loadOver, then post codes to
 * myHandler. myHandler rebinds the adapters and queues logo loads, whose completions post
 * MSG_GET_PAR_ID back to it.
 */
package com.lorrarel.hua.activity.partners;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NImageUtilEx;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.activity.helper.PullToRefreshView;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.httputil.NHttpUtil;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.NLoadImageInfo;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.module.parnters.CPAR_League;
import com.lorrarel.hua.module.parnters.CPAR_List;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetPartners;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CPartnersListMainActivity extends Activity implements View.OnClickListener{

	
	private ListView partners_layout_list;
	private ListView partners_myself_list;
	private NApplication myApp;
	private CPAR_List info;
	private CPAR_League league;
	/**
	 * Both adapters begin with empty lists of their own and show server data only once myHandler
	 * calls setList.
	 */
	private PartnersListAdapter myAdapter = new PartnersListAdapter();
	private LeagueListAdapter LeaAdapter = new LeagueListAdapter();
	// 拉动ScrollView单元格存放容器
	private SafeList<CPAR_List> cpar_list = new SafeList<CPAR_List>();
	/**
	 * Raised by every finished store or league fetch on worker threads; reset to 1 by a pull-down
	 * refresh; used in the image start offset in myHandler.
	 */
	private Integer pages=1;
	private NImageUtilEx imgeUtil = null;// 图片还原
	

	private SharedPreferences s;
	private String unique;
	private String grade_id;
	/**
	 * Shared with worker threads and passed into getParList; once true, pulling up at the bottom
	 * fetches nothing more.
	 */
	private NBoolean loadOver = new NBoolean(false);//判断列表加载是否完成
	
	private LinearLayout radioGroup;
	private RadioButton radiobuttonlist;
	private RadioButton radiobuttonmypartners;
	private RelativeLayout partners_myself;
	private RelativeLayout partners_list;
	private SafeList<CPAR_League> league_list;
	/**
	 * Message codes handled by myHandler, together with NNet.NET_ERROR.
	 */
	private static final int MSG_GET_PAR_ID = 1;
	private static final int MSG_GET_PAR_LIST = 2;
	private static final int MSG_GET_PAR_OVER = 3;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// permitAll lifts StrictMode's thread checks for the main thread on API levels above 9.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		this.setContentView(R.layout.partners_list_layout);//指定layout
		
		myApp = (NApplication) getApplication();
		// 添加Activity到堆栈
		NApplication.getInstance().addActivity(this);
		
		imgeUtil = new NImageUtilEx(myApp);// 图片还原
		
		// Wires the refresh gestures before any data exists; a pull before the grade reply fetches
		// into the initial empty cpar_list.
		initGV();

		radioGroup = (LinearLayout) findViewById(R.id.parters_radiogroup);//控件：菜单
		radiobuttonlist = (RadioButton) findViewById(R.id.parters_cardlist);//合作商名单
		radiobuttonmypartners = (RadioButton) findViewById(R.id.parters_myparters);//我的合作商
		partners_myself = (RelativeLayout) findViewById(R.id.parters_myself);//我的合作商界面
		partners_list = (RelativeLayout) findViewById(R.id.partners_list_layout);//合作商名单界面
		partners_myself_list = (ListView) findViewById(R.id.partners_myself_layout_list);//我的合作商listview
		s=getSharedPreferences("users",MODE_PRIVATE);
		unique=s.getString("unique", null);

		//等级在工作线程中获取, 得到后再在界面线程中显示列表
		new Thread() {
			public void run() {
		String url = "http://www.shop.example/index.php?act=appbcard&op=checkGrade";
		// The value is appended as-is; a null unique becomes the text "null" by Java string
		// concatenation.
		String url_unique = url + "&unique=" + unique;
		NHttpUtil util = NHttpUtil.open();
		final String ret = util.doGet(url_unique);
		runOnUiThread(new Runnable() {
			public void run() {
		// A null reply is treated as a failed request: loading is marked over and the screen
		// closes.
		if (ret == null) {
			if (loadOver != null)
				loadOver.isTrue = true;
			NToast.showShort(CPartnersListMainActivity.this, "网络连接错误");
			finish();
		}else{
			
			// If parsing fails, grade_id keeps its previous value (null on first load), so
			// "4".equals(grade_id) is false and the menu stays hidden.
			try {
				JSONObject root = new JSONObject(ret);
				JSONObject resultObj = root.getJSONObject("result");

				@SuppressWarnings("unused")
				String is_seller = resultObj.get("is_seller").toString();
				grade_id = resultObj.get("grade_id").toString();
								
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if (loadOver != null)
				loadOver.isTrue = true;
			
			// A fresh list is created just before the first store fetch, so that fetch fills an
			// empty list.
			cpar_list = new SafeList<CPAR_List>();
			getStores(null);
			
			// The store fetch has already started by this point, so with no unique the screen
			// finishes while that thread still runs.
			if(unique != null){
				
				if("4".equals(grade_id)){//等级为4时显示菜单
					
					radioGroup.setVisibility(View.VISIBLE);//菜单显示
					radiobuttonlist.setOnClickListener(CPartnersListMainActivity.this);
					radiobuttonmypartners.setOnClickListener(CPartnersListMainActivity.this);

					// Created before getLeagueList starts, because the worker fills this exact
					// list and myHandler binds it on MSG_GET_PAR_LIST.
					league_list = new SafeList<CPAR_League>();
					getLeagueList();
					
					partners_myself_list.setAdapter(LeaAdapter);//适配器
					partners_myself_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
																	
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Reads league_list by the clicked position, matching what the adapter
							// shows after MSG_GET_PAR_LIST.
							NToast.showShort(CPartnersListMainActivity.this,
									"加盟商姓名:"+league_list.get(position).getLeague_name());
						}
					});
				}else{
					radioGroup.setVisibility(View.GONE);//菜单隐藏掉
				}
			}else{
				NToast.showLong(CPartnersListMainActivity.this, "登录合作商模块失败，请重新登录");
				finish();
			}
			
			// This view is looked up only after the grade reply, so row clicks do nothing until
			// then.
			partners_layout_list = (ListView) findViewById(R.id.partners_list_layout_list);//显示合作商名单新建一个listview
			partners_layout_list.setAdapter(myAdapter);
			
			partners_layout_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
					Intent intent = new Intent(CPartnersListMainActivity.this,CPartnersMainActivity.class);
					Bundle bundle = new Bundle();
					// The clicked CPAR_List is sent whole as a Serializable extra under
					// "cpartners", so that type must implement Serializable.
					bundle.putSerializable("cpartners", cpar_list.get(pos));
					intent.putExtras(bundle); 
					startActivity(intent);
				}
			});
		}
			}
		});
			}
		}.start();
		
	}
		
	/**
	 * Fills league_list on a worker thread. An error code of 0 counts as failure and posts
	 * NET_ERROR; any other code posts MSG_GET_PAR_LIST. It also raises pages, which is shared with
	 * the store fetch.
	 */
	private void getLeagueList() {
		try {
			new Thread() {

				@Override
				public void run() {
					NNetPartners netPartners = new NNetPartners();
					netPartners.getleague(myApp, unique, league_list);

					pages++;
					if (NNetPartners.getErrorCode() == 0)
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					else
						NMessageUtil.sendMessage(myHandler, MSG_GET_PAR_LIST);

				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The list tab shows the store list and hides the mine panel; the mine tab only shows its
	 * panel and leaves the store list's visibility unchanged.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.parters_cardlist:
			partners_list.setVisibility(View.VISIBLE);
			partners_myself.setVisibility(View.GONE);
			break;
		case R.id.parters_myparters:
			partners_myself.setVisibility(View.VISIBLE);
			break;

		}

	}
	
	private void initGV() {
		// 1.初始化PullToRefreshView下拉刷新控件
		final PullToRefreshView refreshView = (PullToRefreshView) findViewById(R.id.partners_list_layout_pv);
		// 1-1.监听上拉刷新时
		refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The footer spinner is dismissed at once; any fetch finishes later through
				// myHandler.
				refreshView.onFooterRefreshComplete();
				// 刷新数据（整个列表一次取完，之后不再追加）
				if (!loadOver.isTrue)
					getStores(null);
			}
		});

		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				refreshView.onHeaderRefreshComplete();
				
				// 刷新数据
				cpar_list = null;
				cpar_list = new SafeList<CPAR_List>();
				myAdapter.setList(cpar_list);
				myAdapter.notifyDataSetChanged();
				pages = 1;
				getStores(null);
			}
		});


	}
	
	/**
	 * Redraws rows from the current list without any request; any exception from the redraw is
	 * swallowed.
	 */
	public void refeshListNoRequest() {
		try {
			
			myAdapter.notifyDataSetChanged();
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Only resets the paging state and redraws. The next pull-up fetches again because loadOver
	 * becomes false.
	 */
	public void refeshStores() {
		pages = 1;
		loadOver.isTrue = false;
		
		myAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The worker reads the cpar_list field when it runs, so it fills whichever list is current
	 * then. An error code of 0 posts NET_ERROR; otherwise loading is marked over and
	 * MSG_GET_PAR_OVER is posted.
	 */
	private void getStores(final String key) {
		try {
			new Thread() {

				@Override
				public void run() {
					NNetPartners netPartners = new NNetPartners();
					netPartners.getParList(myApp, unique,cpar_list,loadOver);

					pages++;
					if (NNetPartners.getErrorCode() == 0)
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					else {
						loadOver.isTrue = true;
						NMessageUtil.sendMessage(myHandler, MSG_GET_PAR_OVER);
					}

				}
			}.start();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread and may touch views.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			
			case MSG_GET_PAR_ID:
				LeaAdapter.notifyDataSetChanged();
				break;
			case MSG_GET_PAR_LIST:
				
				// Rebinds after every league fetch, because the adapter holds its own empty list
				// until then.
				LeaAdapter.setList(league_list);
				LeaAdapter.notifyDataSetChanged();
				break;
			case MSG_GET_PAR_OVER:
				
				myAdapter.setList(cpar_list);
				myAdapter.notifyDataSetChanged();
				
				// Rows from (pages - 2) * 6 onward get image tasks. After a single store fetch,
				// pages is 2 and the start is 0; if the league fetch also raised it to 3, the
				// start is 6.
				initImg((Integer) msg.obj, (pages - 2) * 6);// 加载图片信息
				break;
			case NNet.NET_ERROR:
				NToast.showShort(CPartnersListMainActivity.this, "网络连接错误");
				break;

			default:
				break;
			}

		}

	};
    
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Queues one logo load per row from start to the current count. Each completion posts
	 * MSG_GET_PAR_ID with index, and a failure on one row is caught so later rows still queue.
	 */
	private void initImg(final Integer index, int start) {
		for (int i = start; i < myAdapter.getCount(); i++) {
			try {
				NLoadImageInfo info = new NLoadImageInfo(
						((CPAR_List) myAdapter.getItem(i)).getApply_logo(),
						new NImageUtilEx.OnImageLoadListener() {

							@Override
							public void onLoadOver(NLoadImageInfo info) {
								NMessageUtil.sendMessage(myHandler,
										MSG_GET_PAR_ID, index);
							}
						});
				
				imgeUtil.addTask(info);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	private class PartnersListAdapter extends BaseAdapter {
		
		
		private SafeList<CPAR_List> list;
		/**
		 * Eight colour resource ids.
		 */
		private int[] colors = new int[] { R.color.orange, R.color.gold,R.color.yellow, R.color.darkcyan, R.color.crimson,  R.color.blue,
										   R.color.deepskyblue, R.color.orangered };
		
		public PartnersListAdapter(){
			list = new SafeList<CPAR_List>();
		}
		
		
		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			ViewHolder h;
			
			// Inflates and caches the child views only for a new row; recycled rows reuse the
			// holder stored in the tag.
			if (cv == null) {
				cv = View.inflate(CPartnersListMainActivity.this, R.layout.parters_list_item, null);
				h = new ViewHolder();
				h.imageView = (NImageViewEx) cv.findViewById(R.id.parters_listitem_logoimg);
				h.textname = (TextView) cv.findViewById(R.id.parters_card_name);
				h.textaddress = (TextView) cv.findViewById(R.id.parters_card_address);
				h.texttel = (TextView) cv.findViewById(R.id.parters_card_tel);
				h.texttime= (TextView) cv.findViewById(R.id.parters_card_time);
				h.texttel_text= (TextView) cv.findViewById(R.id.parters_card_tel_text);
				h.textaddress_text= (TextView) cv.findViewById(R.id.parters_card_address_text);
				h.texttime_text= (TextView) cv.findViewById(R.id.parters_card_time_text);


				cv.setTag(h);
			} else {
				h = (ViewHolder) cv.getTag();
			}
			// Writes the shared activity field info on each bind, so it holds the row bound most
			// recently.
			info = list.get(position);
			h.textname.setText(info.getApply_name());
			
			// A new random colour is drawn on every bind: red 30–209, green 30–219, blue 30–229.
			// All seven text views in a row share it, and it changes whenever the row is redrawn.
			Random random  = new Random();
			int color_a = random.nextInt(180)+30;
			int color_b = random.nextInt(190)+30;
			int color_c = random.nextInt(200)+30;
			h.textaddress_text.setTextColor(Color.argb(255,color_a, color_b, color_c));
			h.texttel_text.setTextColor(Color.argb(255,color_a, color_b, color_c));
			h.texttime_text.setTextColor(Color.argb(255,color_a, color_b, color_c));
			h.textname.setTextColor(Color.argb(255,color_a, color_b, color_c));
			h.textaddress.setTextColor(Color.argb(255,color_a, color_b, color_c));
			h.texttel.setTextColor(Color.argb(255,color_a, color_b, color_c));
			h.texttime.setTextColor(Color.argb(255,color_a, color_b, color_c));

			
			h.textaddress.setText(info.getApply_address());
			h.texttel.setText(info.getApply_phone());
			h.texttime.setText(info.getApply_workingtime());
			
			// 4.显示头像
			Bitmap bmp = imgeUtil.loadImageEx(myApp, info.getApply_logo());
			if (bmp != null)
				h.imageView.setImageBitmapWidthAjust(bmp);
			else
				h.imageView.setImageResourceWidthAjust(R.drawable.parters_logo);
			
			return cv;
		}

		public long getItemId(int position) {
			return position;
		}
		
		public Object getItem(int position) {
			return list.get(position);
		}

		public int getCount() {
			return list.size();
		}
		
		/**
		 * Stores the caller's list by reference; rows change only after notifyDataSetChanged.
		 */
		public void setList(SafeList<CPAR_List> list){
			this.list = list;
		}

		class ViewHolder {
			public NImageViewEx imageView = null;
			public TextView textname = null;
			public TextView textaddress = null;
			public TextView texttel = null;
			public TextView texttime = null;
			public TextView textaddress_text = null;
			public TextView texttel_text = null;
			public TextView texttime_text = null;
		}
	}
	
	/**
	 * Shows name and phone rows from the league list set by myHandler.
	 */
	private class LeagueListAdapter extends BaseAdapter {
		
		private SafeList<CPAR_League> list;
		
		public LeagueListAdapter(){
			list = new SafeList<CPAR_League>();
		}
		
		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			ViewHolder h;

			if (cv == null) {
				cv = View.inflate(CPartnersListMainActivity.this,R.layout.parters_myself_list_item, null);
				h = new ViewHolder();
				h.textname = (TextView) cv.findViewById(R.id.partners_myself_name);
				h.texttel = (TextView) cv.findViewById(R.id.partners_myself_tel);
				cv.setTag(h);
			} else {
				h = (ViewHolder) cv.getTag();
			}
			
			// Writes the shared activity field league, which holds the row bound most recently.
			league = list.get(position);

			h.textname.setText(league.getLeague_name());
			h.texttel.setText(league.getLeague_tel());
			return cv;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
		public SafeList<CPAR_League> getList() {
			return list;
		}
		public void setList(SafeList<CPAR_League> list) {
			this.list = list;
		}
		
		class ViewHolder {
			public TextView textname = null;
			public TextView texttel = null;
		}
	}
	
	
	
}
