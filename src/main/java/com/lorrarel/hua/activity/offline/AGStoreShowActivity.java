/*
 * Shows one store's details, starting from the store the application marks as current. The text
 * fields are filled at once, and fuller details are fetched on a worker thread that posts
 * MSG_GET_OVER to myHandler. The handler refreshes the text and starts loading the big logo, whose
 * loader callbacks drive the circular progress bar. It also starts LoadPictureThread, which caches
 * each photo and posts MSG_GET_OVER_PICTURE so the gallery redraws. The same myItem object is read
 * by the UI thread and by both worker threads.
 */
package com.lorrarel.hua.activity.offline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrarel.hua.activity.AGPictureExplorer;
import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NCircleProgressBar;
import com.lorrarel.hua.activity.helper.NImageUtil;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.httputil.NImageLoader;
import com.lorrarel.hua.module.NStoreInfo;
import com.lorrarel.hua.module.PhotoInfo;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetModule;

/**
 * 贵宾会门店详情页。从线下传递过来NStoreInfo
 */
public class AGStoreShowActivity extends Activity {
	/**
	 * Guards alignGalleryToLeft so the gallery margin is set only on the first
	 * MSG_GET_OVER_PICTURE; later photos do not shift it again.
	 */
	public boolean isInit = false;
	/**
	 * Message codes posted to myHandler by worker threads and loader callbacks. They must differ
	 * from NNet.NET_ERROR, because a switch cannot hold two equal case labels.
	 */
	private static final int MSG_GET_OVER = 1;
	private static final int MSG_GET_OVER_PICTURE = 2;
	private static final int MSG_LOAD_CARD_OVER = 4;
	private static final int MSG_LOAD_CARD_START = 5;
	private static final int MSG_LOAD_CARD_ONSTART = 6;
	private static final int MSG_LOAD_CARD_ONLOAD = 7;
	private static final int MSG_LOAD_CARD_FINISH = 8;
	private Gallery gallery;
	private NStoreInfo myItem = null;
	private NApplication myApp = null;
	private ProgressDialog pDialog = null;// 进度框
	private NCircleProgressBar progressBar = null;

	/**
	 * Drawable returned by NImageLoader.loadImage in onGet; it is put into the logo view when
	 * MSG_LOAD_CARD_FINISH arrives.
	 */
	BitmapDrawable logo = null;

