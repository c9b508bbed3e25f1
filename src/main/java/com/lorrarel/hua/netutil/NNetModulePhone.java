/*
 * Sends phone-call requests. doCall calls the call endpoint with two numbers and returns the raw
 * reply. doTell sends both numbers to the mall server and reports whether any reply came back.
 * doGetTime looks up a value for one phone and keeps it in doTime, which getDoTime also returns
 * later.
 */
package com.lorrarel.hua.netutil;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

public class NNetModulePhone extends NNet { // 网络操作模块

	private String doTime;
	private Context context;

	public static final String ROOT = "http://203.0.113.64";
	public static final String URL_PAY = "http://www.mall.example/index.php?act=mobileuser&op=call&call1=%s&call2=%s";
	public static final String URL_CALL = ROOT + "/call.php";
	public static final String URL_SELECT = "http://www.mall.example/"
			+ "/index.php?act=agcall&op=money&phone=%s";

	public String doCall(String sTel, String phone) {

		String result = "";
		setErrorCode(-1);
		// If either number is missing, the method returns "" and sets code 0, the same as a failed
		// request.
		if (sTel == null || phone == null) {
			setErrorCode(0);
			return result;
		}
		String call_url = URL_CALL + "?a=" + sTel + "&b=" + phone;
		// call_url has no format arguments here.
		String url = String.format(call_url);
		String ret = this.getUtil().doGet(url);
		if (ret == null) {
			setErrorCode(0);
			result = "";
		} else {
			Log.v("NNetMoudule32", ret);
			result = ret;
		}
		return result;
	}

	public Boolean doTell(String sTel, String phone) {

		setErrorCode(-1);
		String url = String.format(URL_PAY, sTel, phone);
		Log.v("NNetMoudule30", url);
		String ret = this.getUtil().doGet(url);
		if (ret == null) {
		} else {
			Log.v("NNetMoudule32", ret);
		}
		// Returns true only for a reply that is not null and not empty. This method never sets
		// code 0, so failure shows only in the return value.
		return ret != null && !ret.equals("");

	}

	public String doGetTime(String phone) {
		setErrorCode(-1);

		String url = String.format(URL_SELECT, phone);
		Log.v("NNetMoudule30", url);
		String ret = this.getUtil().doGet(url);
		if (ret == null) {
			// context is never assigned here, so guard against a null context
			if (context != null) {
				Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
			}
		} else {
			Log.v("NNetMoudule32", ret);
		}
		// A null ret makes the JSONObject constructor throw. The exception is caught, so the
		// previously cached doTime is returned.
		try {
			JSONObject obj = new JSONObject(ret);
			// doTime is set before the empty check, so an empty result still replaces the cached
			// value.
			this.setDoTime(obj.getString("result"));
			if (!obj.getString("result").equals("")) {
				this.setDoTime(obj.getString("result"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return this.getDoTime();
	}

	/**
	 * Stays null until a reply is parsed.
	 */
	public String getDoTime() {
		return doTime;
	}

	public void setDoTime(String doTime) {
		this.doTime = doTime;
	}

}
