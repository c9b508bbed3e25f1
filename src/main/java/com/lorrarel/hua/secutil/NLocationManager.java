/*
 * Tracks device position through a Baidu LocationClient and turns coordinates into addresses. The
 * constructor sets a 60-second scan span and registers an internal listener. start() begins
 * delivery, and each non-null fix reaches the caller's OnStatusChange as coordinates and then as
 * an NAddress, until stop() detaches the listener. Callers can also reverse-geocode through the
 * Android Geocoder or an HTTP JSON geocoding service, and check whether the GPS or network
 * provider is on.
 */
package com.lorrarel.hua.secutil;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorrarel.hua.httputil.NHttpUtil;
import com.lorrarel.hua.module.NAddress;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NLocationManager {

	/**
	 * Only onLocation and then onAddress(NAddress) are called by this class, once per non-null
	 * fix; the other two callbacks are never invoked here.
	 */
	public static interface OnStatusChange
	{
		public void onChange(boolean enable);
		public void onAddress(String add);
		public void onAddress(NAddress add);
		public void onLocation(double la, double lo);
	}
	private Context myContext = null;
	private OnStatusChange statusLisener = null;
	private Geocoder geoCoder = null;
	private LocationManager locationManager = null;
	public LocationClient mLocationClient=null;
	private static final String DEOCODER_URL = "http://maps.googleapis.com/maps/api/geocode/json?latlng=%f,%f&language=zh-CN&sensor=true";

	public NLocationManager(Context c, OnStatusChange listener) {
		this.myContext = c;
		this.statusLisener = listener;
		this.locationManager = (LocationManager) myContext
				.getSystemService(Context.LOCATION_SERVICE);		
		this.geoCoder = new Geocoder(this.myContext);		
		mLocationClient = new LocationClient(c);
		LocationClientOption opt = new LocationClientOption();
		opt.setScanSpan(60000);
		mLocationClient.setLocOption(opt);
		// Because the listener is already registered here, start() removes it before adding it
		// again, so calling start() right after construction still leaves a single registration.
		mLocationClient.registerLocationListener(myListener);
	}
	public boolean start() {
		// requestLocation follows start so the first fix is asked for at once instead of after the
		// first 60-second span. The listener that stop() unregistered is registered again, once.
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.start();
		mLocationClient.requestLocation();
		return true;
	}
	public void refresh() {
		mLocationClient.requestLocation();
	}
	public void stop()
	{
		// Detaches the listener so this class forwards nothing further; start() attaches it again
		// to resume.
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
	}
	private BDLocationListener myListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes are dropped when no listener was given or the client delivers null.
			if(location!=null&&statusLisener != null)
			{		
				statusLisener.onLocation(location.getLatitude(), location.getLongitude());
				NAddress ad =new NAddress();
				ad.setCity(location.getCity());
				ad.setAddress(location.getAddrStr());
				statusLisener.onAddress(ad);
			}				
		}
		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	};
	
	public boolean isNetProviderEnabled() {
		return locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public boolean isGPSProviderEnabled() {
		return locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public String getAddress(double la, double lo) {
		try {
			// Up to ten candidates are requested but only the first is used; an empty or null list
			// yields null.
			List<Address> al = this.geoCoder.getFromLocation(la, lo, 10);
			if(al == null || al.size() == 0 )
				return null;
			String address = new String();
			try 
			{
				
				Address ad = al.get(0);
				for (int i = 0; i <= ad.getMaxAddressLineIndex(); i++) {
					address += ad.getAddressLine(i);
					ad.getLocality();//get city
				}
				address += ad.getFeatureName();
				return address;
			} catch (Exception e) 
			{}
			// Reached only if reading the first Address threw, returning the text joined before
			// the failure; a failing lookup itself returns null at the outer catch.
			return address;
		} catch (Exception e) {
			return null;
		}

	}
	public Location getLocationInTime(int time) {
		BDLocation  location=mLocationClient.getLastKnownLocation();
		// The result carries only latitude and longitude from the client's last known fix,
		// labelled with the GPS provider name.
		Location loc=new Location(LocationManager.GPS_PROVIDER);
		if(location==null)
			return null;
		else
		{
			loc.setLatitude(location.getLatitude());
			loc.setLongitude(location.getLongitude());
			return loc;
		}
		
	}
	/**
	 * 获得所在城市与地址
	 * @param la latitude
	 * @param lo longitude
	 * @return 城市和地址
	 */
	public NAddress getAddressFromUrl(double la, double lo)
	{
		NAddress address = null;
        NHttpUtil util = NHttpUtil.open();
        String ret = util.doGet(String.format(DEOCODER_URL, la, lo));
        
        try
        {
            JSONObject root = new JSONObject(ret);
            String status = root.getString("status");
            // Any status other than ZERO_RESULTS is treated as success; a missing results key or
            // an empty array raises JSONException, caught below, leaving null.
            if(status==null||status.equals("ZERO_RESULTS"))
            	return null;
            else{
            
			                JSONArray results = root.getJSONArray("results");
			                JSONObject result = results.getJSONObject(0);
			                JSONArray components = result.getJSONArray("address_components");
			                
			                for(int i = 0; i< components.length(); i++) 
			                {
			                	JSONObject component = components.getJSONObject(i);
			                	JSONArray type_array = component.getJSONArray("types");
			                	String type = type_array.getString(0);
			                	// The first component whose first listed type is locality supplies
			                	// the city, paired with formatted_address of the same result; if
			                	// none matches, null is returned.
			                	if(type == null || !type.equals("locality"))
			                		continue;
			                	
			                	String city = component.getString("long_name");
			                	address = new NAddress();
			                	address.setCity(city);
			                	String addressStr = result.getString("formatted_address");
			                	address.setAddress(addressStr);
			                	Log.v("address", city+" "+addressStr);
			                	break;
			                }
           }
        }
        catch (JSONException e)
        {
            Log.v("parse address", e.getMessage().toString());
        }
        catch(NullPointerException e)
        {
        	
        }
        
        return address;
	}
	
	public boolean isEnable() {
		// GPS is checked first and short-circuits; the network provider decides the result only
		// when GPS is off.
		if (isGPSProviderEnabled())
			return true;
		return isNetProviderEnabled();
	}
}
