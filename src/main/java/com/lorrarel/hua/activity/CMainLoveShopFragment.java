/*
 * Shows a paged grid of stores for the current city, filtered by area, category and sort order
 * chosen from drop-down menus, with city selection, a search bar and a barcode scan that leads to
 * payment. Each load runs in two stages on worker threads: a new city first rebuilds the area and
 * category lists, then stores are fetched 18 per page into storelist. Worker threads never touch
 * views; they post messages to myHandler, which binds the list, queues logo downloads and
 * dismisses the shared progress dialog. The filter indexes, pages and loadOver are shared by the
 * refresh, menu and message paths, and every filter change clears the list and restarts from page
 * 1.
 */
package com.lorrarel.hua.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorrarel.hua.activity.helper.NImageUtilEx;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NPopupMenuEx;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.activity.helper.PullToRefreshView;
import com.lorrarel.hua.activity.offline.AGBarcodeActivity;
import com.lorrarel.hua.activity.offline.AGCitySelectActivity;
import com.lorrarel.hua.activity.offline.AGStorePayActivity;
import com.lorrarel.hua.activity.offline.AGStoreSearchActivity;
import com.lorrarel.hua.activity.offline.AGStoreShowActivity;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.NCityInfo;
import com.lorrarel.hua.module.NLoadImageInfo;
import com.lorrarel.hua.module.NObject;
import com.lorrarel.hua.module.NStoreInfo;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetModule;

public class CMainLoveShopFragment extends Fragment implements View.OnClickListener
{
	private static final int INDEX_AREA	= 0;
	private static final int INDEX_CAT	= 1;
	private static final int INDEX_ORDER= 2;
	
	private static final int AD_TYPE_STORE = 0;
	private static final int AD_TYPE_ACTIVITY = 2;
	
	private static final int MSG_GET_CAT_OVER = 1;
	private static final int MSG_GET_STORE_OVER = 2;
	private static final int MSG_GET_PIC_OVER = 3;
	
	private static final int REQ_SETTING	= 1;
	private static final int REQ_CITY	= 2;
	private static final int REQ_GUESS	= 3;
	public static final int REQ_CITYWIDE_LIST	= 7;
	private static final int REQ_BARCODE_SCAN = 8;
	private static final int REQ_PAY = 9;
	
	private ProgressDialog pDialog = null;
	private NApplication myApp = null;
	private ImageView search;
	private String lastCity = null;
	/**
	 * Next page number to request; set back to 1 whenever the list is rebuilt, and advanced only
	 * after a fetch that did not report failure.
	 */
	private Integer pages= 1;
	private NImageUtilEx imgeUtil = null;
	/**
	 * Passed to the store request, which updates it; while it is true, pulling up from the footer
	 * fetches nothing. Only refeshStores clears it.
	 */
	private NBoolean loadOver = new NBoolean(false);
	private StoreListAdapter myAdapter = new StoreListAdapter();
	
	/**
	 * Areas of the current city, replaced wholesale per city; index 0 is always a "全市" entry
	 * carrying the city id itself.
	 */
	private SafeList<NCityInfo> arealist = new SafeList<NCityInfo>();
	/**
	 * Categories of the current city; index 0 is a placeholder with a null id, so catsIndex 0
	 * requests every category.
	 */
	private SafeList<NObject> catlist = new SafeList<NObject>();
	/**
	 * Filled once in onCreateView with four fixed entries whose ids are the sort keys sent with
	 * the store request.
	 */
	private SafeList<NObject> orderlist = new SafeList<NObject>();
	private SafeList<NStoreInfo> storelist = new SafeList<NStoreInfo>();
	
	/**
	 * Only slots 0 to 2 are filled and read, matching the area, category and sort buttons.
	 */
	private RadioButton[] radioButtons = new RadioButton[4];
	
	
	private TextView homeCity;
	private NPopupMenuEx menu = null;
	/**
	 * Positions into orderlist, catlist and arealist used by each store request; 0 selects the
	 * first entry of each list.
	 */
	private int orderIndex = 0;
	private int catsIndex = 0;
	private int areaIndex = 0;
	
