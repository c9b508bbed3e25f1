/*
 * Serves as the process-wide store of app state: the current user record, login flag, selected
 * city and store, objects passed between screens, and screen metrics. onCreate sets the static
 * instance and creates an empty user record. It then loads the city list from a raw JSON resource
 * and starts the location manager, whose callbacks write into that user record and forward to an
 * optional home listener. The class also parses raw area files, keeps a URL-keyed image cache on
 * external storage, and persists user, city and flag values in SharedPreferences.
 */
package com.lorrarel.hua.application;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.lorrarel.hua.activity.R;
import com.lorrarel.hua.activity.helper.NLog;
import com.lorrarel.hua.httputil.NHttpUtil;
import com.lorrarel.hua.module.CFlowPrice;
import com.lorrarel.hua.module.CHotel;
import com.lorrarel.hua.module.CIBean;
import com.lorrarel.hua.module.CPointExchange;
import com.lorrarel.hua.module.NAddress;
import com.lorrarel.hua.module.NAreaProvince;
import com.lorrarel.hua.module.NAreaSubCity;
import com.lorrarel.hua.module.NAreaSubDistinct;
import com.lorrarel.hua.module.NCityInfo;
import com.lorrarel.hua.module.NStoreInfo;
import com.lorrarel.hua.module.NUserInfo;
import com.lorrarel.hua.module.PhotoInfo;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.module.cadv.CAdvertise;
import com.lorrarel.hua.secutil.MD5Util;
import com.lorrarel.hua.secutil.NLocationManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NApplication extends Application {
	
	/**
	 * 转账携带的对象
	 */
	private CFlowPrice pointStore = null;
	
	/**
	 * 转灵豆携带的对象
	 */
	private CIBean ibeanStore = null;
	
	/**
	 * 积点兑换携带的对象
	 */
	private CPointExchange cpointEchange = null;
	
	
	/**
	 * 校园广告兑换携带的对象
	 */
	private CAdvertise cadvertise = null;
	
	/**
	 * 消费闪拍携带的对象
	 */
	private CHotel chotel = null;
	
	
	
	/**
	 * Replaced by a fresh NUserInfo in onCreate; the location callbacks and getMd5PassWord
	 * dereference it directly, so it must be non-null whenever they run.
	 */
	private NUserInfo myInfo = null;
	/**
	 * Returned as-is by getMylist, which refreshes myInfo but never changes this list; only
	 * setMylist replaces it.
	 */
	private SafeList<NUserInfo> mylist = new SafeList<NUserInfo>();
	private boolean isLogin = false;
	private NStoreInfo currentStore = null;//当前正在操作的店铺
	/**
	 * Filled by initMainCity, which appends without clearing, so each extra call adds another copy
	 * of every city.
	 */
	private SafeList<NCityInfo> allCityInfo = new SafeList<NCityInfo>();
	private NCityInfo currentCity = null;
	private NLocationManager locManager = null;
	private NLocationManager.OnStatusChange homeLocListener = null;
	/**
	 * Loaded from the "last_city" preference in initMainCity; saveConfig writes that preference
	 * but does not update this field.
	 */
	private String lastCity = null;
	
	/**
	 * Lazily computed by getSdcardPath and always ends with a slash once set.
	 */
	private String sdcardPath = null;
	/**
	 * This and productImgCacheDir each end in a slash, so the sdcard path plus these two join
	 * directly into the cache directory path.
	 */
	private String cacheDir = ".agsc/";
	private String productImgCacheDir = "cache_img/";
	
	//缓存图片列表
	private List<PhotoInfo> photoInfos = null;
	/**
	 * Public and also exposed through getters; they stay 0 until some caller sets them.
	 */
	public float screenWidth = 0.0f;
	public float screenHeight = 0.0f;
	public float screenDensity = 0.0f;
	
	private NStoreInfo homeStoreInfo = null;//当前正在浏览App首页的指定店铺
	/**
	 * Set to this in onCreate; getInstance returns it and constructs a new object only while it is
	 * still null.
	 */
	private static NApplication instance = null;
	/**
	 * Created in the constructor so it exists before onCreate; entries are added by addActivity
	 * and removed by the lifecycle callback registered in onCreate.
	 */
	private List<Activity> activitys = null;

	public NApplication() {
		activitys = new LinkedList<Activity>();
	}

	public static NApplication getInstance() {
		if (null == instance) {
			instance = new NApplication();
		}

		return instance;
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		// A non-empty list is checked for the activity first, so each activity is stored at most
		// once; an empty list takes the add directly.
		if (activitys != null && activitys.size() > 0) {
			if (!activitys.contains(activity)) {
				activitys.add(activity);
			}
		} else {
			activitys.add(activity);
		}
	}

	// 遍历所有Activity并finish
	public void exit() {
		// Requests finish on every tracked activity, then the call to System.exit ends the process
		// right after those requests are issued.
		if (activitys != null && activitys.size() > 0) {

			for (Activity activity : activitys) {
				activity.finish();
			}
		}

		System.exit(0);
	}
	
	/**
	 * Bridges NLocationManager events into app state: coordinates and the first address go into
	 * myInfo, and every event is also passed to homeLocListener when one is set.
	 */
	private NLocationManager.OnStatusChange locListener =
			new NLocationManager.OnStatusChange() {
		
		// Writes through myInfo.getLocationInfo(), which is why onCreate creates myInfo before
		// starting the location manager.
		@Override
		public void onLocation(double la, double lo) {
			myInfo.getLocationInfo().setLatitude(la);
			myInfo.getLocationInfo().setLongitude(lo);
			
			if (null != homeLocListener) {
				homeLocListener.onLocation(la, lo);
			}
		}
		
		@Override
		public void onChange(boolean enable) {
			if (null != homeLocListener) {
				homeLocListener.onChange(enable);
			}
		}

		@Override
		public void onAddress(String addr) {
			if (null != homeLocListener) {
				homeLocListener.onAddress(addr);
			}
		}

		// Only the first address is kept: once the stored address is non-null, later addresses are
		// just forwarded. For example, a first fix in city X sets X, and a later fix in Y leaves
		// X. The city lookup can yield null when no loaded city matches.
		@Override
		public void onAddress(NAddress address) {
			if (null == myInfo.getLocationInfo().getAddress()) {
				myInfo.getLocationInfo().setAddress(address.getAddress());
				myInfo.getLocationInfo().setCity(address.getCity());
				
				NCityInfo cityInfo = getCityInfoByName(address.getCity());
				myInfo.setCityInfo(cityInfo);
			}
			
			if (null != homeLocListener) {
				homeLocListener.onAddress(address);
			}
		}
	};
	
	/**
	 * Order matters here: myInfo exists before locManager starts because callbacks write into it,
	 * and initMainCity runs first so allCityInfo is filled when onAddress looks up a city.
	 */
	@Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        myInfo = new NUserInfo();
        
		initMainCity();
		locManager = new NLocationManager(this, locListener);
		locManager.start();		
		initDir();
		// 已销毁的Activity从容器中移除
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Registered only on API 14 and above; on older versions destroyed activities remain
			// in the list until exit.
			registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
				public void onActivityDestroyed(Activity activity) {
					activitys.remove(activity);
				}
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
				public void onActivityStarted(Activity activity) {}
				public void onActivityResumed(Activity activity) {}
				public void onActivityPaused(Activity activity) {}
				public void onActivityStopped(Activity activity) {}
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
			});
		}
    }
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		System.gc();
	}

	public CFlowPrice getPointStore() {
		return pointStore;
	}

	public void setPointStore(CFlowPrice pointStore) {
		this.pointStore = pointStore;
	}

	public CIBean getIbeanStore() {
		return ibeanStore;
	}

	public void setIbeanStore(CIBean ibeanStore) {
		this.ibeanStore = ibeanStore;
	}

	public CPointExchange getCpointEchange() {
		return cpointEchange;
	}

	public void setCpointEchange(CPointExchange cpointEchange) {
		this.cpointEchange = cpointEchange;
	}

		public CAdvertise getCadvertise() {
		return cadvertise;
	}

	public void setCadvertise(CAdvertise cadvertise) {
		this.cadvertise = cadvertise;
	}
	
	
	public CHotel getChotel() {
		return chotel;
	}

	public void setChotel(CHotel chotel) {
		this.chotel = chotel;
	}
	
	
	public NUserInfo getMyInfo() {
		return myInfo;
	}

	public void setMyInfo(NUserInfo myInfo) {
		this.myInfo = myInfo;
	}
	
	/**
	 * Hashes the password held in myInfo; the result is what getMylist sends as the password
	 * parameter.
	 */
	public String getMd5PassWord() {
		return MD5Util.toMD5String(false, myInfo.getPassword());
	}

	/**
	 * Sends a login request with the URL-encoded user name and hashed password, waits for the
	 * reply, and reloads myInfo from the returned JSON. It returns mylist unchanged, so the useful
	 * result is the refreshed myInfo.
	 */
	public SafeList<NUserInfo> getMylist() {
		
		NHttpUtil httpUtil = NHttpUtil.open();
		String url = String.format("http://www.shop.example/index.php?act=appuser&op=login&user_name=%s&password=%s",
				Uri.encode(myInfo.getUserName()), getMd5PassWord());
		
		String ret = httpUtil.doGet(url);
		myInfo.initFromJSON(ret);
		
		return mylist;
	}

	public void setMylist(SafeList<NUserInfo> mylist) {
		this.mylist = mylist;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
	
	public SafeList<NCityInfo> getAllCityInfo() {
		return allCityInfo;
	}

	public void setAllCityInfo(SafeList<NCityInfo> allCityInfo) {
		this.allCityInfo = allCityInfo;
	}
	
	/**
	 * The city file is a JSON object keyed by lowercase letters, each mapping city id to name. For
	 * example, {"b":{"c01":"Beijing"}} yields an NCityInfo with prefix "B", id "c01" and name
	 * "Beijing".
	 */
	public void initMainCity() {
		InputStream is = getResources().openRawResource(R.raw.city);
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line = "";
		String city = "";
		try {
			line = br.readLine();
			while ( line != null) {
				// Lines are joined without separators; JSON tolerates the dropped newlines because
				// they only appear between tokens.
				city += line;
				line = br.readLine();
			}//while
			is.close();
			br.close();
		}//try
		//读取文件异常处理
		catch (IOException e) {
			e.printStackTrace();
		}
		
		// Read before parsing, so lastCity is set even when the city JSON fails to parse.
		SharedPreferences usersSp = getSharedPreferences("citylist", MODE_PRIVATE);
		String prefsCity = usersSp.getString("last_city", null);
		setLastCity(prefsCity);
		
		String[] prefixs = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"
				, "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
		
		try {
			JSONObject cityobj = new JSONObject(city);
			
			// The A to Z order of prefixs fixes the order of allCityInfo, and with it which city
			// getCityInfoByName finds first.
			for (String prefix : prefixs) {
				try {
					JSONObject obj = cityobj.getJSONObject(prefix.toLowerCase());
					
					JSONArray names = obj.names();
					
					if (null != names) {
						for (int i = 0; i < names.length(); i++) {
							
							NCityInfo cityInfo = new NCityInfo();
							cityInfo.setPrefix(prefix);
							cityInfo.setId(names.getString(i));
							cityInfo.setName(obj.getString(cityInfo.getId()));
							
							allCityInfo.add(cityInfo);
						}
					}
				}//try
				//当前首字母找不到城市或解析出错，消除异常
				catch (Exception e) {}
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rereads the raw area file on each call. It expects
	 * {"result":[{"children":[{"id","children":[{"id","name"}]}]}]} and returns the third-level
	 * entries under the first second-level id equal to cid. Those entries carry no prefix.
	 */
	public SafeList<NCityInfo> getAreasByCity(String cid) {
		SafeList<NCityInfo> areas = new SafeList<NCityInfo>();
		
		InputStream is = getResources().openRawResource(R.raw.area);
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line = "", city = "";
		try {
			line = br.readLine();
			while ( line != null) {
				city += line;
				line = br.readLine();
			}//while
			is.close();
			br.close();
		}//try
		//读取文件异常处理
		catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			JSONObject jobj = new JSONObject(city);
			JSONArray jarray = jobj.getJSONArray("result");
			
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject obj = jarray.getJSONObject(i);
				JSONArray jarray1 = obj.getJSONArray("children");
								
				boolean found = false;
				for (int j = 0; j < jarray1.length(); j++) {
					JSONObject obj1 = jarray1.getJSONObject(j);
					// A null or unknown cid never matches, so the result is an empty list; a
					// JSONException midway returns whatever was added before it.
					if (obj1.getString("id").equals(cid)) {
						found = true;
						JSONArray jarray2 = obj1.getJSONArray("children");
						
						for (int m = 0; m < jarray2.length(); m++) {
							NCityInfo city1 = new NCityInfo();
							
							JSONObject obj2 = jarray2.getJSONObject(m);
							city1.setId(obj2.getString("id"));
							city1.setName(obj2.getString("name"));
							NLog.logV("NApplication287", obj2.getString("id") + "||" + obj2.getString("name"));
							areas.add(city1);
						}
					}
					
					// The found flag is checked in both loops so the search stops at the first
					// matching city.
					if (found) {
						break;
					}
				}

				if (found) {
					break;
				}
			}
		}	
		catch (JSONException e) {
			e.printStackTrace();
		}
		
		return areas;
	}
	
	
	/**
	 * Returns the first loaded city whose name contains the query or is contained in it. For
	 * example, the query "Shenzhen City" matches a stored "Shenzhen"; null returns null.
	 */
	public NCityInfo getCityInfoByName(String name) {
		NCityInfo city = null;
		
		if (name != null) {
			for (int i = 0; i < getAllCityInfo().size(); i++) {
				NCityInfo city1 = getAllCityInfo().get(i);
				try{
					// An entry with a null name throws inside the try and is skipped, so the scan
					// continues.
					if (city1.getName().contains(name) || name.contains(city1.getName()) 
						|| city1.getName().equals(name)) {
						city = city1;
						NLog.logV("NApplication309", city.getId() + "||" + city.getName());
						break;
					}
				}//try
				//city1.getName()异常消除
				catch (Exception e){}
			}
		}
		
		return city;
	}

	public NCityInfo getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(NCityInfo currentCity) {
		this.currentCity = currentCity;
	}

	public NLocationManager getLocManager() {
		return locManager;
	}

	public void setLocManager(NLocationManager locManager) {
		this.locManager = locManager;
	}

	public NLocationManager.OnStatusChange getHomeLocListener() {
		return homeLocListener;
	}

	public void setHomeLocListener(NLocationManager.OnStatusChange homeLocListener) {
		this.homeLocListener = homeLocListener;
	}

	public NStoreInfo getCurrentStore() {
		return currentStore;
	}

	public void setCurrentStore(NStoreInfo currentStore) {
		this.currentStore = currentStore;
	}
	
	/**
	 * Stores currentCity's name for initMainCity to read on the next launch; with currentCity null
	 * the exception is swallowed and nothing is written.
	 */
	public void saveConfig() {
		SharedPreferences category = getSharedPreferences("citylist", MODE_PRIVATE); // 存储
		SharedPreferences.Editor ed = category.edit();
		try {
			ed.putString("last_city", currentCity.getName());
			ed.commit();
		}
		catch (Exception e) {}
	}

	public String getLastCity() {
		return lastCity;
	}

	public void setLastCity(String lastCity) {
		this.lastCity = lastCity;
	}

	/**
	 * Appends a missing trailing slash. For example, "/storage/emulated/0" becomes
	 * "/storage/emulated/0/", so the cache parts can be concatenated.
	 */
	public String getSdcardPath() {
		if (null == sdcardPath) {
			sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			
			if (sdcardPath.lastIndexOf("/") != sdcardPath.length() -1) {
				sdcardPath += "/";
			}
		}
		
		return sdcardPath;
	}
	
	private String getMyCacheDir() {
		return cacheDir;
	}
	
	private String getProductImgCacheDir() {
		return productImgCacheDir;
	}
	
	/**
	 * mkdir creates one level only, so the parent ".agsc/" is made before its "cache_img/" child.
	 */
	private void initDir() {
		try {
			File f = new File(getSdcardPath() + getMyCacheDir());
			if (!f.exists()
					|| !f.isDirectory()) {
				f.mkdir();
			}
			
			f = new File(getSdcardPath() + getMyCacheDir() + getProductImgCacheDir());
			if (!f.exists() 
					|| !f.isDirectory()) {
				f.mkdir();
			}
		}//try
		catch (Exception e) {
			e.printStackTrace();
			NLog.log("make dir error");
		}
	}
	
	/**
	 * getDownloadImageDir returns this same directory.
	 */
	public String getProductImageDir() {
		return getSdcardPath() + getMyCacheDir() + getProductImgCacheDir();
	}
	
	public String getDownloadImageDir() {
		return getSdcardPath() + getMyCacheDir() + getProductImgCacheDir();
	}
	
	public static String getCachedImgPath(String path, String url) {
		String fileName = path + url.replaceAll("/", "_").replaceAll(":", "-").replaceAll("\\?", "~");//替换文件名中的特殊字符
		
		return fileName;
	}
	
	/**
	 * 缓存图片
	 */
	public boolean cacheImg(Drawable drawable, String path, String url) {

		// Returns true only when the bitmap was written; a null drawable gives false, and a
		// non-BitmapDrawable fails the cast inside the try and also gives false.
		boolean b = false;
		
		if (drawable != null) {
			try {
				//获取缓存图片
				Bitmap bm = ((BitmapDrawable)drawable).getBitmap();
				
				String cachePath = path + getCachedImgPath("", url);
				
				File file = new File(cachePath);
				FileOutputStream fos = new FileOutputStream(file);
				
				// PNG is lossless, so the quality argument 0 does not reduce quality.
				bm.compress(Bitmap.CompressFormat.PNG, 0, fos);
				b = true;
			}//try
			catch (Exception e) {
				b = false;
			}//catch
		}//if
		else {
			b = false;
		}

		return b;
	}
	
	/**
	 * Replaces any existing file for the URL. A true result means no exception occurred while
	 * opening, writing or closing the stream.
	 */
	public boolean cacheImg(Bitmap bm, String dir, String url) {
		boolean b = false;
		if (bm != null) {		
			try {
				String cachePath = dir + getCachedImgPath("", url);
				File file = new File(cachePath);
				if (file.exists()) {
					file.delete();
				}
				
				file = new File(cachePath);
				
				FileOutputStream fos = new FileOutputStream(file);
				bm.compress(Bitmap.CompressFormat.PNG, 0, fos);
				
				try {
					fos.close();
				}//try
				//关闭操作，消除异常
				catch (Exception e) {}
				
				b = true;
			}//try
			catch (Exception e) {
				b = false;
			}//catch
		}//if
		else { 
			b = false;
		}
		
		return b;
	}
	
	public Drawable getCachedImg(String path, String url) {
			
		try {
			String cachePath = path + getCachedImgPath("", url);
			File f = new File(cachePath);
			if (f.exists()) {
				// A zero-length file is deleted and null is returned, so the image is treated as
				// not cached and can be written again.
				if (f.length() > 0) {
	                return new BitmapDrawable(cachePath);
				}
				else {
					f.delete();
				}
			}
		}
		catch (Exception e) {}
		
		return null;
	}
	
	/**
	 * Checks existence only, so a zero-length file counts as cached here while the two getters
	 * treat it as missing.
	 */
	public boolean isExistCachedImg(String path, String url) {
		try {
			String cachePath = path + getCachedImgPath("", url);
			File f = new File(cachePath);

			if (f.exists()) {
				return true;
			}

		}
		catch (Exception e) {}
		
		return false;
	}
	
	/**
	 * Returns null when the file is missing, empty or cannot be decoded, since
	 * BitmapFactory.decodeStream returns null on undecodable data.
	 */
	public Bitmap getCachedImgBitmap(String path, String url) {
		Bitmap bitmap = null;
		
		try {
			String cachePath = path + getCachedImgPath("", url);
			File f = new File(cachePath);
			if (f.exists()) {
				if (f.length() > 0) {
					InputStream is = new FileInputStream(f);
					bitmap = BitmapFactory.decodeStream(is);
					
					try {
						is.close();
					}//try
					//关闭流操作，消除异常
					catch (Exception e) {}
				}
				else {
					f.delete();
				}
			}
		}//try
		catch (Exception e) {}
		
		return bitmap;
	}
	
	//解析省、市、区三级地区数据
	public boolean getAreaInfo(SafeList<NAreaProvince> provinces, int areaaddr){
		// Appends parsed provinces to the caller's list without clearing it. It returns true once
		// the top-level array parses, even if individual entries were skipped, and false
		// otherwise.
		InputStream is = getResources().openRawResource(areaaddr);
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line = "", city = "";
		try {
			line = br.readLine();
			while ( line != null) {
				city += line;
				line = br.readLine();
			}//while
			is.close();
		}//try
		//读取文件异常处理
		catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			
			JSONArray jarray = new JSONArray(city);
			
			
			for (int i = 0; i < jarray.length(); i++) {
				NAreaProvince province = new NAreaProvince();
				JSONArray jarray1;
				// A province lacking id, name or children is skipped entirely.
				try {
					JSONObject obj = jarray.getJSONObject(i);
					province.setId(obj.getString("id"));
					province.setName(obj.getString("name"));
					
					jarray1 = jarray.getJSONObject(i).getJSONArray("children");
				}//try
				//解析省份异常，跳过当前省份
				catch(JSONException e) {
					continue;
				}
		
				for (int j = 0; j < jarray1.length(); j++) {
					NAreaSubCity city1 = new NAreaSubCity();
					JSONArray jarray2;
					try {
						JSONObject obj1 = jarray1.getJSONObject(j);
						city1.setId(obj1.getString("id"));
						city1.setName(obj1.getString("name"));
						// The city is added before its children are read, so a city without a
						// children array still appears, with no districts.
						province.getCitys().add(city1);
						jarray2 = jarray1.getJSONObject(j).getJSONArray("children");
					}//try
					//解析城市异常，跳过当前城市
					catch(JSONException e) {
						continue;
					}
					for (int m = 0; m < jarray2.length(); m++) {
						try{
							JSONObject obj2 = jarray2.getJSONObject(m);
							NAreaSubDistinct distinct = new NAreaSubDistinct();
							distinct.setId(obj2.getString("id"));
							distinct.setName(obj2.getString("name"));
							city1.getDistincts().add(distinct);
						}
						catch (JSONException e) {
							// A malformed district is logged and skipped; the remaining districts
							// of that city are still read.
							Log.v("e4",e.getMessage());
						}
					}
				}
					
				// A province is added even when all of its cities were skipped.
				provinces.add(province);
			}
			
			return true;		
		}//try
		catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Paired with isGPSAlertShow, which defaults to true until this stores false.
	 */
	public void setGPSAlertShow(boolean b) {
		SharedPreferences settings = getSharedPreferences("gps_alert", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean("alert", b);
		editor.commit();
	}
	
	public boolean isGPSAlertShow() {
		SharedPreferences settings = getSharedPreferences("gps_alert", MODE_PRIVATE);
		return settings.getBoolean("alert", true);
	}
	
	/**
	 * Returns true only on the first call ever. That call flips the stored flag, so every later
	 * call returns false, including a second call in the same run.
	 */
	public boolean isFirstInstall() {
		boolean b = true;
		
		SharedPreferences usersSp = getSharedPreferences("users", MODE_PRIVATE);
		boolean isFirst = usersSp.getBoolean("isFirstInstall", true);
		
		if (isFirst) {
			SharedPreferences.Editor ed = usersSp.edit(); // 存储
			ed.putBoolean("isFirstInstall", false);
			ed.commit();
		}
		else {
			b = false;
		}
		
		return b;
	}
	
	/**
	 * When username, password and uniq are all null, the whole "users" file is cleared, which also
	 * resets the isFirstInstall flag; phone is not part of that check.
	 */
	public void saveUser(String username, String password, String uniq, String phone) {
		SharedPreferences category = getSharedPreferences("users", MODE_PRIVATE); // 存储
		SharedPreferences.Editor ed = category.edit();
		
		if (username == null && password == null && uniq == null) {
			ed.clear();
			ed.commit();
			return;
		}
		
		if (null != myInfo) {
			myInfo.setUserName(username);
			myInfo.setPassword(password);
			myInfo.setUnique(uniq);
			myInfo.setMobile(phone);
		}
		
		ed.putString("user", username);
		
		// Each byte of the password in the platform default encoding is raised by one before
		// storing, so reading "pass" back needs the reverse step. The password must be non-null at
		// this point.
		byte[] bb = password.getBytes();
		for (int i = 0; i < bb.length; i++) {
			bb[i] += 1;
		}
		ed.putString("pass", new String(bb));
		ed.putString("unique", uniq);
		ed.putString("mobile", phone);
		ed.commit();
	}
	
	/**
	 * Persists the given object, not the myInfo field, using the same byte shift for the password;
	 * each value is written with its own commit.
	 */
	public void saveInfo(NUserInfo myInfo) {
		SharedPreferences category = getSharedPreferences("users", MODE_PRIVATE); // 存储
		
		byte[] bb = myInfo.getPassword().getBytes();
		for (int i = 0; i < bb.length; i++) {
			bb[i] += 1;
		}
		
		category.edit().putString("pass", new String(bb)).commit();
		category.edit().putString("user", myInfo.getUserName()).commit();
		category.edit().putString("unique", myInfo.getUnique()).commit();
		category.edit().putString("mobile", myInfo.getMobile()).commit();
	}

	public List<PhotoInfo> getPhotoInfos() {
		return photoInfos;
	}

	public void setPhotoInfos(List<PhotoInfo> photoInfos) {
		this.photoInfos = photoInfos;
	}

	public float getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(float screenWidth) {
		this.screenWidth = screenWidth;
	}

	public float getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(float screenHeight) {
		this.screenHeight = screenHeight;
	}

	public float getScreenDensity() {
		return screenDensity;
	}

	public void setScreenDensity(float screenDensity) {
		this.screenDensity = screenDensity;
	}

	public NStoreInfo getHomeStoreInfo() {
		return homeStoreInfo;
	}

	public void setHomeStoreInfo(NStoreInfo homeStoreInfo) {
		this.homeStoreInfo = homeStoreInfo;
	}
	
	/**
	 * Treats the input as kilometres. For example, "2.345" gives "2.3km" and "0.5" gives "500.0m";
	 * exactly "1" is not greater than 1, so it gives "1000.0m". String.format uses the default
	 * locale, so the decimal separator may differ.
	 */
	public static String formatDistance(String dis) {
		String sdis = null;
		
		try {
			Float ldis = Float.valueOf(dis);
			if (ldis > 1) {
				sdis = String.format("%.1fkm", ldis);
			}
			else {
				sdis = String.format("%.1fm", ldis * 1000);
			}
		}//try
		catch (Exception e) {
			// Non-numeric or null input is returned with "km" appended, for example "abc" becomes
			// "abckm".
			sdis = dis + "km";
		}//catch
		
		return sdis;
	}
}
