/*
 * Fetches store categories and activity lists from the mall server and parses the JSON replies
 * into SafeLists the caller passes in. Each public method first sets the thread's error code to -1
 * and sets it to 0 when doGet returns null. Parse failures only print the stack trace and leave
 * the code at -1. doGetActivitysList builds the URL and hands the reply to parseActivitys, which
 * also uses loadOver to report whether more pages remain.
 */
package com.lorrarel.hua.netutil;

import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.NActivityInfo;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.NObject;
import com.lorrarel.hua.module.SafeList;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NNetActivityModule extends NNet{ //网络操作模块
	public static final String ROOT = "http://www.mall.example/";
	public static final String URL_GET_ACTIVITY_CATAGORY = ROOT +
			"index.php?act=mobileuser&op=offstorenav&area_id=%s";
	
	public static final String URL_GET_ACTIVITY_LIST = ROOT +
			"index.php?act=MobileUser&op=offstoreActivitylist&plat=%s&plng=%s&page=%s&page_size=%s";

	/**
	 * Either list may be null to skip that part of the reply. Categories come from
	 * result.offstoreclass and the other list from result.local_bc. A JSONException stops parsing
	 * midway, and items already added stay in the lists.
	 */
	public void doGetHomeStoreCatogary(NApplication myapp, String aid, SafeList<NObject> sqlst, SafeList<NObject> clst) {//基本操作
		setErrorCode(-1);
		String url = String.format(URL_GET_ACTIVITY_CATAGORY, aid);
		
		String ret = this.getUtil().doGet(url);
		if (ret == null) {
			setErrorCode(0);
		} else {
			try {
				JSONObject root = new JSONObject(ret);
                JSONObject resultObj = root.getJSONObject("result");
                if (clst != null) {
                	JSONArray classArray = resultObj.getJSONArray("offstoreclass");
                	for (int i = 0; i < classArray.length(); i ++) {
                		NObject item = new NObject();
                		JSONObject itemObj = classArray.getJSONObject(i);
                		item.setId(itemObj.getString("sc_id"));
                		item.setName(itemObj.getString("sc_name"));
                		clst.add(item);
                	}
                }
                if (sqlst != null) {
                	JSONArray bcArray = resultObj.getJSONArray("local_bc");
                	for (int i = 0; i < bcArray.length(); i ++) {
                		NObject item = new NObject();
                		JSONObject itemObj = bcArray.getJSONObject(i);
                		item.setId(itemObj.getString("id"));
                		item.setName(itemObj.getString("name"));
                		sqlst.add(item);
                	}
                }
                
			} catch (JSONException e) {
                e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * pc is the requested page size as text, and a page shorter than it is taken as the last one.
	 * For example, with pc "10", 7 results set loadOver true and 10 results set it false. Items
	 * are added one at a time, so a failure partway through keeps the ones added before it.
	 */
	private void parseActivitys(NApplication myapp, String ret, SafeList<NActivityInfo> list, NBoolean loadOver, String pc) {//解析返回的数据
		try {
	        JSONObject root = new JSONObject(ret);
	        JSONArray resultArray = root.getJSONArray("result");
	        for (int i = 0; i < resultArray.length(); i ++) {
	        	JSONObject activityObj = resultArray.getJSONObject(i);
	        	NActivityInfo ai = new NActivityInfo();
                ai.setLogo(activityObj.getString("store_label"));
                ai.setActivityTitle(activityObj.getString("a_title"));
                ai.setAddr(activityObj.getString("store_address"));
                ai.setActivityDescripton(activityObj.getString("a_desc"));
                ai.setActivityEndTime(activityObj.getString("a_end_date"));
                ai.setStoreName(activityObj.getString("store_name"));
                // A missing or non-numeric distance becomes 0 instead of dropping the activity.
                try{
                	ai.setDistance((float) activityObj.getDouble("distance"));
                }
                catch (Exception e) {
                	ai.setDistance(0);
                }
                list.add(ai);
	        }
	        if (loadOver != null) {
		        // An empty result array is shorter than any positive page size, so it also ends
		        // loading.
		        if (resultArray.length() < Integer.valueOf(pc).intValue()) {
		        	loadOver.isTrue = true;
		        } else {
		        	loadOver.isTrue = false;
		        }
	        }
		} catch(Exception e) {
			e.printStackTrace();
			if (loadOver != null) {
	        	loadOver.isTrue = false;
	        }
		}
	}
	
	public void doGetActivitysList(NApplication myapp, String cat, String aid, String sqid,
			String order, String j, String v, String page, String pageCount,
			String key, SafeList<NActivityInfo> list, NBoolean loadOver) {//获取活动列表
		setErrorCode(-1);
		// The values fill the template in order: v goes into plat and j into plng, each defaulting
		// to "0"; page and pageCount are inserted as given.
		String url = String.format(URL_GET_ACTIVITY_LIST, v == null ? "0" : v , j == null? "0" : j, page, pageCount);
		if (key != null) {
			// Only the keyword is URL-encoded. The other optional filters are appended raw, so
			// they need to be URL-safe already.
			url += "&keyword=" + URLEncoder.encode(key);
		}
		if (sqid != null) {
			url += "&bc=" + sqid;
		}
		if (aid != null) {
			url += "&area_id=" + aid;
		} 
		if (cat != null) {
			url += "&cid=" + cat;
		}
		if (order != null) {
			url += "&orderby=" + order;
		}
		String ret = this.getUtil().doGet(url);
		if (ret == null) {
			setErrorCode(0);
		} else {
			// pageCount is passed as pc so that parseActivitys can recognise a short last page.
			parseActivitys(myapp, ret, list, loadOver, pageCount);
		}
	}
}
