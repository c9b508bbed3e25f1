package com.lorrarel.hua.activity.offline;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.MyLocationOverlay;
import com.amap.mapapi.map.Projection;
import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NPopupMenu;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.NStoreInfo;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetModule;

import java.util.ArrayList;

/**
 * The Class AGItoStoreMapActivity.
 */
public class AGItoStoreMapActivity extends MapActivity {

	/**
	 * Posted by the loading threads when NNetModule reports a non-zero error code. The handler
	 * then drops a pin for every located store in storeList.
	 */
	private static final int MSG_GET_OVER = 1;
	
	/** The map view. */
	private MapView mapView = null;
	
	/** The map controller. */
	private MapController mapController = null;
	
	/** The my app. */
	private NApplication myApp = null;
	
	/** The host overlay. */
	private HostOverlays hostOverlay = null;
	
	/** The compass. */
	private MyLocationOverlay compassOverlay = null;

	/** 查出的全部商家结果 The store list. */
	private SafeList<NStoreInfo> storeList = null;
	
	/** 类别或推荐 The catagory item. */
	private NStoreInfo catagoryItem = null;
	
	/** 用于单个显示 The single store. */
	private NStoreInfo singleStore = null;

	/** The p dialog. */
	private ProgressDialog pDialog = null;

	/** 列表后信息 The tv info. */
	private TextView tvInfo = null;
	
	/** The pop view. */
	private View popView = null;
	
	/** The menu. */
	private NPopupMenu menu = null;
	
	/** The page. */
	private Integer page = 1;
	
	/** The is all map mode. */
	private boolean isAllMapMode = false;
	
	/** The order. */
	private String order = "popularity";

	// 打点相关

	/** The my height. */
	private float myHeight = 0;
	
	/** The normal height. */
	private float normalHeight = 0;

	/** The sq id. */
	private String sqId = "null";
	
	/** The my pin index. */
	private int myPinIndex = 0;
	
	/** The my pin. */
	private Drawable[] myPin = new Drawable[1];