	/**
	 * 按钮监听
	 */
	private View.OnClickListener clkListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_item_bt_back:
				finish();
				break;
			case R.id.ms_show_detail_bt_dial:
				doDial();
				break;
			case R.id.ms_show_detail_tv_address: {
				if (myItem.hasLocation()) {
					Intent in = new Intent(AGStoreShowActivity.this, AGItoStoreMapActivity.class);
					in.putExtra("singlestore", true);
					startActivity(in);
				} else {
					Toast.makeText(AGStoreShowActivity.this, "该店铺没有GPS信息，无法查看地图", Toast.LENGTH_LONG).show();
				}
			}
				break;
			case R.id.ms_show_detail_iv_logo:
			case R.id.gallery_show_vip_store:
			default:
				// The photo list goes through the application object; no "index" extra is set
				// here, unlike the gallery item click.
				myApp.setPhotoInfos(myItem.getPhotos());
				Intent in = new Intent(AGStoreShowActivity.this, AGPictureExplorer.class);
				startActivity(in);
				break;
			}
		}
	};

	/**
	 * 本地图片显示
	 */
	private BaseAdapter imageAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return myItem.getPhotos().size();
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
			if (convertView == null) {
				convertView = new NImageViewEx(AGStoreShowActivity.this);
				convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// Each call decodes the photo from external storage. Until LoadPictureThread has
			// cached it, bmp is null, so a new view stays empty and a recycled view keeps its
			// previous image.
			if (myItem != null && myItem.getPhotos() != null) {
				PhotoInfo info = myItem.getPhotos().get(position);
				Bitmap bmp = NImageUtil.getInstance().loadImageFromExternalStorage(myApp, info.url);
				if (bmp != null) {
					((NImageViewEx) convertView).setImageBitmapWidthAjustFixHeight(bmp);
				}
			} else {
				((NImageViewEx) convertView).setImageResourceWidthAjustFixHeight(R.drawable.logo);
			}
			return convertView;
		}
	};

	/**
	 * Built during activity construction on the main thread, so messages sent from worker threads
	 * run their UI updates there.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_GET_OVER:
				// MSG_GET_OVER is sent whether or not the fetch succeeded; msg.obj is not read, so
				// onGet runs and picture loading starts either way.
				pDialog.dismiss();
				onGet();
				// 加载图片
				new LoadPictureThread().start();
				break;
			case MSG_GET_OVER_PICTURE:
				// Arrives once per cached photo, so the gallery redraws as each photo becomes
				// available.
				imageAdapter.notifyDataSetChanged();
				alignGalleryToLeft(gallery);
				// 重置左右键
				refreshArrow();
				break;
			case MSG_LOAD_CARD_START:
				findViewById(R.id.ms_show_detail_ll_pb).setVisibility(View.VISIBLE);
				break;
			case MSG_LOAD_CARD_ONSTART:
				// The max is the total size from onStart, and each ONLOAD adds one chunk. For
				// example, max 2000 reached by four chunks of 500.
				progressBar.setMax((Integer) msg.obj);
				progressBar.setProgress(0);
				break;
			case MSG_LOAD_CARD_ONLOAD:
				progressBar.setProgress(progressBar.getProgress() + ((Integer) msg.obj).intValue());
				break;
			case MSG_LOAD_CARD_FINISH:
				findViewById(R.id.ms_show_detail_ll_pb).setVisibility(View.INVISIBLE);
				NImageViewEx iv = (NImageViewEx) findViewById(R.id.ms_show_detail_iv_logo);
				iv.setImageDrawableWidthAjust(logo);
				break;
			// Dismisses the loading dialog that doGetDetail showed and reports the failure.
			case NNet.NET_ERROR:
				pDialog.dismiss();
				NToast.showLong(AGStoreShowActivity.this, "网络连接错误");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (NApplication) getApplication();
		NApplication.getInstance().addActivity(this);
		// The caller must have set the current store before starting this activity; doGetDetail
		// later works on this same object.
		myItem = myApp.getCurrentStore();
		setContentView(R.layout.store_detail_layout);
		progressBar = (NCircleProgressBar) findViewById(R.id.ms_show_detail_pb);
		progressBar.startAngle = 270f;
		gallery = (Gallery) findViewById(R.id.gallery_show_vip_store);
		gallery.setAdapter(imageAdapter);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				refreshArrow();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				refreshArrow();
			}
		});
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("正在加载中...");
		// Must run after setContentView and before doGetDetail, so the fields already in myItem
		// show while the details load.
		init();
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myApp.setPhotoInfos(myItem.getPhotos());
				Intent in = new Intent(AGStoreShowActivity.this, AGPictureExplorer.class);
				in.putExtra("index", position);
				startActivity(in);
			}
		});
		doGetDetail();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Lights the left arrow at the first photo and the right arrow at the last. For example, with
	 * 5 photos showing positions 2 to 4, the left arrow is dark and the right is light.
	 */
	private void refreshArrow() {
		if (gallery.getFirstVisiblePosition() == 0) {
			((ImageView) findViewById(R.id.gallery_show_vip_store_left)).setImageResource(R.drawable.arrow_left_light);
		} else {
			((ImageView) findViewById(R.id.gallery_show_vip_store_left)).setImageResource(R.drawable.arrow_left_dark);
		}
		if (gallery.getLastVisiblePosition() == imageAdapter.getCount() - 1) {
			((ImageView) findViewById(R.id.gallery_show_vip_store_right)).setImageResource(R.drawable.arrow_right_light);
		} else {
			((ImageView) findViewById(R.id.gallery_show_vip_store_right)).setImageResource(R.drawable.arrow_right_dark);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 初始化界面 */
	private void init() {
		((NImageViewEx) findViewById(R.id.ms_show_detail_iv_logo)).setImageResourceWidthAjust(R.drawable.card_back_detail);
		findViewById(R.id.ms_show_detail_bt_dial).setOnClickListener(clkListener);
		findViewById(R.id.title_item_bt_back).setOnClickListener(clkListener);
		findViewById(R.id.ms_show_detail_bt_complain).setOnClickListener(clkListener);
		TextView tv = (TextView) findViewById(R.id.title_item_tv_title);
		tv.setText(myItem.getName());
		tv = (TextView) findViewById(R.id.ms_show_detail_tv_name);
		tv.setText(myItem.getName());
		tv = (TextView) findViewById(R.id.ms_show_detail_tv_salep);
		tv.setText(myItem.getSale_p());
		tv = (TextView) findViewById(R.id.ms_show_detail_tv_tel);
		tv.setText(myItem.getTel());
		tv = (TextView) findViewById(R.id.ms_show_detail_tv_address);
		tv.setText(myItem.getAddress());
		tv.setOnClickListener(clkListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 拨打电话 */
	private void doDial() {
		// Uses getDialTel rather than the displayed getTel; ACTION_DIAL only opens the dialer with
		// the number filled in.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + myItem.getDialTel()));
		startActivity(intent);
	}

	/**
	 * 获取门店详情
	 */
	private void doGetDetail() {
		pDialog.show();
		// The network call runs off the main thread; myItem is passed to doGetStoreById, and onGet
		// afterwards re-reads every field from that same object.
		new Thread() {
			@Override
			public void run() {
				NNetModule net = new NNetModule();
				Boolean result = net.doGetStoreById(myItem.getId(), myItem);
				NMessageUtil.sendMessage(myHandler, MSG_GET_OVER, result);
			}
		}.start();
	}

	/**
	 * Shifts the gallery left by half the container width plus half the first photo's width,
	 * scaled to the gallery height less 10dp.
	 */
	private void alignGalleryToLeft(Gallery gallery) {
		if (isInit) {
			return;
		} else {
			isInit = true;
		}
		// Example: container 480px, gallery height 210px, density 2, so dp2px(10) is 20. A 400x300
		// bitmap gives itemWidth 400*190/300 = 253, so the margin is 240+126 = 366 and the left
		// margin becomes -366. With no cached first photo, itemWidth stays 0 and the shift is half
		// the width.
		int margin = 0;
		int width = findViewById(R.id.gallery_show_vip_store_ll).getWidth();
		int itemWidth = 0;
		if (myItem != null && myItem.getPhotos() != null && myItem.getPhotos().size() > 0) {
			Bitmap bmp = NImageUtil.getInstance().loadImageFromExternalStorage(myApp, myItem.getPhotos().get(0).url);
			if (bmp != null) {
				itemWidth = (int) ((float) bmp.getWidth() * ((float) (gallery.getHeight() - dp2px(10)) / bmp.getHeight()));
			}
		}
		margin = width / 2 + itemWidth / 2;
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
		mlp.setMargins(-margin, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
	}

	/**
	 * 将dp转换为像素
	 * 
	 * @param dp
	 * @return
	 */
	public int dp2px(float dp) {
		float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density
		// 1.5 gives 4.5+0.5 = 5.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 创建好门店对象后界面回调函数
	 */
	private void onGet() {
		TextView tv = (TextView) findViewById(R.id.ms_show_detail_tv_remark);
		if (myItem.getRemark() != null) {
			tv.setText(myItem.getRemark());
		}
		tv = (TextView) findViewById(R.id.ms_show_detail_tv_name);
		tv.setText(myItem.getName());
		tv = (TextView) findViewById(R.id.ms_show_detail_tv_salep);
		tv.setText(myItem.getSale_p());
		tv = (TextView) findViewById(R.id.ms_show_detail_tv_tel);
		tv.setText(myItem.getTel());
		tv = (TextView) findViewById(R.id.ms_show_detail_tv_address);
		tv.setText(myItem.getAddress());
		// onFinish and onError both post MSG_LOAD_CARD_FINISH, so the progress layout is hidden
		// and logo is applied in both cases.
		logo = (BitmapDrawable) NImageLoader.loadImage(myApp, myItem.getBigLogo(), false, new NImageLoader.OnPictureLoadListener() {

			@Override
			public void onLoad(String url, Integer size) {
				NMessageUtil.sendMessage(myHandler, MSG_LOAD_CARD_ONLOAD, size);
			}

			@Override
			public void onFinish(String url, Integer totalSize) {
				NMessageUtil.sendMessage(myHandler, MSG_LOAD_CARD_FINISH);
			}

			@Override
			public void onError(String url, Integer complete) {
				NMessageUtil.sendMessage(myHandler, MSG_LOAD_CARD_FINISH);
			}

			@Override
			public void onStart(String url, Integer size) {
				NMessageUtil.sendMessage(myHandler, MSG_LOAD_CARD_ONSTART, size);
			}
		});
		myItem.getPhotos().size();
	}

	/**
	 * 加载图片的线程
	 * 
	 */
	class LoadPictureThread extends Thread {
		@Override
		public void run() {
			// Each photo is cached, then one redraw message is sent. An exception stops the loop,
			// and the remaining photos are not cached.
			if (myItem.getPhotos() != null) {
				try {
					for (PhotoInfo sub : myItem.getPhotos()) {
						NImageLoader.cacheImage(myApp, sub.url);
						NMessageUtil.sendMessage(myHandler, MSG_GET_OVER_PICTURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