	// 0=>area 1=>category 2=>order
	private int rbIndex = 0;
	private int cIndex = 0;
	/**
	 * Created as a field, so it runs on the thread that builds the fragment. The worker threads
	 * send results here instead of updating views themselves.
	 */
	private Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case MSG_GET_CAT_OVER:
					pDialog.dismiss();
					getStores(null);
					break;
				case MSG_GET_STORE_OVER:
					myAdapter.setList(storelist);
					myAdapter.notifyDataSetChanged();
					// pages was already advanced by the fetch, so (pages-2)*18 is the first row of
					// the page just loaded: after page 1, pages is 2 and start is 0; after page 2,
					// start is 18.
					initImg((Integer)msg.obj, (pages-2)*18);
					pDialog.dismiss();
					break;
				case MSG_GET_PIC_OVER:
					myAdapter.notifyDataSetChanged();
					break;
				case NNet.NET_ERROR:
					pDialog.dismiss();
					NToast.showLong(getActivity(), "网络连接错误");
					break;
			}
		}
	};

	private NImageUtilEx.OnImageLoadListener listener = new NImageUtilEx.OnImageLoadListener()
	{
		@Override
		public void onLoadOver(NLoadImageInfo info)
		{
			NMessageUtil.sendMessage(myHandler, MSG_GET_PIC_OVER);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

    private View parentView;
	private View view_search;
    private Button search_bt;
    private View search_view;
	private EditText et;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		parentView = inflater.inflate(R.layout.main_loveshop, container, false);
		myApp = (NApplication) getActivity().getApplication();
		


        view_search = parentView.findViewById(R.id.home_searchbar);
        search_bt = (Button) parentView.findViewById(R.id.search_bar_bt_search);
        et= (EditText) parentView.findViewById(R.id.search_bar_et_key);
        search_view = parentView.findViewById(R.id.search_bar_view_empty);
		
		homeCity = (TextView) parentView.findViewById(R.id.main_loveshop_one_city);
		// With no current city, the located city name is looked up among known cities; if it has
		// no match, the last used city is tried and a toast says the city is unknown.
		if (myApp.getCurrentCity() == null)
		{
			// 定位获得的结果与后台返回的值比对。
			String cityName = myApp.getMyInfo().getLocationInfo().getCity();
			NCityInfo city = myApp.getCityInfoByName(cityName);
			if (city == null)
			{
				city = myApp.getCityInfoByName(myApp.getLastCity());
				NToast.showShort(getActivity(), "无此城市信息");
			}
			myApp.setCurrentCity(city);
			// The picker opens even when a city was found, and store loading waits for its
			// REQ_CITY result, because initList below only runs when a current city exists.
			Intent cityselectintent = new Intent(getActivity(), AGCitySelectActivity.class);
			startActivityForResult(cityselectintent, REQ_CITY);
		}
		else
		{
			homeCity.setText(Html.fromHtml("<u>"+myApp.getCurrentCity().getName()+"</u>"));
		}
		// One dialog is shared by the category and store loads; each handler branch dismisses it.
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("正在加载...");
		imgeUtil = new NImageUtilEx(myApp);

		orderlist.add(new NObject("update", "默认排序"));
		orderlist.add(new NObject("sale", "折扣"));
		orderlist.add(new NObject("distance", "距离"));
		orderlist.add(new NObject("hot", "热门"));

		main_loveshop_scan = (ImageView) parentView.findViewById(R.id.main_loveshop_one_scan);
        search = (ImageView) parentView.findViewById(R.id.main_loveshop_bt_search);
		search.setOnClickListener(this);
		main_loveshop_scan.setOnClickListener(this);
		homeCity.setOnClickListener(this);

		final PullToRefreshView refreshView = (PullToRefreshView) parentView.findViewById(R.id.home_store_gv1);
		// Pull-up loads the next page, unless the last response set loadOver.
		refreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener()
		{
			@Override
			public void onFooterRefresh(PullToRefreshView view)
			{
				// The refresh indicator is ended at once; progress is shown by pDialog instead.
				refreshView.onFooterRefreshComplete();
				if (!loadOver.isTrue)
					getStores(null);
			  }
		});
		// Pull-down drops all loaded stores and refetches from page 1 with the current filters.
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener()
		{
			@Override
			public void onHeaderRefresh(PullToRefreshView view)
			{
				refreshView.onHeaderRefreshComplete();
				storelist = null;
				storelist = new SafeList<NStoreInfo>();
				myAdapter.setList(storelist);
				myAdapter.notifyDataSetChanged();
				pages = 1;
				getStores(null);
			}
		});

		GridView gv = (GridView) parentView.findViewById(R.id.home_store_gv);
		gv.setAdapter(myAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> p, View v, int pos, long id)
			{
				// The store detail screen reads the chosen store from the application, so it is
				// set before the activity starts.
				myApp.setCurrentStore((NStoreInfo) myAdapter.getItem(pos));
				startActivity(new Intent(getActivity(), AGStoreShowActivity.class));
			}
		});

		// menu radio button
		radioButtons[0] = (RadioButton) parentView.findViewById(R.id.home_store_rb_area);
		radioButtons[1] = (RadioButton) parentView.findViewById(R.id.home_store_rb_cat);
		radioButtons[2] = (RadioButton) parentView.findViewById(R.id.home_store_rb_sort);
		radioButtons[0].setOnClickListener(this);
		radioButtons[1].setOnClickListener(this);
		radioButtons[2].setOnClickListener(this);

		// type is the picked position in whichever list rbIndex selected when the menu opened.
		menu = new NPopupMenuEx(getActivity(), new NPopupMenuEx.OnMenuItmSelectListener()
		{
			@Override
			public void onSelect(int type)
			{
				switch (rbIndex)
				{
					case 0:
						// The button label always shows the pick, but the list is reset and
						// refetched only when the position actually changed.
						radioButtons[0].setText(arealist.get(type).getName() + "▼");
						if (type != areaIndex)
						{
							areaIndex = type;
							storelist = null;
							storelist = new SafeList<NStoreInfo>();
							myAdapter.setList(storelist);
							myAdapter.notifyDataSetChanged();
							pages = 1;
							getStores(null);
						}
						break;
					case 1:
						radioButtons[1].setText(catlist.get(type).getName() + "▼");
						if (type != catsIndex)
						{
							catsIndex = type;
							storelist = null;
							storelist = new SafeList<NStoreInfo>();
							myAdapter.setList(storelist);
							myAdapter.notifyDataSetChanged();
							pages = 1;
							getStores(null);
						}
						break;
					case 2:
						radioButtons[2].setText(orderlist.get(type).getName() + "▼");
						if (type != orderIndex)
						{
							orderIndex = type;
							storelist = null;
							storelist = new SafeList<NStoreInfo>();
							myAdapter.setList(storelist);
							myAdapter.notifyDataSetChanged();
							pages = 1;
							getStores(null);
						}
						break;
				}
			}
		}, null);

		// 有当前城市就加载它的店铺（没有时等城市选择返回）
		if (myApp.getCurrentCity() != null)
			initList();
		return parentView;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
			case REQ_CITY:
				// A result code of 1 means a city was chosen, so the label is refreshed from the
				// application's current city. Without a change the current city stays, and its
				// stores are loaded if they are not yet.
				if (resultCode == 1)
				{
					homeCity.setText(Html.fromHtml("<u>"+myApp.getCurrentCity().getName()+"</u>"));
					if (cIndex == 0)
						refeshStores();
				}
				else if (myApp.getCurrentCity() != null)
				{
					homeCity.setText(Html.fromHtml("<u>"+myApp.getCurrentCity().getName()+"</u>"));
					initList();
				}
				break;
			
			case REQ_BARCODE_SCAN:
				if (resultCode == 1)
				{
					Intent in = new Intent(getActivity(), AGStorePayActivity.class);
					// A scan returning result 1 passes its "info" string straight on to the
					// payment screen.
					in.putExtra("info", data.getStringExtra("info"));
					startActivityForResult(in, REQ_PAY);
				}
				break;
				default:
				break;
		}
	}
	
	/**
	 * Resets paging and the end flag, but initStoreCatagory reloads only when the city id differs
	 * from lastCity, so choosing the same city again leaves the stores as they are.
	 */
	public void refeshStores()
	{
		pages = 1;
		loadOver.isTrue = false;
		myAdapter.notifyDataSetChanged();
		initStoreCatagory();
	}

	public void initList()
	{
		// 应该在getCurrentCity()!=null的情况下进行
		initStoreCatagory();
	}
	
	private void initStoreCatagory()
	{
		// Runs only for a current city whose id differs from the last one loaded, so repeated
		// calls for the same city do nothing.
		if (myApp.getCurrentCity() != null && (lastCity == null || !myApp.getCurrentCity().getId().equals(lastCity)))
		{
			storelist = null;
			storelist = new SafeList<NStoreInfo>();
			// The adapter still holds its old list here; it gets the new storelist only when
			// MSG_GET_STORE_OVER arrives.
			myAdapter.notifyDataSetChanged();
			lastCity = myApp.getCurrentCity().getId();
			pages = 1;
			// a new city's lists start again from their first entries
			areaIndex = 0;
			catsIndex = 0;
			radioButtons[0].setText("全市▼");
			radioButtons[1].setText("分类▼");
			pDialog.setMessage("正在加载中...");
			pDialog.show();
			// Fetches categories and areas off the main thread, then MSG_GET_CAT_OVER makes the
			// handler start the first store page.
			new Thread()
			{
				@Override
				public void run()
				{
					NNetModule netModule = new NNetModule();
					// The list is cleared before the placeholder is added, so a city change never
					// keeps old categories.
					catlist.clear();
					NObject ca=new NObject();
						ca.id=null;
						ca.name="分类";
						catlist.add(ca);
					netModule.doGetHomeStoreCatogary(myApp, myApp.getCurrentCity().getId(), null, catlist);
					// The area list is replaced, not appended, before the whole-city entry is put
					// in front of it.
					arealist = myApp.getAreasByCity(myApp.getCurrentCity().getId());
					NCityInfo info = new NCityInfo(myApp.getCurrentCity().getId(), "全市");
					arealist.add(0, info);
					NMessageUtil.sendMessage(myHandler, MSG_GET_CAT_OVER);
				}
			}.start();
		}
	}

	private void getStores(final String key)
	{
		pDialog.setMessage("正在加载中...");
		pDialog.show();
		new Thread()
		{
			@Override
			public void run()
			{
				NNetModule netModule = new NNetModule();
				// Without a successful location fix the request sends "0" for both coordinates.
				String longitude = "0";
				String latitude = "0";
				if (myApp.getMyInfo().isLocSuccess())
				{
					latitude = myApp.getMyInfo().getLocationInfo().latitudeToString();
					longitude = myApp.getMyInfo().getLocationInfo().longitudeToString();
				}
				// Every filter goes by id: the picked category, area and sort key, the page
				// number, a page size of 18 and the optional search key. Results go into storelist
				// and loadOver.
				netModule.doGetHomeStores(myApp, catlist.get(catsIndex).getId(), arealist.get(areaIndex).getId(), null, orderlist.get(orderIndex).getId(), longitude, latitude, pages.toString(), "18", key, storelist, loadOver);
				// An error code of 0 is handled as a failed request and routed to the
				// network-error message. Any other value is handled as success, and only then
				// does the page counter advance.
				if (NNetModule.getErrorCode() == 0)
					NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
				else {
					pages++;
					NMessageUtil.sendMessage(myHandler, MSG_GET_STORE_OVER);
				}
			}
		}.start();
	}

	/**
	 * Queues a logo download for each adapter row from start to the end; each finished download
	 * posts MSG_GET_PIC_OVER so the grid redraws with the new logo.
	 */
	private void initImg(final Integer index, int start)
	{
		for (int i = start; i < myAdapter.getCount(); i++)
		{
			try
			{
				// A row whose task cannot be created or added is skipped, so the rest of the page
				// still gets its logos.
				imgeUtil.addTask(new NLoadImageInfo(((NStoreInfo) myAdapter.getItem(i)).getLogo(), new NImageUtilEx.OnImageLoadListener()
				{
					@Override
					public void onLoadOver(NLoadImageInfo info)
					{
						NMessageUtil.sendMessage(myHandler, MSG_GET_PIC_OVER, index);
					}
				}));
			}
			catch (Exception e)
			{
				// skip items whose image task cannot be added
			}
		}
	}

	/**
	 * Queues one image by URL; its completion triggers the same grid redraw, with index 0.
	 */
	public void addImageTask(String url)
	{
		imgeUtil.addTask(new NLoadImageInfo(url, new NImageUtilEx.OnImageLoadListener()
		{
			@Override
			public void onLoadOver(NLoadImageInfo info)
			{
				NMessageUtil.sendMessage(myHandler, MSG_GET_PIC_OVER, 0);
			}
		}));
	}

	public void showBarcodeScanView()
	{
		Intent intent = new Intent(getActivity(), AGBarcodeActivity.class);
		startActivityForResult(intent, REQ_BARCODE_SCAN);
	}

	/**
	 * One adapter serves all three drop-down menus; rbIndex, set in onClick before the menu is
	 * prepared, decides which list it counts, returns and draws.
	 */
	private BaseAdapter catAdapter = new BaseAdapter()
	{
		@Override
		public int getCount()
		{
			switch (rbIndex)
			{
				case 0:
					return arealist.size();
				case 1:
					return catlist.size();
				case 2:
					return orderlist.size();
				default:
					return 0;
			}
		}

		@Override
		public Object getItem(int position)
		{
			switch (rbIndex)
			{
				case 0:
					return arealist.get(position);
				case 1:
					return catlist.get(position);
				case 2:
					return orderlist.get(position);
				default:
					return null;
			}
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			if (view == null)
			{
				view = View.inflate(getActivity(), R.layout.drop_list_item, null);
			}
			TextView tv = (TextView) view.findViewById(R.id.city_list_item_name);
			// Item text is forced to white on every bind.
			tv.setTextColor(0xFFFFFFFF);
			switch (rbIndex)
			{
				case 0:
					tv.setText(arealist.get(position).getName());
					break;
				case 1:
					tv.setText(catlist.get(position).getName());
					break;
				case 2:
					tv.setText(orderlist.get(position).getName());
					break;
			}
			return view;
		}

	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_loveshop_one_scan:
				showBarcodeScanView();
				break;
			case R.id.main_loveshop_one_city:
				startActivityForResult(new Intent(getActivity(), AGCitySelectActivity.class), REQ_CITY);
				break;
			case R.id.main_loveshop_bt_search:
				showSearchBar();
				break;
			case R.id.home_store_rb_area:
				rbIndex = 0;
				// The popup is as wide as the tapped filter button and as tall as its content.
				menu.prepare(v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, catAdapter);
				menu.show(v);
				break;
			case R.id.home_store_rb_cat:
				rbIndex = 1;
				menu.prepare(v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, catAdapter);
				menu.show(v);
				break;
			case R.id.home_store_rb_sort:
				rbIndex = 2;
				menu.prepare(v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, catAdapter);
				menu.show(v);
				break;
		}
	}

	public void showSearchBar()
	{
		// Toggles the search bar: if shown, it slides up 100 pixels and is hidden; if hidden, it
		// is shown, slides down into place and gets fresh listeners.
		if (view_search.getVisibility()	== View.VISIBLE)
		{
			TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -100.0f);
			animation.setDuration(300);
			animation.setFillBefore(true);
			view_search.startAnimation(animation);
			// The view is hidden right after the animation starts.
			view_search.setVisibility(View.GONE);
		}
		else
		{
			et.setText("");
			view_search.setVisibility(View.VISIBLE);
			TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, -100.0f, 0.0f);
			animation.setDuration(300);
			animation.setFillBefore(true);
			view_search.startAnimation(animation);
			// Search needs a current city and a non-empty key; a valid key opens the search screen
			// with it as the "key" extra and hides the bar.
			search_bt.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (myApp.getCurrentCity() == null)
					{
						NToast.showLong(getActivity(), "请先选择城市");
						view_search.setVisibility(View.GONE);
					}
					else
					{
						String key = et.getText().toString();
						if (key == null || key.length() == 0)
						{
							NToast.showShort(getActivity(), "请输入搜索条件");
						}
						else
						{
							if (cIndex == 0)
							{
								Intent intent = new Intent(getActivity(), AGStoreSearchActivity.class);
								intent.putExtra("key", key);
								startActivity(intent);
							}
							view_search.setVisibility(View.GONE);
						}
					}
				}
			});
			// Tapping the empty area below the bar closes it without searching.
			search_view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					view_search.setVisibility(View.GONE);
				}
			});
			
			// The hint depends on cIndex; for any value other than 0 or 2 the previous hint stays.
			if (cIndex == 0)
			{
				et.setHint("输入商家名称");
			}
			else if(cIndex == 2)
			{
				et.setHint("输入商家活动名称");
			}
		}
	}

	private class StoreListAdapter extends BaseAdapter
	{
		class ViewHolder
		{
			public TextView tv = null;
			public TextView tvDis = null;
			public TextView tvSale = null;
			public NImageViewEx imageView = null;
		}

		/**
		 * Whatever list setList last gave; the adapter keeps a reference to it and does not copy
		 * it.
		 */
		private SafeList<NStoreInfo> list = new SafeList<NStoreInfo>();
		
		@Override
		public View getView(int position, View cv, ViewGroup parent)
		{
			ViewHolder h;
			if (cv == null)
			{
				cv = View.inflate(getActivity(), R.layout.home_store_info_item, null);
				h = new ViewHolder();
				h.tv = (TextView) cv.findViewById(R.id.home_store_info_tv_name);
				h.tvDis = (TextView) cv.findViewById(R.id.home_store_info_tv_dis);
				h.tvSale = (TextView) cv.findViewById(R.id.home_store_info_tv_sale);
				h.imageView = (NImageViewEx) cv.findViewById(R.id.home_store_info_iv_card);
				cv.setTag(h);
			}
			else
			{
				h = (ViewHolder) cv.getTag();
			}
			// position indexes the adapter's own list, so it must be the list the grid was last
			// told about through notifyDataSetChanged.
			NStoreInfo info = list.get(position);
			h.tv.setText(info.getName());
			h.tvDis.setText(NApplication.formatDistance(info.getDistance().toString()));
			h.tvSale.setText(info.getSale_p());
			// When no bitmap is returned yet, a placeholder card is drawn; the redraw after the
			// download calls loadImageEx again for the real logo.
			Bitmap bmp = imgeUtil.loadImageEx(myApp, info.getLogo());
			if (bmp != null)
			{
				h.imageView.setImageBitmapWidthAjust(bmp);
			}
			else
			{
				h.imageView.setImageResourceWidthAjust(R.drawable.card_temp);
			}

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
			return list.get(position);
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		public SafeList<NStoreInfo> getList()
		{
			return list;
		}

		/**
		 * Only swaps the reference; callers must call notifyDataSetChanged afterwards, as the
		 * handler and refresh code do.
		 */
		public void setList(SafeList<NStoreInfo> list)
		{
			this.list = list;
		}

	}

	/**
	 * Scan icon in the header; a tap on it opens the barcode scanner through onClick.
	 */
	private ImageView main_loveshop_scan;
}