	/**
	 * On create.
	 *
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_to_store_map_layout);
		myApp = (NApplication) getApplication();
		NApplication.getInstance().addActivity(this);

		tvInfo = (TextView) findViewById(R.id.its_map_tv_info);

		Intent intent = getIntent();
		// In single-store mode the store comes from the application. Otherwise the sq, order and
		// mapmode extras replace the field defaults; getStringExtra gives null for a missing
		// extra.
		if (intent.getBooleanExtra("singlestore", false)) {
			singleStore = myApp.getCurrentStore();
		} else {
			sqId = intent.getStringExtra("sq");
			order = intent.getStringExtra("order");
			isAllMapMode = intent.getBooleanExtra("mapmode", false);
			tvInfo.setVisibility(View.VISIBLE);
		}
		
		pDialog = new ProgressDialog(this);

		init();

		// This runs after init(), so this listener replaces btOnClickListener on the back button.
		// Both of them finish the activity.
		findViewById(R.id.its_map_bt_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * On pause.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The compass and location updates that init() enabled stop while the map is not shown.
		compassOverlay.disableCompass();
		compassOverlay.disableMyLocation();
	}

	/**
	 * On resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		compassOverlay.enableCompass();
		compassOverlay.enableMyLocation();
	}

	/**
	 * Inits the.
	 */
	private void init() {
		mapView = (MapView) findViewById(R.id.its_map_mapview);
		mapController = mapView.getController();

		// Bounds are set to the intrinsic size. normalHeight keeps the pin height so the popup can
		// be lifted above the pin's tip.
		Drawable pin = getResources().getDrawable(R.drawable.pin);

		int h = pin.getIntrinsicHeight();
		int w = pin.getIntrinsicWidth();
		pin.setBounds(0, 0, w, h);
		normalHeight = pin.getIntrinsicHeight();

		/**
		 * 创建一个HostOverlays实例
		 */
		hostOverlay = new HostOverlays(mapController, pin, myApp);

		myPin[0] = getResources().getDrawable(R.drawable.my_loc);
		h = myPin[0].getIntrinsicHeight();
		w = myPin[0].getIntrinsicWidth();
		myPin[0].setBounds(0, 0, w, h);
		myHeight = myPin[0].getIntrinsicHeight();

		// Overlays are added in this order: location and compass first, then the store pins.
		compassOverlay = new NMyLocationOverlay(this, mapView);

		compassOverlay.enableCompass();
		compassOverlay.enableMyLocation();

		mapView.getOverlays().add(compassOverlay);
		mapView.getOverlays().add(hostOverlay);
		// populate() runs on the empty list so the overlay is ready before its first draw.
		hostOverlay.refresh();

		// The gravity puts the popup's bottom centre on its geo point. It stays hidden until a pin
		// is tapped or message 10000 arrives.
		popView = getLayoutInflater().inflate(R.layout.map_pop_layout, null);
		mapView.addView(popView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		popView.setVisibility(View.GONE);

		// showPop() uses these two views, so they must be set before any pin can be tapped.
		hostOverlay.mapView = mapView;
		hostOverlay.popView = popView;

		// 放大缩小控件
		mapView.setBuiltInZoomControls(true);

        // 不是单个商家显示
		if (singleStore == null) {
			// List mode starts empty. Pins are drawn from this list when MSG_GET_OVER arrives.
			storeList = new SafeList<NStoreInfo>();
		} else// 显示单个商家
		{
			// Degrees are scaled to microdegrees and truncated by the int cast. For example, 39.9
			// becomes 39900000.
			GeoPoint p = new GeoPoint((int) (singleStore.latitudeToDouble() * 1e6),(int) (singleStore.longitudeToDouble() * 1e6));
			MapOverlayItem item = new MapOverlayItem(false, p,singleStore.getName(),singleStore.getAddress(), normalHeight);
			item.setInfo(singleStore);
			hostOverlay.addOverlay(item);

			mapController.animateTo(p);
			// The 200 ms delay lets animateTo start before the handler sets zoom 14 and places the
			// popup over this item.
			NMessageUtil.sendMessage(myHandler, 10000, item, 200);
			
		}
		
		findViewById(R.id.its_map_bt_back).setOnClickListener(btOnClickListener);
		if (singleStore != null)
		{
			findViewById(R.id.its_map_tv_title_mode).setVisibility(View.GONE);
			TextView tv = (TextView) findViewById(R.id.its_map_tv_title);
			tv.setText(singleStore.getName());

			findViewById(R.id.its_map_ll_page).setVisibility(View.GONE);

		} else {
			findViewById(R.id.its_map_ll_title_parent).setOnClickListener(btOnClickListener);
			TextView tv = (TextView) findViewById(R.id.its_map_tv_title);
			// Nothing hands list mode a category, so without one the title stays empty.
			if (catagoryItem != null)
				tv.setText(catagoryItem.getName());

			findViewById(R.id.its_map_bt_pre).setOnClickListener(btOnClickListener);
			findViewById(R.id.its_map_bt_next).setOnClickListener(btOnClickListener);
			
		}
		findViewById(R.id.its_map_bt_city).setOnClickListener(btOnClickListener);

	}
	
	

	/** 按钮监听者 The bt on click listener. */
	private View.OnClickListener btOnClickListener = new View.OnClickListener() {

		/**
		 * On click.
		 *
		 * @param v the v
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.its_map_bt_back:
				finish();
				break;

			case R.id.its_map_ll_title_parent:
				// menu is never assigned, so the tap opens nothing.
				if (menu != null)
					menu.show();
				break;

			case R.id.its_map_bt_city:
				try
				{
					// Having no location info yet, or any exception, leaves the map where it is.
					if (myApp.getMyInfo().isLocSuccess())
						mapController.animateTo(myApp.getMyInfo().getLocationInfo().getGeoPoint());
				}
				catch(Exception e)
				{
					
				}
				break;

			case R.id.its_map_bt_pre:
				// Page never drops below 1. Changing page empties both the store list and the
				// pins.
				if (page > 1) {
					page--;
					storeList.clear();
					hostOverlay.clear();
				}
				break;
			case R.id.its_map_bt_next:
				// A page with fewer than 10 stores counts as the last one. The handler uses the
				// same threshold when it picks the next-page icon.
				if (storeList.size() >= 10) {
					page++;
					storeList.clear();
					hostOverlay.clear();
				}
				break;
			default:
				break;
			}
		}
	};

	/** 菜单监听者 The on menu listener. */
	private NPopupMenu.OnMenuItmSelectListener onMenuListener = new NPopupMenu.OnMenuItmSelectListener() {

		/**
		 * On select.
		 *
		 * @param itemId the item id
		 * @param tag the tag
		 */
		@Override
		public void onSelect(int itemId, Object tag) {
			switch (itemId) {
			case 1:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * On activity result.
	 *
	 * @param requestCode the request code
	 * @param resultCode the result code
	 * @param data the data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	// 获取所有的商家

	/**
	 * Do get all store.
	 *
	 * @param api the api
	 * @param type the type
	 */
	public void doGetAllStore(final SafeList<NStoreInfo> api, final String type) {
			pDialog.setMessage("正在加载中");
			pDialog.show();
			// The network work runs off the main thread. The UI is touched only through myHandler:
			// error code 0 posts NET_ERROR, and any other code posts MSG_GET_OVER.
			new Thread() {
				@Override
				public void run() {
					new NNetModule();
					if (NNetModule.getErrorCode() == 0) {
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					} else {
						myHandler.sendEmptyMessage(MSG_GET_OVER);
					}
				}

			}.start();
		
	}
	
	public void doGetAllStore(final SafeList<NStoreInfo> api, final double latitude, final double longitude, final String type){
		// 1000 for both coordinates marks "no position" and falls back to the type-only overload.
		// Real latitudes lie within ±90, so a true coordinate cannot match.
		if(latitude == 1000 && longitude == 1000){
			doGetAllStore(api, type);
		}else{
			pDialog.setMessage("正在加载中...");
			pDialog.show();
			new Thread() {
				@Override
				public void run() {
					new NNetModule();
					if (NNetModule.getErrorCode() == 0) {
						NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
					} else {
						myHandler.sendEmptyMessage(MSG_GET_OVER);
					}
				}
			}.start();
		}
	}

	/** Handler，用于切换UI. */
	private Handler myHandler = new Handler() {

		/**
		 * Handle message.
		 *
		 * @param msg the msg
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == NNet.NET_ERROR) {
				pDialog.dismiss();
				Toast.makeText(AGItoStoreMapActivity.this, "网络连接错误", Toast.LENGTH_LONG).show();
			} else if (msg.what == MSG_GET_OVER) {// 显示点
				// Stores without a location are skipped, so the pin count can be smaller than
				// storeList.size().
				for (int i = 0; i < storeList.size(); i++) {
					NStoreInfo store = storeList.get(i);
					if (store.hasLocation()) {
						GeoPoint point = new GeoPoint((int) (store.latitudeToDouble() * 1e6),
								(int) (store.longitudeToDouble() * 1e6));
						MapOverlayItem item = new MapOverlayItem(false, point,
								store.getName(), store.getAddress(),
								normalHeight);
						item.setInfo(store);
						hostOverlay.addOverlay(item);
					}
				}
				pDialog.dismiss();

				// 缩放到两倍于全部点的跨度
				mapController.zoomToSpan(hostOverlay.getLatSpanE6() * 2,
						hostOverlay.getLonSpanE6() * 2);
				// The map first zooms to twice the pin span; for example, pins spread over 50000
				// microdegrees ask for 100000. It then re-centres on the user. If that fails, or
				// there is no location yet, the span-centred view stays.
				try
				{
					if (myApp.getMyInfo().isLocSuccess())
						mapController.animateTo(myApp.getMyInfo().getLocationInfo().getGeoPoint());
				}
				catch(Exception e)
				{
				}

				// 上一页按钮
				if (page == 1) {
					((ImageView) findViewById(R.id.its_map_bt_pre)).setImageResource(R.drawable.pre_page_dark);
				} else {
					((ImageView) findViewById(R.id.its_map_bt_pre)).setImageResource(R.drawable.pre_page_red);
				}

				// 下一页按钮
				if (storeList.size() < 10) {
					((ImageView) findViewById(R.id.its_map_bt_next)).setImageResource(R.drawable.next_page_dark);
				} else {
					((ImageView) findViewById(R.id.its_map_bt_next)).setImageResource(R.drawable.next_page_red);
				}
				
			}else if(msg.what == 10000){
				// Zoom is set before projecting, so the pixel offset below matches the final
				// scale.
				mapController.setZoom(14);
				MapOverlayItem item = (MapOverlayItem) msg.obj;
				MapView.LayoutParams geoLP = (MapView.LayoutParams) popView.getLayoutParams();
				Point point = new Point();
				Projection pro = mapView.getProjection();
				pro.toPixels(item.getPoint(), point);
				
				// Screen y grows downward, so subtracting the pin height lifts the popup above the
				// pin. For example, y 300 with height 40 gives 260.
				point.y -= item.getDrawableHeight();
				
				// The offset point is converted back to a GeoPoint so the popup stays attached
				// while the map pans.
				geoLP.point = pro.fromPixels(point.x, point.y);
				
				TextView tvMsg = (TextView) popView.findViewById(R.id.map_pop_tv_msg);
				tvMsg.setText(item.getSnippet());
				TextView tvTitle = (TextView) popView.findViewById(R.id.map_pop_tv_title);
				tvTitle.setText(item.getTitle());
				
				popView.setVisibility(View.VISIBLE);
				mapView.updateViewLayout(popView, geoLP);
			}

		}
	};

	/**
	 * 不显示路线.
	 *
	 * @return false
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The Class HostOverlays.
	 */
	class HostOverlays extends ItemizedOverlay<OverlayItem> {

		/** The overlay items. */
		private ArrayList<OverlayItem> overlayItems = new ArrayList<OverlayItem>();

		/** The controller. */
		private MapController controller = null;

		/** The pop view. */
		public View popView = null;

		/** The map view. */
		public MapView mapView;

		/** The marker. */
		public Drawable marker = null;

		public HostOverlays(MapController mapController, Drawable defaultMarker,
				NApplication na) {
			// boundCenterBottom puts each pin's bottom centre on its geo point.
			super(boundCenterBottom(defaultMarker));

			this.marker = defaultMarker;

			controller = mapController;
		}

		/**
		 * Creates the item.
		 *
		 * @param i the i
		 * @return the overlay item
		 */
		@Override
		protected OverlayItem createItem(int i) {

			// populate() calls this for every index from 0 to size()-1.
			return overlayItems.get(i);
		}

		/**
		 * Size.
		 *
		 * @return the int
		 */
		public int size() {
			// Must match overlayItems, because populate() uses it to bound createItem().
			return overlayItems.size();
		}
		
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);
		}

		/**
		 * 显示地图上显示的店铺名称栏
		 *
		 * @param item the item
		 */
		private void showPop(MapOverlayItem item) {
			// Same placement as message 10000: the popup is anchored one pin height above the
			// item.
			MapView.LayoutParams geoLP = (MapView.LayoutParams) popView.getLayoutParams();
			Point point = new Point();
			Projection pro = mapView.getProjection();
			pro.toPixels(item.getPoint(), point);
			
			point.y -= item.getDrawableHeight();

			geoLP.point = pro.fromPixels(point.x, point.y);

			TextView tvMsg = (TextView) popView.findViewById(R.id.map_pop_tv_msg);
			tvMsg.setText(item.getSnippet());

			TextView tvTitle = (TextView) popView.findViewById(R.id.map_pop_tv_title);
			tvTitle.setText(item.getTitle());

			popView.setVisibility(View.VISIBLE);
			mapView.updateViewLayout(popView, geoLP);
		}
		
		/**
		 * On tap.
		 *
		 * @param i the i
		 * @return true, if successful
		 */
		@Override
		protected boolean onTap(int i) {
			// The cast holds because addOverlay only accepts MapOverlayItem. The user's own item
			// neither pans nor shows a popup, but still consumes the tap.
			MapOverlayItem item = (MapOverlayItem) overlayItems.get(i);
			if (!item.isMySelf()) {
				controller.animateTo(item.getPoint());
				showPop(item);
			}
			return true;
		}
		
		/**
		 * On tap.
		 *
		 * @param point the point
		 * @param mapView the map view
		 * @return true, if successful
		 */
		@Override
		public boolean onTap(GeoPoint point, MapView mapView) {
			// The popup is hidden first. If super then finds a pin under the tap, onTap(int) shows
			// it again.
			popView.setVisibility(View.GONE);
			return super.onTap(point, mapView);
		}

		/**
		 * Adds the overlay.
		 *
		 * @param overlay the overlay
		 */
		public void addOverlay(MapOverlayItem overlay) {
			// 载入Item
			overlayItems.add(overlay);
			// 放置所有Item
			populate();
		}

		/**
		 * Refresh.
		 */
		public void refresh() {
			// 放置所有Item
			populate();
		}

		/**
		 * Clear.
		 */
		public void clear() {
			// 清除Item
			overlayItems.clear();
			// 放置所有Item
			populate();
		}

	}

	/** 用于储存地图点的关键信息 The Class MapOverlayItem. */
	class MapOverlayItem extends OverlayItem {

		/** The is my self. */
		private boolean isMySelf = false;
		
		/** The info. */
		private Object info = null;
		
		/** The drawable height. */
		private float drawableHeight = 0;

		/**
		 * Instantiates a new map overlay item.
		 *
		 * @param isMe the is me
		 * @param geoPoint the geo point
		 * @param title the title
		 * @param snippet the snippet
		 * @param dHeight the d height
		 */
		public MapOverlayItem(boolean isMe, GeoPoint geoPoint, String title,
				String snippet,float dHeight) {
			super(geoPoint, title, snippet);
			isMySelf = isMe;
			setDrawableHeight(dHeight);
		}

		/**
		 * Sets the info.
		 *
		 * @param isStore the is store
		 * @param storeInfo the store info
		 */
		public void setInfo(boolean isStore, Object storeInfo) {
			// isMySelf is the inverse of isStore. setInfo(Object) leaves isMySelf unchanged.
			isMySelf = !isStore;

			info = storeInfo;
		}

		/**
		 * Checks if is my self.
		 *
		 * @return true, if is my self
		 */
		public boolean isMySelf() {
			return isMySelf;
		}

		/**
		 * Sets the my self.
		 *
		 * @param isMySelf the new my self
		 */
		public void setMySelf(boolean isMySelf) {
			this.isMySelf = isMySelf;
		}

		/**
		 * Gets the info.
		 *
		 * @return the info
		 */
		public Object getInfo() {
			return info;
		}

		/**
		 * Sets the info.
		 *
		 * @param info the new info
		 */
		public void setInfo(Object info) {
			this.info = info;
		}

		/**
		 * Gets the drawable height.
		 *
		 * @return the drawable height
		 */
		public float getDrawableHeight() {
			return drawableHeight;
		}

		/**
		 * Sets the drawable height.
		 *
		 * @param drawableHeight the new drawable height
		 */
		public void setDrawableHeight(float drawableHeight) {
			this.drawableHeight = drawableHeight;
		}

	}

	/** The Class NMyLocationOverlay. */
	class NMyLocationOverlay extends MyLocationOverlay {

		/** The paints. */
		Paint outlinePaint = new Paint(), fillPaint = new Paint();
		
		/** The dp. */
		int dp = 0;
		
		/** The is minus. */
		boolean isMinus = true;

		/**
		 * Instantiates a new nmy location overlay.
		 *
		 * @param context the context
		 * @param mapView the map view
		 */
		public NMyLocationOverlay(Context context, MapView mapView) {
			super(context, mapView);
			outlinePaint.setAntiAlias(true);
			fillPaint.setAntiAlias(true);
			// The outline is opaque blue. The fill is light blue with alpha 48 of 255, about 19%
			// opacity.
			outlinePaint.setColor(Color.BLUE);
			outlinePaint.setStyle(Paint.Style.STROKE);
			fillPaint.setColor(Color.argb(48, 144, 215, 236));
			fillPaint.setStyle(Paint.Style.FILL);
		}

		/**
		 * Draw.
		 *
		 * @param canvas the canvas
		 * @param mapView the map view
		 * @param shadow the shadow
		 * @param when the when
		 * @return true, if successful
		 */
		@Override
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
				long when) {
			return super.draw(canvas, mapView, shadow, when);
		}

		/**
		 * On location changed.
		 *
		 * @param location the location
		 */
		@Override
		public void onLocationChanged(Location location) {
			super.onLocationChanged(location);

		}

	}

}
