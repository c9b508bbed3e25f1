package com.lorrarel.hua.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.activity.helper.PullToRefreshView;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.CPerIbean;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetPersonalCenter;

/***************************************************
 * 文件名称:CPersonPointActivity.java
 * 说       明: 个人中心--积分明细
 * 
 ***************************************************/
public class CPersonPointActivity extends Activity
{
	private NApplication myApp = null;
	private ProgressDialog pDialog = null;
	private SafeList<CPerIbean> list = new SafeList<CPerIbean>();
	/**
	 * The copy of list that the adapter shows, taken on the main thread, so the worker's rows never
	 * change it.
	 */
	private SafeList<CPerIbean> shown = new SafeList<CPerIbean>();
	/**
	 * Page numbers start at 1. doGet advances the page only after a successful request that did
	 * not set loadOver.
	 */
	private Integer page = 1;
	private static final String PAGE_COUNT = "15";
	/**
	 * doGetPointList receives this flag. Once it is true, footer pulls stop requesting, and a
	 * header pull clears it again.
	 */
	private NBoolean loadOver = new NBoolean(false);
	private SharedPreferences prefs;
	private String unique;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		myApp = (NApplication)getApplication();
		setContentView(R.layout.main_personal_center_ibean_list_layout);
		prefs=getSharedPreferences("users",Context.MODE_PRIVATE);//用户注册信息的存储名称
		unique = prefs.getString("unique", null);
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("正在加载中...");
		findViewById(R.id.main_person_center_setting_back).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		((TextView)findViewById(R.id.main_person_ibean_list_title)).setText("积分明细");
		final PullToRefreshView pullView = (PullToRefreshView)findViewById(R.id.personal_center_order_lv1);
		pullView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener()
		{
			@Override
			public void onFooterRefresh(PullToRefreshView view)
			{
				// The footer animation ends at once, before the request starts. From then on the
				// progress dialog shows the loading state.
				pullView.onFooterRefreshComplete();
				if(loadOver.isTrue == false)
				{
					doGet();
				}
			}
		});
		pullView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener()
		{
			@Override
			public void onHeaderRefresh(PullToRefreshView view)
			{
				pullView.onHeaderRefreshComplete();
				// A new list replaces the old one, which a request still running fills.
				loadOver.isTrue = false;
				list = new SafeList<CPerIbean>();
				shown = list.getSubList(0);
				// Notify straight after the swap so the ListView never keeps a row count larger
				// than the new empty list.
				myAdapter.notifyDataSetChanged();
				// Reset paging before doGet so the reload starts again from the first page.
				page = 1;
				doGet();
			}
		});
		ListView lv = (ListView)findViewById(R.id.personal_center_order_lv);
		lv.setAdapter(myAdapter);
		doGet();
	}
	
	/**-----------------------------------------------
	 * 网络请求
	 ------------------------------------------------*/
	public void doGet()
	{
		pDialog.show();
		new Thread()
		{
			public void run()
			{
				// One request at a time holds loadOver's lock, so overlapping pulls ask for
				// successive pages.
				synchronized (loadOver)
				{
					NNetPersonalCenter personalCenter = new NNetPersonalCenter();
					// Rows are appended on this worker thread into list; the adapter shows the copy
					// that myHandler takes.
					SafeList<CPerIbean> into = list;
					personalCenter.doGetPointList(myApp, into, page.toString(), PAGE_COUNT, unique, loadOver);
					// An error code of 0 counts as failure. Any other value counts as success, acted
					// on only for the list still shown (a header pull in between put a new one).
					if(NNetPersonalCenter.getErrorCode() == 0)
					{
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);//请求失败
					}
					else if(into == list)
					{
						// The page advances only while more data remains. After page 1 loads with
						// more to come, the next pull asks for page 2.
						if(loadOver.isTrue == false) page++;
						NMessageUtil.sendMessage(myHandler, 1);//请求成功
					}
				}
			};
		}.start();
	}

	/**-----------------------------------------------
	 * 处理异步消息
	 ------------------------------------------------*/
	private Handler myHandler = new Handler()
	{
		// The handler is created on the main thread, so dialog and adapter calls here run on the
		// UI thread. 1 means success and NNet.NET_ERROR means failure.
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if(msg.what == 1)
			{
				pDialog.dismiss();
				shown = list.getSubList(0);
				myAdapter.notifyDataSetChanged();
			}
			else if(msg.what == NNet.NET_ERROR)
			{
				pDialog.dismiss();
				NToast.showLong(CPersonPointActivity.this, "网络连接错误");
			}
		};
	};
	
	/*-----------------------------------------------*
	 * 积分列表
	 *-----------------------------------------------*/
	private BaseAdapter myAdapter = new BaseAdapter()
	{
		@Override
		public View getView(int position, View cv, ViewGroup parent)
		{
			if(cv == null)cv = View.inflate(CPersonPointActivity.this, R.layout.main_personal_center_ibean_list_item,null);
			CPerIbean item = shown.get(position);
			TextView tv = (TextView)cv.findViewById(R.id.personal_center_oderlist_item_tv_sn);
			tv.setText(item.getC_detail());
			TextView tv1 = (TextView)cv.findViewById(R.id.personal_center_oderlist_item_tv_money);
			tv1.setText(item.getC_value()+"积分");
			TextView tv2 = (TextView)cv.findViewById(R.id.personal_center_oderlist_item_tv_time);
			tv2.setText(item.getC_date());
			return cv;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public Object getItem(int position)
		{
			return shown.get(position);
		}

		@Override
		public int getCount()
		{
			return shown.size();
		}
	};
}
