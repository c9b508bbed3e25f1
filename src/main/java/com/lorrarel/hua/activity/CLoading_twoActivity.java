/*
 * Splash screen. A worker thread fetches the launch-image URL into resulturl and posts either
 * NET_ERROR or MSG_GET_STORE_OVER to myHandler. The success message queues a download task through
 * imgeUtil, and its completion message redraws the image from the cache. Separately, a one-second
 * timer starts CFragmentBottomTab whether or not the network work has finished.
 */
package com.lorrarel.hua.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.Window;

import com.lorrarel.hua.activity.helper.NImageUtilEx;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.CMainPic;
import com.lorrarel.hua.module.NLoadImageInfo;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetShopSpec;

/**
 * 欢迎界面
 *
 */
public class CLoading_twoActivity extends Activity {

	private static final int MSG_GET_STORE_OVER = 2; // 启动图获取完成的消息
	private static final int MSG_GET_IMG_OVER = 3; // 启动图载入完成的消息
	
	private SafeList<CMainPic> mlist;
	private String resulturl;
	private NApplication myApp = null;	
	private NImageUtilEx imgeUtil = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT>9) {		
			   StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			   StrictMode.setThreadPolicy(policy);
			  }
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.avtivity_loading_two);

		myApp = (NApplication)getApplication();
		NApplication.getInstance().addActivity(this); //使用统一管理
		imgeUtil = new NImageUtilEx(myApp);
		
		final NImageViewEx loadimg = (NImageViewEx) findViewById(R.id.loading_img_two);

		//启动图地址在工作线程中获取
		new Thread() {
			public void run() {
		NNetShopSpec net = new NNetShopSpec();
		// An error code of 0 means failure here; resulturl is then still used below for the cache
		// lookup.
		resulturl = net.doGetLoadPic("");
		
		if (NNetShopSpec.getErrorCode() == 0) {
			NMessageUtil.sendMessage(myHandler, NNet.NET_ERROR);
		}else{
			NMessageUtil.sendMessage(myHandler, MSG_GET_STORE_OVER);
		}
		
		// Shows whatever is already cached for the URL right away, or the placeholder drawable;
		// the MSG_GET_IMG_OVER path replaces it once the download finishes.
		runOnUiThread(new Runnable() {
			public void run() {
		Bitmap bmp = imgeUtil.loadImageEx(myApp,resulturl);
		
		if (bmp != null) {
				loadimg.setImageBitmapWidthAjust(bmp);
			} else {
				loadimg.setImageResourceWidthAjust(R.drawable.card_temp);
			}
			}
		});
			}
		}.start();
		
		// This activity does not call finish here, so it is left in place after CFragmentBottomTab
		// starts.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(CLoading_twoActivity.this, CFragmentBottomTab.class);
				startActivity(intent);
			}
		}, 1000);
	}
	
	/**
	 * 添加一个任务并启动 
	 * @param idx
	 */
	private void initImg(Integer idx, int start_pos)
	{
		try {
			imgeUtil.addTask(new NLoadImageInfo(resulturl, new NImageUtilEx.OnImageLoadListener() {
				
				@Override
				public void onLoadOver(NLoadImageInfo info) {
					NMessageUtil.sendMessage(myHandler, MSG_GET_IMG_OVER, idx);
				}
			}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * handle message
	 */
	private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_GET_STORE_OVER:
				initImg((Integer)msg.obj, 0);
				break;
			case MSG_GET_IMG_OVER: //载入的启动图显示出来
				Bitmap bmp = imgeUtil.loadImageEx(myApp, resulturl);
				if (bmp != null) {
					((NImageViewEx) findViewById(R.id.loading_img_two)).setImageBitmapWidthAjust(bmp);
				}
				break;
				
			case NNet.NET_ERROR:
				NToast.showShort(CLoading_twoActivity.this, "网络连接错误");
			    break;
			}
		}
			
	};
	
	/**
	 * 添加图片载入任务
	 * 
	 * @param url 图片地址
	 */
	public void addImageTask(String url) {

		// Same as initImg but takes any URL and always sends 0 as the message object.
		imgeUtil.addTask(new NLoadImageInfo(url,
				new NImageUtilEx.OnImageLoadListener() {
					@Override
					public void onLoadOver(NLoadImageInfo info) {
						NMessageUtil.sendMessage(myHandler, MSG_GET_IMG_OVER, 0);
					}
				}));

	}
	
}
