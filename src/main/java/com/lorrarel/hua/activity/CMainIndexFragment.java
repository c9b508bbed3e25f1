/*
 * Builds the mall home screen: a looping banner carousel, a category drop-down popup and an
 * eight-cell shortcut grid, most of whose entries launch other activities. onCreateView starts two
 * worker threads, one checking for an app update and one fetching the top banner list as JSON.
 * Both report back through myHandler on the UI thread, which shows the update dialog or refreshes
 * the carousel adapter. The banner thread fills the parallel arrays imageUrls and params, which
 * ImageAdapter reads by position modulo their length. The stored unique value gates signing in and
 * top-up, and onDestroy ends the whole process when the hosting activity finishes.
 */
package com.lorrarel.hua.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrarel.alipay.AGChargeActivity;
import com.lorrarel.hua.activity.download.CDownLoadActivity;
import com.lorrarel.hua.activity.helper.NDialogCanScroll;
import com.lorrarel.hua.activity.helper.NDialogPhoto;
import com.lorrarel.hua.activity.helper.NImageUtilEx;
import com.lorrarel.hua.activity.helper.NImageViewEx;
import com.lorrarel.hua.activity.helper.NMessageUtil;
import com.lorrarel.hua.activity.helper.NToast;
import com.lorrarel.hua.activity.main.left.CMainAdornhomeActivity;
import com.lorrarel.hua.activity.main.left.CMainBeauActivity;
import com.lorrarel.hua.activity.main.left.CMainClothesActivity;
import com.lorrarel.hua.activity.main.left.CMainDigitalActivity;
import com.lorrarel.hua.activity.main.left.CMainFoodActivity;
import com.lorrarel.hua.activity.main.left.CMainFootActivity;
import com.lorrarel.hua.activity.main.left.CMainMothBayActivity;
import com.lorrarel.hua.activity.partners.CPartnersListMainActivity;
import com.lorrarel.hua.activity.pay.CBlankPreActivity;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.httputil.NHttpUtil;
import com.lorrarel.hua.module.CMainPic;
import com.lorrarel.hua.module.NLoadImageInfo;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.myview.CircleFlowIndicator;
import com.lorrarel.hua.myview.DragGridBaseAdapter;
import com.lorrarel.hua.myview.ViewFlow;
import com.lorrarel.hua.netutil.NNet;
import com.lorrarel.hua.netutil.NNetSign;
import com.lorrarel.hua.netutil.NUpdateVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CMainIndexFragment extends Fragment{
	
	private NApplication myApp = null;
	private NImageUtilEx imgeUtil = null;
	/**
	 * Request code matched in onActivityResult; a result with this code and RESULT_OK fills
	 * mTextResult and mImageView.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	private ViewFlow viewFlow;
	private TextView mTextResult;	
	private ImageView mImageView;
	private NNetSign nns = null;
	private NUpdateVersion update = null;
	/**
	 * Banner entries parsed by the worker thread in onCreateView; that thread replaces the field
	 * with a new list before parsing.
	 */
	private SafeList<CMainPic> mlist;
	/**
	 * Preferences file "users", holding the "unique" value that is read at view creation and again
	 * on each grid click.
	 */
	private SharedPreferences s;
	private String unique;
	/**
	 * Parallel to params: entry i is a banner image URL, and params[i] is the goods URL opened
	 * when that banner is tapped. Both stay null until the banner thread fills them.
	 */
	private String[] imageUrls;
	private String[] params;
	private PopupWindow popupWindow;
	/**
	 * Message codes for myHandler; besides NNet.NET_ERROR, the switch does work only for
	 * MSG_GET_list_OVER, MSG_NEW_VER and MSG_NEW_VER_TWO.
	 */
	private static final int MSG_GET_list_OVER = 0;
	private static final int MSG_GET_STORE_OVER = 2;
	private static final int MSG_GET_PIC_OVER = 3;
	private static final int MSG_LOGIN_RET1= 6;
	private static final int MSG_NEW_VER = 5;
	private static final int MSG_NEW_VER_TWO = 7;
	private static final int MSG_FLAG_DISMISS = 1;
	
	
	/**
	 * Posts MSG_GET_PIC_OVER to myHandler when an image load finishes, leaving any view work to
	 * the handler.
	 */
	private NImageUtilEx.OnImageLoadListener listener = new NImageUtilEx.OnImageLoadListener()
	{
		@Override
		public void onLoadOver(NLoadImageInfo info) 
		{
			NMessageUtil.sendMessage(myHandler, MSG_GET_PIC_OVER);
		}
	};

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
   
    /**
     * Inflates main_index and starts the update and banner threads, then wires the carousel, menu
     * popup, two ad images and shortcut grid before returning the view. The carousel is set up
     * before its data arrives and is refreshed later by MSG_GET_list_OVER.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	 // On API levels above 9 the thread policy is relaxed to permit everything, so blocking
    	 // calls made on the UI thread, such as loadImage inside the adapters and the handler, are
    	 // not flagged by StrictMode.
    	 if (Build.VERSION.SDK_INT > 9) { 
 			 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); 
 			 StrictMode.setThreadPolicy(policy); 
 			  } 
    	 
		// The application is cast to NApplication; it supplies the image loader's context and, in
		// onDestroy, the location manager and config saving.
		myApp = (NApplication) getActivity().getApplication();
		imgeUtil = new NImageUtilEx(myApp);
		
		View parentView = inflater.inflate(R.layout.main_index, container, false);        
        // The update check starts before the banner fetch; its outcome arrives later as
        // MSG_NEW_VER_TWO.
        checkUpdate();        
        
        s = getActivity().getSharedPreferences("users", Context.MODE_PRIVATE);
	    // Null when no login has been stored; the grid click listener rereads this key, so a later
	    // login is picked up there.
	    unique = s.getString("unique", null);
	    	    
	    // 顶部广告在工作线程中获取, 取到后通知轮播图重取图片
	    new Thread() {
	    	public void run() {
	    try {
	    	// 初始化列表
			mlist  = new SafeList<CMainPic>();
			
			String url = String.format("http://www.mall.example/index.php?act=appindex&op=topAd");

			// String concatenation turns a null unique into the text "null" in the query.
			String url_unique = url + "&unique=" + unique;
			NHttpUtil util = NHttpUtil.open();
			// Blocking GET on this worker thread; the body is parsed as a JSON object whose
			// "result" array holds one object per banner.
			String ret = util.doGet(url_unique);
			
			try {					
				JSONObject root = new JSONObject(ret);
				JSONArray resultArray = root.getJSONArray("result");
				// Each element must carry "img", "type" and "param"; a missing key throws, the
				// inner catch prints it, and items added before that stay in mlist.
				for(int i = 0;i<resultArray.length();i++){
					CMainPic item = new CMainPic();
						JSONObject obj = resultArray.getJSONObject(i);
						item.setImg(obj.getString("img"));
						item.setType(obj.getString("type"));
						item.setParam(obj.getString("param"));
						mlist.add(item);
				}					
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		 
	    // Only the first five entries are used, matching setmSideBuffer(5). If any get throws, the
	    // exception is printed, imageUrls and params keep their previous values, and the message
	    // below is still sent.
	    try {
			if (mlist != null) {
			    String getimge_one = mlist.get(0).getImg();
			    String getimge_two = mlist.get(1).getImg();
			    String getimge_three = mlist.get(2).getImg();
			    String getimge_four = mlist.get(3).getImg();
			    String getimge_five = mlist.get(4).getImg();
			     
			    imageUrls = new String[]{getimge_one,getimge_two,getimge_three,getimge_four,getimge_five};
			    
			    String getparam_one = mlist.get(0).getParam();
			    String getparam_two = mlist.get(1).getParam();
			    String getparam_three = mlist.get(2).getParam();
			    String getparam_four = mlist.get(3).getParam();
			    String getparam_five = mlist.get(4).getParam();
			    
			    params = new String[]{getparam_one,getparam_two,getparam_three,getparam_four,getparam_five};
			    
			}else {
				NToast.showLong(getActivity(), "软件网络延迟，请稍后在打开");	
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Sent whether or not parsing succeeded, so the carousel redraws once this thread reaches
		// its end.
		NMessageUtil.sendMessage(myHandler, MSG_GET_list_OVER);
	    	}
	    }.start();
        
        viewFlow = (ViewFlow) parentView.findViewById(R.id.viewflow);
        viewFlow.setAdapter(new ImageAdapter(getActivity()));
        viewFlow.setmSideBuffer(5); // 实际图片数量
        CircleFlowIndicator indic = (CircleFlowIndicator) parentView.findViewById(R.id.viewflowindic);
        viewFlow.setFlowIndicator(indic);
        viewFlow.setTimeSpan(4500);
        // 5000 is a multiple of 5, so 5000 % 5 = 0 opens the carousel on imageUrls[0], leaving
        // thousands of positions to scroll in either direction.
        viewFlow.setSelection(5000); // 设置初始位置
        viewFlow.startAutoFlowTimer(); // 启动自动播放
       
        LinearLayout fenlei = (LinearLayout)parentView.findViewById(R.id.main_index_one_one);
        fenlei.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// getPopupWindow builds the popup on first use or after an overlay touch cleared
				// it; otherwise it dismisses the existing one, which is then shown again here.
				getPopupWindow();  
				popupWindow.showAsDropDown(v);	 
			}
		});
       
        // Opens CAdvertisementActivity, passing unique as it was read at view creation.
        ImageView img_advertisement = (ImageView)parentView.findViewById(R.id.main_four_img_advertisement_two);
                
        img_advertisement.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent img_advert = new Intent(getActivity(),CAdvertisementActivity.class);
				img_advert.putExtra("unique", unique);
				startActivity(img_advert);				
			}
		});
        
        ImageView img_pleasefans = (ImageView)parentView.findViewById(R.id.main_four_img_advertisement);
        
        img_pleasefans.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent img_plfans = new Intent(getActivity(),CMainFansActivity.class);
				startActivity(img_plfans);				
			}
		});
                
        // The three arrays are indexed together, and the loop below runs griddraw.length times, so
        // gridbg and gridtext need at least as many entries. Cell i gets background gridbg[i],
        // icon griddraw[i] and label gridtext[i], and its position picks the case in
        // ItemClickListener.
        int[] gridbg = new int[]{R.drawable.main_grid_one_bg,R.drawable.main_grid_two_bg,
        						 R.drawable.main_grid_three_bg,R.drawable.main_grid_four_bg,
        						 R.drawable.main_grid_five_bg,R.drawable.main_grid_six_bg,
        						 R.drawable.main_grid_seven_bg,R.drawable.main_grid_eight_bg};
        
        int[] griddraw = new int[]{R.drawable.main_grid_one_img, R.drawable.main_grid_two_img,
        						   R.drawable.main_grid_four_img, R.drawable.main_grid_three_img,
        						   R.drawable.main_grid_five_img, R.drawable.main_grid_six_img,
        						   R.drawable.main_grid_seven_img, R.drawable.main_grid_eight_img};
        
        String[] gridtext = new String[]{"每日签到","合作商","下载专区",
        								"预存款充值","精品区","超低抢购",
        								"积分兑换","酒店"};
       
             
        GridView gridview = (GridView) parentView.findViewById(R.id.gridview);
                
        // Each cell is a map with keys ItemBg, ItemImage and ItemText, which DragAdapter.getView
        // and ItemClickListener read back under the same names.
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < griddraw.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemBg", gridbg[i]);
            map.put("ItemImage", griddraw[i]);
            map.put("ItemText", gridtext[i]);            
            lstImageItem.add(map);
        }
        DragAdapter mDragAdapter = new DragAdapter(getActivity(), lstImageItem);
        gridview.setAdapter(mDragAdapter);    
        // A transparent selector removes the default press highlight so the cell backgrounds show
        // unchanged.
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridview.setOnItemClickListener(new ItemClickListener()); 
		return parentView;
	}
    
    /**
	 * 检查更新
	 */
	public void checkUpdate()
	{
		// Runs NUpdateVersion.doUpdate on a worker thread and stores the object in update for
		// showUpdateInfo to read. The dialog message is posted only when the static error code is
		// non-zero and doUpdate returned true.
		new Thread()
		{
			public void run() 
			{
				update = new NUpdateVersion();
				boolean isNewVersion = update.doUpdate();
				if(NUpdateVersion.getErrorCode() != 0 && isNewVersion)
				{
					NMessageUtil.sendMessage(myHandler, MSG_NEW_VER_TWO);
				}
			}
		}.start();
	}
	
	
	/**
	 * Returns the installed versionName, or null if the package lookup throws, in which case
	 * showUpdateInfo returns without showing anything.
	 */
	private String getVersionName()
	{
		String versionName = null;
		try
		{  
			PackageManager packageManager = getActivity().getPackageManager();  
			PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(),0);  
			versionName = packInfo.versionName;
		}catch(Exception e){}
		return versionName;
	}
	/**
	 * 显示更新信息
	 */
	private void showUpdateInfo()
	{
		String myver = getVersionName();
		if(myver == null)
			return;
		Log.v(myver,update.getVersion());
		// Versions are compared as integers after every dot is removed: installed "1.2.3" becomes
		// 123 and server "1.2.4" becomes 124, and 123 < 124 shows the dialog. Any other non-digit
		// character makes valueOf throw NumberFormatException.
		Integer myVerNumber = Integer.valueOf(myver.replace(".", ""));
		Integer newVerNumber = Integer.valueOf(update.getVersion().replace(".", ""));
		if(myVerNumber < newVerNumber )
		{
			NDialogCanScroll d = new NDialogCanScroll(getActivity());
			d.setMessage("当前版本:" + myver + "\n更新版本:" + update.getVersion() +"\n" +update.getTips());
			d.enableLeftButton("不更新", new NDialogCanScroll.OnClickListener(){
				@Override
				public void onClick(View v, int which) {
				}
			});
			d.enableRightButton("立即更新", new NDialogCanScroll.OnClickListener(){
				@Override
				public void onClick(View v, int which) {
					// Opens the update URL with ACTION_VIEW, leaving the download to whichever app
					// handles that URI.
					Uri uri = Uri.parse(update.getUrl());     
					Intent it = new Intent(Intent.ACTION_VIEW, uri);     
					startActivity(it);     
				}
			});
			d.show();
		}
	}
	
	/**
	 * Queues url on the image loader; when the load finishes, the callback posts MSG_GET_PIC_OVER
	 * with the extra value 0.
	 */
	public void addImageTask(String url) 
	{
		imgeUtil.addTask(new NLoadImageInfo(url,new NImageUtilEx.OnImageLoadListener() 
		{
			// 有另一个线程调用
			@Override
			public void onLoadOver(NLoadImageInfo info) 
			{
				NMessageUtil.sendMessage(myHandler, MSG_GET_PIC_OVER,0);  
			}
		}));
	}
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that creates the fragment, so worker
	 * threads can post here and let handleMessage touch views on that thread.
	 */
	private Handler myHandler = new Handler()
	{		
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch(msg.what)
			{
			case NNet.NET_ERROR:	// 网络错误
				NToast.showShort(getActivity(), "网络连接错误");
				break;
			case MSG_GET_list_OVER:	// 顶部广告已取到
				((BaseAdapter) viewFlow.getAdapter()).notifyDataSetChanged();
				break;
			case MSG_FLAG_DISMISS:
				{
					if(msg.what == MSG_FLAG_DISMISS)
					{
						return;
					}
				}
				break;
			case MSG_NEW_VER_TWO:
				{
					showUpdateInfo();
				}
				break;
			case MSG_NEW_VER:
				{
					NDialogPhoto dialog = new  NDialogPhoto(getActivity()); 
					// nns is set by the sign-in thread before that thread posts this message, so
					// getAdImg, getResult and getGoodsid read that run's response. The ad image is
					// loaded here on the UI thread.
					Bitmap bmp = imgeUtil.loadImage(myApp, nns.getAdImg());
					dialog.setMessage(nns.getResult());
					dialog.setbitmap(bmp,new NDialogPhoto.OnClickListener()
					{
						@Override
						public void onClick(View v, int which) 
						{
							Intent ibmp = new Intent(getActivity(), CShopDetailActivity.class);
							ibmp.putExtra("goodsid", nns.getGoodsid());
							startActivity(ibmp);
						}
					});
					dialog.show();
				}
				break;
			default:
				break;
			}
		}					
	};
    
	/**
	 * Endless banner adapter: getCount reports Integer.MAX_VALUE and each position maps to a real
	 * banner by modulo, so with five URLs position 5003 shows imageUrls[3].
	 */
	class ImageAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater; 
       
        public ImageAdapter(Context c) {
            mContext = c;       
            mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        }
        
        @Override
		public int getCount() {
            return Integer.MAX_VALUE; // 为了能够循环滑动
        }

        @Override
		public Object getItem(int position) {

            return position;
        }

        @Override
		public long getItemId(int position) {
        	
            return position;
        }

        // 创建一个ImageView视图
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
        	
        	// A recycled view is reused and rebound below; only a null convertView inflates
        	// main_image_item.
        	if(convertView==null){        		
        	convertView = mInflater.inflate(R.layout.main_image_item,null);
        	
            }
        	
        	// Until the banner thread fills imageUrls, taking the length of the null array throws.
        	// The catch prints the exception and the view is returned unbound.
        	try {
        		if (imageUrls[position%imageUrls.length] != null) {
        			
        			Bitmap bmp = imgeUtil.loadImage(myApp,imageUrls[position%imageUrls.length]);
       						
					// A null bitmap shows the card_temp drawable instead.
					if(bmp != null){
        			         			
        			((NImageViewEx)convertView.findViewById(R.id.main_imgView)).setImageBitmapWidthAjust(bmp);
        			
					}					
				else{		
					
							((NImageViewEx)convertView.findViewById(R.id.main_imgView)).setImageResourceWidthAjust(R.drawable.card_temp);
						}			 
					
					// The listener captures the final position and reads params with the same
					// modulo, so a tap opens the goods URL paired with the banner shown.
					convertView.setOnClickListener(new View.OnClickListener() {		
							
							@Override
							public void onClick(View v) {
				
							Intent intent = new Intent(mContext, CMainPicShopDetailActivity.class);
							intent.putExtra("goodsurl", params[position%params.length]);
							mContext.startActivity(intent);	
							}
						});	
				}		
			} catch (Exception e) {
				e.printStackTrace();
			}   
        	               
            return convertView;
        }             
    }
        
        	/**
        	 * Inflates main_index_left into a full-screen, focusable PopupWindow and wires its
        	 * nine category cells, each of which dismisses the popup after acting. Seven cells
        	 * open a category activity with a classify URL and a title, the hotel cell opens
        	 * CShopHotelActivity with no extras, and the jewellery cell only shows a toast.
        	 */
        	protected void initPopuptWindow() 
        	{
        		 View popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.main_index_left, null, false);                 
                 popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                 popupWindow.setAnimationStyle(R.style.AnimationFade);
                 // A touch reaching the root view closes the popup and nulls the field, so the
                 // next menu tap builds a fresh window. Returning false lets the touch continue to
                 // other handlers.
                 popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
                         public boolean onTouch(View v, MotionEvent event) {
                                 if (popupWindow != null && popupWindow.isShowing()) {
                                         popupWindow.dismiss();
                                         popupWindow = null;
                                 }
                                 return false;
                         }
                 });  
               
                 
                 RelativeLayout jiudianlvyou = (RelativeLayout)popupWindow_view.findViewById(R.id.main_left_one_one);
                 RelativeLayout minpinfushi = (RelativeLayout)popupWindow_view.findViewById(R.id.main_left_one_two);
                 RelativeLayout xiebaopeishi = (RelativeLayout)popupWindow_view.findViewById(R.id.main_left_one_three);
                 
                 RelativeLayout shumajiadian = (RelativeLayout)popupWindow_view.findViewById(R.id.main_left_two_one);
                 RelativeLayout jiajujiazhuang = (RelativeLayout)popupWindow_view.findViewById(R.id.main_left_two_two);
                 RelativeLayout shipinbaojian = (RelativeLayout)popupWindow_view.findViewById(R.id.main_left_two_three);
                 
                 RelativeLayout zhubaopeishi = (RelativeLayout)popupWindow_view.findViewById(R.id.main_left_three_one);
                 RelativeLayout meirongmeizhuang = (RelativeLayout)popupWindow_view.findViewById(R.id.main_left_three_two);
                 RelativeLayout muyinghuwai = (RelativeLayout)popupWindow_view.findViewById(R.id.main_left_three_three);
                 
                 jiudianlvyou.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it_hotel = new Intent(getActivity(),CShopHotelActivity.class);
						startActivity(it_hotel);
						popupWindow.dismiss();
					}
				});
                 
                 minpinfushi.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it_cloth = new Intent(getActivity(),CMainClothesActivity.class);
						it_cloth.putExtra("url", "http://www.mall.example/index.php?act=appClassify&classId=2");
						it_cloth.putExtra("title","名品服饰");
						startActivity(it_cloth);
						popupWindow.dismiss();
					}
				});
                 
                 xiebaopeishi.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it_foot = new Intent(getActivity(),CMainFootActivity.class);
						it_foot.putExtra("url", "http://www.mall.example/index.php?act=appClassify&classId=3");
						it_foot.putExtra("title", "鞋包配饰");
						startActivity(it_foot);
						popupWindow.dismiss();
					}
				});
                 
                 shumajiadian.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it_digital = new Intent(getActivity(),CMainDigitalActivity.class);
						it_digital.putExtra("url", "http://www.mall.example/index.php?act=appClassify&classId=4");
						it_digital.putExtra("title", "数码家电");
						startActivity(it_digital);
						popupWindow.dismiss();
					}
				});
                 
                 jiajujiazhuang.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it_adron = new Intent(getActivity(),CMainAdornhomeActivity.class);
						it_adron.putExtra("url", "http://www.mall.example/index.php?act=appClassify&classId=5");
						it_adron.putExtra("title", "家居家装");
						startActivity(it_adron);
						popupWindow.dismiss();
					}
				});
                 
                 shipinbaojian.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it_food = new Intent(getActivity(),CMainFoodActivity.class);
						it_food.putExtra("url", "http://www.mall.example/index.php?act=appClassify&classId=6");
						it_food.putExtra("title", "食品保健");
						startActivity(it_food);
						popupWindow.dismiss();
					}
				});
                 
                 zhubaopeishi.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(getActivity(), "珠宝配饰，正在开发中。。。", Toast.LENGTH_SHORT).show();
						popupWindow.dismiss();
					}
				});
                 
                 meirongmeizhuang.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it_bea = new Intent(getActivity(),CMainBeauActivity.class);
						it_bea.putExtra("url", "http://www.mall.example/index.php?act=appClassify&classId=8");
						it_bea.putExtra("title", "美容美妆");
						startActivity(it_bea);
						popupWindow.dismiss();
					}
				});
                 
                 muyinghuwai.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent it_moth = new Intent(getActivity(),CMainMothBayActivity.class);
						it_moth.putExtra("url", "http://www.mall.example/index.php?act=appClassify&classId=7");
						it_moth.putExtra("title", "母婴护理");
						startActivity(it_moth);
						popupWindow.dismiss();
					}
				});
        	}
        	
        	/**
        	 * An existing popup is only dismissed and kept for reuse; a null field causes a new
        	 * one to be built. Either way popupWindow is non-null afterwards, which the menu click
        	 * relies on when it calls showAsDropDown.
        	 */
        	private void getPopupWindow()
        	{
        		if(popupWindow != null){
        			popupWindow.dismiss();
        		}else{ 
        			      			
                        initPopuptWindow();
                }
        	}

        
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	super.onActivityResult(requestCode, resultCode, data);
        // Only SCANNIN_GREQUEST_CODE is handled; the extras carry the text under "result" and a
        // Bitmap parcelable under "bitmap".
        switch (requestCode) 
        {
        case SCANNIN_GREQUEST_CODE:
            if (resultCode == getActivity().RESULT_OK) 
            {
                Bundle bundle = data.getExtras();
                //显示扫描到的内容    
                mTextResult.setText(bundle.getString("result"));
                //显示     
                mImageView.setImageBitmap((Bitmap)data.getParcelableExtra("bitmap"));                
            }
            break;
        }
    }
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (!getActivity().isFinishing())
			return;	// 只在主界面退出时结束程序, 旋转或换掉本页时不结束
				
		// With no application or location manager there is nothing to stop or save, so the process
		// exits at once. Otherwise location updates stop and the config is saved before exit(0).
		if(myApp == null || myApp.getLocManager() == null)
		{
			System.exit(0);//退出当前程序正常 
		}
		else
		{		
			myApp.getLocManager().stop();//定位程序停止
			myApp.saveConfig();//保存软件数据正常 		
			System.exit(0);
		}		
	}
	
	
	  /**
	   * Signs in on a worker thread with unique and keeps the NNetSign in nns for the handler.
	   * Success posts MSG_NEW_VER so the UI thread shows the returned ad dialog. Failure shows a
	   * toast and opens the login screen from this thread, which is why it prepares a Looper.
	   * Nothing happens when the static error code is 0.
	   */
	  public void gosign()
	  {
			new Thread()
			{
				public void run() 
				{

					Looper.prepare();
					
					nns = new NNetSign();
					boolean isOK = nns.doSign(unique);
					int mcode = NNetSign.getErrorCode();
					
					if(mcode != 0)
					{
						if(isOK){
							
							NMessageUtil.sendMessage(myHandler, MSG_NEW_VER);
							
						}else {
							NToast.showShort(getActivity(),"签到失败");
							Intent i_login = new Intent(getActivity(),CMainLoginActivity.class);
							startActivity(i_login);
						}
						// Runs this thread's message queue so the queued toast can be shown;
						// loop() does not return until the looper quits.
						Looper.loop();
					}
					
				}
			}.start();
		}
	
	//拖拽
    class DragAdapter extends BaseAdapter implements DragGridBaseAdapter{
        /**
         * Position of the cell drawn invisible during a drag; -1 hides nothing because no position
         * equals it.
         */
        private int mHidePosition = -1; 
        private List<HashMap<String, Object>> list;
        private LayoutInflater mInflater;

        public DragAdapter(Context context, List<HashMap<String, Object>> list) {
            this.list = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call, ignoring convertView, so the INVISIBLE state
            // set below cannot carry over to another position's view.
            View view = mInflater.inflate(R.layout.main_grid_item, null); 
            
            ImageView mImageView_bg = (ImageView) view.findViewById(R.id.item_bg);
            ImageView mImageView = (ImageView) view.findViewById(R.id.ItemImage);
            TextView mTextView = (TextView) view.findViewById(R.id.ItemText);
            mImageView_bg.setBackgroundResource((Integer) list.get(position).get("ItemBg"));
            mImageView.setImageResource((Integer) list.get(position).get("ItemImage"));
            mTextView.setText((CharSequence) list.get(position).get("ItemText"));
            if(position == mHidePosition){
                view.setVisibility(View.INVISIBLE);
            }
            return view;
        }

        @Override
        public void reorderItems(int oldPosition, int newPosition) {
            // Bubbles the item step by step to newPosition, shifting the items between by one. For
            // [A,B,C,D,E], moving 1 to 3 gives swap(1,2) → [A,C,B,D,E] and then swap(2,3) →
            // [A,C,D,B,E]; set(3, B) then confirms B at its target.
            HashMap<String, Object> temp = list.get(oldPosition);
            if(oldPosition < newPosition){
                for(int i = oldPosition; i < newPosition; i++){
                    Collections.swap(list, i, i+1);
                }
            }else if(oldPosition > newPosition){
                for(int i = oldPosition; i > newPosition; i--){
                    Collections.swap(list, i, i-1);
                }
            }
            list.set(newPosition, temp);
            
        }

        /**
         * INVISIBLE keeps the cell's space in the grid, and notifyDataSetChanged redraws so the
         * change shows at once.
         */
        @Override
        public void setHideItem(int hidePosition) {
            this.mHidePosition = hidePosition;
            notifyDataSetChanged();
        }
    }
    
    /**
     * Actions are chosen by the clicked position, while the title comes from the map now stored at
     * that position.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			String title = (String) ((HashMap<String, Object>)parent.getItemAtPosition(position)).get("ItemText");
			unique = s.getString("unique", null); // 再读一次: 登录可能发生在界面创建之后
			switch (position) {
			case 0:
		
				// Signing in needs a stored unique; without one, the login screen opens instead.
				if (unique != null) {
					gosign();				
				}else {
					Intent it_login = new Intent(getActivity(),CMainLoginActivity.class);
					startActivity(it_login);
				}
				break;
				
			case 1:
				Intent it_two = new Intent(getActivity(),
						                   CPartnersListMainActivity.class);
				startActivity(it_two);
				break;
				
			case 2:
				Intent it = new Intent(getActivity(),CDownLoadActivity.class);
				startActivity(it);				
				break;
				
			case 3:	
			
				// Top-up also needs a stored unique. Item 0 opens AGChargeActivity with payment
				// "alipay", and item 1 opens CBlankPreActivity with payment "offline".
				final String[] money_method = new String[] { "支付宝", "银行卡" };
				
				if (unique != null) {
					
					Dialog alertDialog = new AlertDialog.Builder(getActivity())
							.setTitle("选择付款方式").setIcon(R.drawable.logo_s)
							.setItems(money_method, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {

									switch (which) {
									case 0:
									{
										Intent int_one = new Intent(getActivity(),AGChargeActivity.class);
										int_one.putExtra("payment", "alipay");
										startActivity(int_one);
									}
										break;	
									case 1:
									{
										Intent int_two = new Intent(getActivity(),CBlankPreActivity.class);
										int_two.putExtra("payment", "offline");
										startActivity(int_two);
									}
										break;							
									default:
										break;
									}
								}
							})
							.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			
								@Override
								public void onClick(DialogInterface dialog,int which) {
									}
								}).create();
					alertDialog.show();
					
				}else {
					Intent it_login = new Intent(getActivity(),CMainLoginActivity.class);
					startActivity(it_login);
				}				
				break;
				
			case 4:
				Intent it_four = new Intent(getActivity(),CShopIBeanActivity.class);
				startActivity(it_four);				
				break;
			case 5:
				Intent it_five = new Intent(getActivity(),CShopFlowActivity.class);
				startActivity(it_five);	
				break;
			case 6:
				Intent it_six = new Intent(getActivity(),CShopExPointActivity.class);
				startActivity(it_six);	
				break;
			case 7:		
				Intent it_seven = new Intent(getActivity(),CShopHotelActivity.class);
				startActivity(it_seven);	
				break;	
			
			}			
			
			// Runs after every case, so the activity title becomes the tapped cell's label even
			// when a login screen was opened instead.
			getActivity().setTitle(title);
			
		}
		
	}

    /**
     * Fixed two-row adapter over drawable ids that keeps a ViewHolder in each view's tag, so
     * recycled rows skip findViewById.
     */
    private class MainAdapter extends BaseAdapter{
    	private int[] list = new int[]{R.drawable.main_foot_two, R.drawable.main_foot_one};

		@Override
		public View getView(int position, View cv, ViewGroup parent) {

			ViewHolder h;

			if(cv==null){
				cv = View.inflate(getActivity(), R.layout.main_list_item_foot, null);
				h = new ViewHolder();
				h.imageView=(NImageViewEx) cv.findViewById(R.id.main_foot_list_item_img);
				cv.setTag(h);
			}
			 else {h=(ViewHolder) cv.getTag();}
			
			// position indexes the array directly, so only 0 and 1 are valid, matching getCount.
			h.imageView.setImageResource(list[position]);
			return cv;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return list[position];
		}

		@Override
		public int getCount() {
			return list.length;
		}

		class ViewHolder{
            public NImageViewEx imageView=null;	
		}
    }

}
