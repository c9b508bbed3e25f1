/*
 * Builds request URLs for a mall backend and a separate phone-charge host, fetches them with the
 * inherited util.doGet, and parses the JSON replies into model objects. The results are appended
 * to SafeList instances the caller passes in, or copied into a caller's object. Each request
 * method first sets the error code to -1, and most set it to 0 when util.doGet returns null. JSON
 * failures are caught, and any items added before the failure stay in the list. Paged list methods
 * also set a caller's NBoolean to report whether the last page was reached. The result, message,
 * isNew, isLogin and adunique fields hold whatever the most recent call that sets them stored.
 */
package com.lorrarel.hua.netutil;

import android.util.Log;

import com.lorrarel.hua.activity.helper.NLog;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.CDetialFM;
import com.lorrarel.hua.module.CExPoint;
import com.lorrarel.hua.module.CFlowPrice;
import com.lorrarel.hua.module.CHotel;
import com.lorrarel.hua.module.CIBean;
import com.lorrarel.hua.module.CMainPic;
import com.lorrarel.hua.module.CPointExchange;
import com.lorrarel.hua.module.CShopCar;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.NObject;
import com.lorrarel.hua.module.NStoreInfo;
import com.lorrarel.hua.module.NUserInfo;
import com.lorrarel.hua.module.PhotoInfo;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.module.cadv.CAdInfo;
import com.lorrarel.hua.module.cadv.CAdvDetial;
import com.lorrarel.hua.module.cadv.CAdvQustion;
import com.lorrarel.hua.module.cadv.CAdvStatus;
import com.lorrarel.hua.module.cadv.CAdvertise;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NNetModule extends NNet {

	/**
	 * Prefix for every mall endpoint below; the balance and charge URLs point at a different host
	 * and do not use it.
	 */
	public static final String ROOT = "http://www.mall.example/";
	/**
	 * Templates with %s are filled by String.format in placeholder order, so callers must pass
	 * arguments in exactly that order; this one takes only the area id.
	 */
	public static final String URL_GET_STORES_CATAGORY = ROOT + "index.php?act=mobileuser&op=offstorenav&area_id=%s";// 商店分类
	/**
	 * Placeholders are plat, plng, page and page_size in that order; doGetHomeStores passes its v
	 * argument first and j second, each defaulting to "0".
	 */
	public static final String URL_GET_STORES_LIST = ROOT + "index.php?act=MobileUser&op=offstorelist&plat=%s&plng=%s&page=%s&page_size=%s";// 商店列表
	public static final String URL_GET_STORE_BYID = ROOT + "index.php?act=MobileUser&op=offstore&id=%s";// 商店通过Id获取
	/**
	 * Takes the user name and then the password, both inserted as given by String.format.
	 */
	public static final String LOGIN_URL = ROOT + "index.php?act=appuser&op=login&user_name=%s&password=%s";// 登陆网址
	public static final String URL_MAIN_INDEX = ROOT + "index.php?act=appindex&op=topAd"; // 获取主页图片
	/**
	 * First placeholder is the page size and second the page number; doGetAdvertiseStores passes
	 * pageSize before pages to match.
	 */
	public static final String URL_GET_ADCERTISE_LIST = ROOT
			+ "index.php?act=appad&pageSize=%s&curpage=%s";//获取广告推荐列表URL
	public static final String URL_GET_ADCERTISE_DETIAL = ROOT
			+ "index.php?act=appad&op=showAd&adId=%s";//获取广告详情URL
	/**
	 * Four placeholders, filled by getdoadvpoint as adId, keyCode, adUnique and unique in that
	 * order.
	 */
	public static final String URL_GET_ADCERTISE_DETIAL_POINT = ROOT
			+ "index.php?act=appad&op=getPoints&adId=%s&keyCode=%s&adUnique=%s&unique=%s";//得到回答后获取的积分URL
	/**
	 * Page size comes first and page number second, matching the argument order in
	 * doGetPointExchange.
	 */
	public static final String URL_GET_POINTS_LIST = ROOT
			+ "index.php?act=apppointprod&op=plist&curpageSize=%s&curpage=%s"; //积分商品列表URL
	public static final String URL_GET_FLOW_LIST = ROOT
			+ "index.php?act=appLowPrice&pageSize=%s&curpage=%s"; // 抢低价URL
	public static final String URL_GET_IBEAN_LIST = ROOT
			+ "index.php?act=appReturn&pageSize=%s&curpage=%s"; // 艾豆返现URL
	/**
	 * Ends in "&mobile" with no "=" and no placeholder, so doGetRegName appends "=" followed by
	 * the number itself.
	 */
	public static final String URL_REGPHONE = ROOT + "index.php?act=appCode&op=getCode&mobile"; // 验证码URL
	/**
	 * Five placeholders, filled by doGetReg with mobile, password, confirmation, tj_daili (the
	 * danli argument) and code, none of them URL-encoded.
	 */
	public static final String URL_REGIST = ROOT
			+ "index.php?act=appuser&op=register&mobile=%s&password=%s&password_confirm=%s&tj_daili=%s&code=%s"; // 注册URL
	/**
	 * No placeholders; doGetSgin formats it with no arguments, which returns it unchanged.
	 */
	public static final String URL_SGIN = ROOT + "index.php?act=appSign"; // 签到URL
	public static final String URL_GET_HOTEL_LIST = ROOT
			+ "index.php?act=apphotel&pageSize=%s&curpage=%s";//酒店列表URL
	/**
	 * No placeholders; doGetShopCar appends "&unique=" to it.
	 */
	public static final String URL_SHOPCAR = ROOT
			+ "index.php?act=appcart"; //购物车URL
	/**
	 * Nine placeholders; doPay fills them with uid, sellerid, money, sid, the encoded store name,
	 * myTel, sTel, uname and catid, so uname lands in the card parameter.
	 */
	public static final String URL_PAY = ROOT
			+ "index.php?act=MobileUser&op=buy&user_id=%s&seller_id=%s&money=%s&store_id=%s&store_name=%s&buyer_mobile=%s&seller_mobile=%s&card=%s&cat_id=%s"; // 付款URL
	/**
	 * Carries no query string, so doGetRemainSum starts its single parameter with "?a=".
	 */
	public static final String URL_REMAININGSUM  = "http://203.0.113.10/call.php"; // 剩余话费URL
	/**
	 * Already contains "?action=pay", so doGetCharge adds its parameters with "&".
	 */
	public static final String URL_PHONE_CHARGE = "http://203.0.113.10/call.php?action=pay";// 手机冲值URL
	/**
	 * The category URLs differ only in classId (1 to 8) and have no placeholders or % signs, so
	 * they pass through a no-argument String.format unchanged, as doGetClothes does with its url.
	 */
	public static final String URL_CATE_HOTEL = ROOT
			+ "index.php?act=appClassify&classId=1";
	public static final String URL_CATE_CLOTH = ROOT
			+ "index.php?act=appClassify&classId=2";
	public static final String URL_CATE_FOOT = ROOT
			+ "index.php?act=appClassify&classId=3";
	public static final String URL_CATE_NUMCODE = ROOT
			+ "index.php?act=appClassify&classId=4";
	public static final String URL_CATE_ADORNHOME = ROOT
			+ "index.php?act=appClassify&classId=5";
	public static final String URL_CATE_FOOD = ROOT
			+ "index.php?act=appClassify&classId=6";
	public static final String URL_CATE_MOTHBAY = ROOT
			+ "index.php?act=appClassify&classId=7";
	public static final String URL_CATE_BEAULTY = ROOT
			+ "index.php?act=appClassify&classId=8";
	/**
	 * Ends with "goods_id=" and has no placeholder, so the goods id has to be concatenated onto
	 * the end.
	 */
	public static final String URL_BUY_SPEC = ROOT
			+ "index.php?act=appgoods&op=getGoodsSpec&goods_id="; // 商品规格URL
	/**
	 * The point-cart endpoints (add, step1, step2 and the cart view) have no placeholders; each
	 * caller appends "&unique=" and any other parameters by concatenation.
	 */
	public static final String URL_EXPOINT_ADD = ROOT
			+ "index.php?act=apppointcart&op=add";// 兑换积分商品
	public static final String URL_EXPOINT_CON = ROOT
			+ "index.php?act=apppointcart&op=step1";//积分购物车链接地址
	public static final String URL_EXPOINT_FINSIH = ROOT
			+ "index.php?act=apppointcart&op=step2";//积分购物车链接地址
	/**
	 * One placeholder for the goods id; doGetShopDetial reads this reply's result as an array,
	 * while doGetFlowPriceDetial reads it as a single object.
	 */
	public static final String URL_GOODS_DETIAL = ROOT
			+ "index.php?act=appgoods&goods_id=%s"; // 商品详情URL
	public static final String URL_EXPOINT= ROOT
			+ "index.php?act=apppointcart"; // 积分购物车URL
	/**
	 * Raw "result" text stored by doGetRegName, doGetReg and getFinish; it is never reset between
	 * calls.
	 */
	private String result;
	/**
	 * Set by doGetRegName and doGetReg, and by getdoadvpoint and getFinish only when the reply's
	 * result is "error"; nothing clears it before a request, so it can hold text from an earlier
	 * call.
	 */
	private String message;
	/**
	 * isNew, isLogin and adunique are written only by doGetAdvertiseDetial after it parses the
	 * ad's result object; getdoadvpoint takes an adunique argument for the adUnique URL parameter.
	 */
	private String isNew;
	private String isLogin;
	private String adunique;
	

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(String isLogin) {
		this.isLogin = isLogin;
	}

	public String getAdunique() {
		return adunique;
	}

	public void setAdunique(String adunique) {
		this.adunique = adunique;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 获得手机号码-获取验证码信息
	 */
	public boolean doGetRegName(String username) {
		// Returns true only when a reply arrives and holds both "result" and "message"; a null
		// username sends no request, returns false and leaves the error code at -1.
		boolean val = false;
		setErrorCode(-1);
		if (username != null) {
			// The number is appended as given, without URL encoding.
			String url_mobile = URL_REGPHONE + "=" + username;
			// With no arguments String.format returns the text unchanged as long as it contains no
			// % sign.
			String url_env = String.format(url_mobile);
			String jsonStr = util.doGet(url_env);
			// Both the request URL and the raw reply (possibly null) are logged with an empty tag.
			NLog.logV("", url_env);
			NLog.logV("", jsonStr);
			if (jsonStr == null) {
				setErrorCode(0);
			} else {
				try {
					JSONObject root = new JSONObject(jsonStr);
					// Both keys are read before either setter runs, so a reply missing "message"
					// leaves the stored result and message untouched and val false.
					String result = root.getString("result");
					String message = root.getString("message");
					setResult(result);
					setMessage(message);
					val = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return val;
	}

	/**
	 * 获取主页图片
	 */
	public void getMainPic(NApplication app, SafeList<CMainPic> nCaleInfo1,
			String unique) {
		// Parsed pictures are appended and the list is never cleared, so calling twice with the
		// same list gives duplicates; the caller sees failure only through the error code or an
		// unchanged list.
		setErrorCode(-1);
		String url_env = String.format(URL_MAIN_INDEX);
		// unique is concatenated without encoding after the fixed query.
		String aurl = url_env + "&unique=" + unique;
		String jsonStr = util.doGet(aurl);
		if (jsonStr == null) {
			setErrorCode(0);
		} else {
			try {
				JSONObject root = new JSONObject(jsonStr);
				JSONArray anArray = root.getJSONArray("result");
				// A JSONException on any entry ends the loop, but entries already added stay in
				// the list.
				for (int i = 0; i < anArray.length(); i++) {
					CMainPic calendarInfo = new CMainPic();
					JSONObject jsonObject2 = anArray.getJSONObject(i);
					calendarInfo.setImg(jsonObject2.getString("img"));
					calendarInfo.setType(jsonObject2.getString("type"));
					calendarInfo.setParam(jsonObject2.getString("param"));
					nCaleInfo1.add(calendarInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获得注册信息
	 */
	public boolean doGetReg(NApplication app, String username,
			String password1, String password2, String danli, String code) {
		// Same contract as doGetRegName: true only when both "result" and "message" are present,
		// with the reply's values stored in the fields.
		boolean val = false;
		setErrorCode(-1);
		// All five values go into the URL as given; a character such as "&" in a password would
		// split the query.
		String url_env = String.format(URL_REGIST, username, password1,
				password2, danli, code);
		String jsonStr = util.doGet(url_env);
		if (jsonStr == null) {
			setErrorCode(0);
		} else {
			try {
				JSONObject root = new JSONObject(jsonStr);
				String result = root.getString("result");
				String message = root.getString("message");
				setResult(result);
				setMessage(message);
				val = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return val;
	}

	/**
	 * 签到
	 */
	public boolean doGetSgin(SafeList<NObject> nCaleInfo,
			SafeList<NObject> nCaleInfo1) {
		// Returns true only when the reply's "result" is an object holding both member_id and
		// member_name, since getString throws JSONException on a missing key.
		boolean val = false;
		setErrorCode(-1);
		String url_env = String.format(URL_SGIN);
		String jsonStr = util.doGet(url_env);
		if (jsonStr == null) {
			setErrorCode(0);
			return val;
		}
		try {
			JSONObject root = new JSONObject(jsonStr);
			JSONObject calendarObj = root.getJSONObject("result");
			NObject calendarInfo = new NObject();
			calendarInfo.setId(calendarObj.getString("member_id"));
			calendarInfo.setName(calendarObj.getString("member_name"));
			val = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return val;
	}

	/**
	 * 广告推广列表
	 */
	public void doGetAdvertiseStores(NApplication app, String pages,
			String pageSize, String key, SafeList<CAdvertise> nCaleInfo,
			NBoolean loadOver, String unique) {
		// loadOver ends true on a null reply, on a parse error, or when the page returned fewer
		// rows than pageSize; pageSize must be a decimal integer string because Integer.valueOf
		// parses it.
		setErrorCode(-1);
		String url = URL_GET_ADCERTISE_LIST;
		String url_page = String.format(url, pageSize, pages);
		// unique is added after the formatted template, so it follows curpage in the query.
		String aurl = url_page + "&unique=" + unique;
		String jsonStr = util.doGet(aurl);
		if (jsonStr == null) {
			setErrorCode(0);
			if (loadOver != null) {
				loadOver.isTrue = true;
			}
		} else {
			try {
				JSONObject root = new JSONObject(jsonStr);
				JSONArray anArray = root.getJSONArray("result");
				for (int i = 0; i < anArray.length(); i++) {
					CAdvertise calendarInfo = new CAdvertise();
					JSONObject jsonObject2 = anArray.getJSONObject(i);
					// Every column is read with getString, so a missing key aborts the rest of the
					// page through the JSONException handler.
					calendarInfo.setC_id(jsonObject2.getString("c_id"));
					calendarInfo.setC_img(jsonObject2.getString("c_img"));
					calendarInfo.setC_goodsId(jsonObject2
							.getString("c_goodsId"));
					calendarInfo.setC_isDel(jsonObject2.getString("c_isDel"));
					calendarInfo.setC_date(jsonObject2.getString("c_date"));
					calendarInfo.setC_detail(jsonObject2.getString("c_detail"));
					nCaleInfo.add(calendarInfo);
				}
				// Example with pageSize "10": a page of 10 rows sets isTrue false so the caller
				// can ask for the next page; 7 rows sets it true, meaning no more pages.
				if (loadOver != null) {
					if (anArray.length() < Integer.valueOf(pageSize)) {
						loadOver.isTrue = true;
					} else {
						loadOver.isTrue = false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (loadOver != null) {
					loadOver.isTrue = true;
				}
			}
		}
	}

	/**
	 * 获取广告推广详情
	 */
	public void doGetAdvertiseDetial(NApplication app, String pageSize,
			String key, SafeList<CAdvDetial> nCaleInfo,
			SafeList<CAdvQustion> nCaleInfo1, NBoolean loadOver, String c_id,
			String unique) {
		// Adds at most one CAdvDetial to nCaleInfo and one CAdvQustion per question to nCaleInfo1,
		// and stores isNew, isLogin and adunique. The pageSize and key arguments do not enter the
		// URL.
		setErrorCode(-1);
		String url = URL_GET_ADCERTISE_DETIAL;
		String url_page = String.format(url, c_id);
		String aurl = url_page + "&unique=" + unique;
		String jsonStr = util.doGet(aurl);
		if (jsonStr == null) {
			setErrorCode(0);
			if (loadOver != null) {
				loadOver.isTrue = true;
			}
		} else {
			try {
				JSONObject root = new JSONObject(jsonStr);
				// "result" is either the word "error" or an object; getString on an object value
				// yields its JSON text, which is why it is parsed again further down.
				String result = root.getString("result");
				// This return happens before loadOver is written, so on an "error" reply the
				// caller's flag keeps its previous value.
				if("error".equals(result)){
					return;
				}
				// goodsInfo is read as text and parsed into its own object.
				JSONObject goodsObj = new JSONObject(root.getString("goodsInfo"));
				CAdvDetial adinfo = new CAdvDetial();
				adinfo.setGoods_id(goodsObj.getString("goods_id"));
				adinfo.setGoods_name(goodsObj.getString("goods_name"));
				adinfo.setGoods_points(goodsObj.getString("goods_store_jifens"));
				adinfo.setGoods_image(goodsObj.getString("goods_image"));
				adinfo.setGoods_serial(goodsObj.getString("goods_serial"));
				adinfo.setGoods_show(goodsObj.getString("goods_show"));
				adinfo.setGoods_commend(goodsObj.getString("goods_commend"));
				adinfo.setGoods_keywords(goodsObj.getString("goods_keywords"));
				adinfo.setGoods_salenum(goodsObj.getString("salenum"));
				adinfo.setGoods_islimittime(goodsObj
						.getString("goods_store_price"));
				adinfo.setGoods_starttime(goodsObj.getString("goods_starttime"));
				adinfo.setGoods_endtime(goodsObj.getString("goods_endtime"));
				adinfo.setGoods_store_price_interval_cb(goodsObj
						.getString("goods_store_price_interval_cb"));
				adinfo.setGoods_store_price_interval_sc(goodsObj
						.getString("goods_store_price_interval_sc"));
				adinfo.setGoods_store_price_interval(goodsObj
						.getString("goods_store_price_interval"));
				adinfo.setGoods_click(goodsObj.getString("goods_click"));
				adinfo.setGoods_state(goodsObj.getString("goods_state"));
				adinfo.setGoods_description(goodsObj
						.getString("goods_description"));
				adinfo.setGoods_attr(goodsObj.getString("goods_attr"));
				adinfo.setGoods_store_aidous(goodsObj
						.getString("goods_store_aidous"));
				// The three prices sit in their own try so a missing or non-numeric price keeps
				// the item; they are read in order, so a failure on the first skips the other two.
				try {
					adinfo.setGoods_store_price((float) goodsObj
							.getDouble("goods_store_price"));
					adinfo.setGoods_store_price_sc((float) goodsObj
							.getDouble("goods_store_price_sc"));
					adinfo.setGoods_store_price_cb((float) goodsObj
							.getDouble("goods_store_price_cb"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The goods item is added before the result object is parsed, so a failure while
				// reading the questions still leaves it in the list.
				nCaleInfo.add(adinfo);
				JSONObject resultjson = new JSONObject(root.getString("result"));
				setIsNew(resultjson.getString("isNew"));
				setIsLogin(resultjson.getString("is_login"));
				setAdunique(resultjson.getString("adUnique"));
				// The question array sits inside the result object, next to isNew, is_login and
				// adUnique.
				JSONArray anArray = resultjson.getJSONArray("question");
				for (int i = 0; i < anArray.length(); i++) {
					JSONObject jsonObject = anArray.getJSONObject(i);
					CAdvQustion calendarInfo = new CAdvQustion();
					calendarInfo.setKeyCode(jsonObject.getString("keyCode"));
					calendarInfo.setKeyWords(jsonObject.getString("keyWords"));
					nCaleInfo1.add(calendarInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This sits outside the try, so the flag becomes true after both a successful parse
			// and a JSONException, because details are a single page.
			if (loadOver != null) {
				loadOver.isTrue = true;
			}
		}
	}

	/**
	 * 获取广告问题回答后的积分
	 * 
	 * @param unique
	 * @param adid
	 * @param keycode
	 * @param adunique
	 * @param nCaleInfo
	 */
	public String getdoadvpoint(String unique, String adid, String keycode,
			String adunique, SafeList<CAdvStatus> nCaleInfo) {
		// Returns null when there is no reply or when "result" cannot be read. It returns "error"
		// after storing the message. Otherwise it returns the result object's JSON text and
		// appends one CAdvStatus.
		String result = null;
		setErrorCode(-1);
		String url = URL_GET_ADCERTISE_DETIAL_POINT;
		// Arguments are formatted in URL order (adid, keycode, adunique, unique), not in the
		// method's parameter order.
		String url_detial = String.format(url, adid, keycode, adunique, unique);
		String jsonStr = util.doGet(url_detial);
		if (jsonStr == null) {
			setErrorCode(0);
			return result;
		}
		try {
			JSONObject root = new JSONObject(jsonStr);
			// A failure after this assignment still returns the non-error text even though nothing
			// was added to the list.
			result = root.getString("result");
			if ("error".equals(result)) {
				String message = root.getString("message");
				setMessage(message);
			} else {
				// The same key is read again as an object; its adInfo member comes back as text
				// and is parsed into a separate object.
				JSONObject resultObj = root.getJSONObject("result");
				// --------广告表--------
				JSONObject adObj = new JSONObject(resultObj.getString("adInfo"));
				CAdInfo adinfo = new CAdInfo();
				adinfo.setC_id(adObj.getString("c_id"));
				adinfo.setC_img(adObj.getString("c_img"));
				adinfo.setCisDel(adObj.getString("c_isDel"));
				adinfo.setC_goodsId(adObj.getString("c_goodsId"));
				adinfo.setC_date(adObj.getString("c_date"));
				adinfo.setC_detail(adObj.getString("c_detail"));
				adinfo.setC_keyWords(adObj.getString("c_keyWords"));
				adinfo.setC_keyCode(adObj.getString("c_keyCode"));
				adinfo.setC_adAgentId(adObj.getString("c_adAgentId"));
				// The status wraps the ad fields together with status, alert and is_login from the
				// result object.
				CAdvStatus calendarInfo = new CAdvStatus();
				calendarInfo.setStatus(resultObj.getString("status"));
				calendarInfo.setAlert(resultObj.getString("alert"));
				calendarInfo.setIs_login(resultObj.getString("is_login"));
				calendarInfo.setAdInfo(adinfo);
				nCaleInfo.add(calendarInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取积分商品列表
	 */
	public void doGetPointExchange(NApplication app,
			SafeList<CPointExchange> nCaleInfo, String pageSize, String pages,
			NBoolean loadOver) {
		// Uses the same paging rule as the other lists: loadOver is true on failure or when fewer
		// than pageSize rows come back.
		setErrorCode(-1);
		String url = URL_GET_POINTS_LIST;
		// Filled as curpageSize then curpage, matching the template order.
		String url_points = String.format(url, pageSize, pages);
		String jsonStr = util.doGet(url_points);
		if (jsonStr == null) {
			setErrorCode(0);
			if (loadOver != null) {
				loadOver.isTrue = true;
			}
		} else {
			try {
				JSONObject root = new JSONObject(jsonStr);
				JSONArray anArray = root.getJSONArray("result");
				for (int i = 0; i < anArray.length(); i++) {
					CPointExchange calendarInfo = new CPointExchange();
					JSONObject jsonObject2 = anArray.getJSONObject(i);
					calendarInfo
							.setP_id(jsonObject2.getString("pgoods_id"));
					calendarInfo
							.setP_name(jsonObject2.getString("pgoods_name"));
					calendarInfo.setP_imgage(jsonObject2
							.getString("pgoods_image"));
					calendarInfo.setP_tag(jsonObject2.getString("pgoods_tag"));
					calendarInfo.setP_serial(jsonObject2
							.getString("pgoods_serial"));
					calendarInfo.setP_storgage(jsonObject2
							.getString("pgoods_storage"));
					calendarInfo.setP_show(jsonObject2
							.getString("pgoods_show"));
					calendarInfo.setP_commend(jsonObject2
							.getString("pgoods_commend"));
					calendarInfo.setP_add_time(jsonObject2
							.getString("pgoods_add_time"));
					calendarInfo.setP_keywords(jsonObject2
							.getString("pgoods_keywords"));
					calendarInfo.setP_description(jsonObject2
							.getString("pgoods_description"));
					calendarInfo
							.setP_body(jsonObject2.getString("pgoods_body"));
					calendarInfo.setP_state(jsonObject2
							.getString("pgoods_state"));
					calendarInfo.setP_colse_reason(jsonObject2
							.getString("pgoods_close_reason"));
					calendarInfo.setP_salenum(jsonObject2
							.getString("pgoods_salenum"));
					calendarInfo.setP_view(jsonObject2
							.getString("pgoods_view"));
					calendarInfo.setP_islimit(jsonObject2
							.getString("pgoods_islimit"));
					calendarInfo.setP_limitnum(jsonObject2
							.getString("pgoods_limitnum"));
					calendarInfo.setP_freightcharge(jsonObject2
							.getString("pgoods_freightcharge"));
					calendarInfo.setP_freightprice(jsonObject2
							.getString("pgoods_freightprice"));
					calendarInfo.setP_islimittime(jsonObject2
							.getString("pgoods_islimittime"));
					calendarInfo.setP_starttime(jsonObject2
							.getString("pgoods_starttime"));
					calendarInfo.setP_endtime(jsonObject2
							.getString("pgoods_endtime"));
					calendarInfo.setP_sort(jsonObject2
							.getString("pgoods_sort"));
					// Price is read before points, so when pgoods_price is missing or non-numeric
					// pgoods_points is skipped too; the item is still added with its string
					// fields.
					try {
						calendarInfo.setP_price((float) jsonObject2
								.getDouble("pgoods_price"));
						calendarInfo
								.setP_points(jsonObject2.getInt("pgoods_points"));
					} catch (Exception e) {

					}
					nCaleInfo.add(calendarInfo);
				}
				if (loadOver != null) {
					// Example with pageSize "20": 20 rows leaves isTrue false, and 12 rows sets it
					// true.
					if (anArray.length() < Integer.valueOf(pageSize)) {
						loadOver.isTrue = true;
					} else {
						loadOver.isTrue = false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (loadOver != null) {
					loadOver.isTrue = true;
				}
			}
		}
	}

	/**
	 * 抢低价列表
	 */
	public void doGetFlowPrice(NApplication app,
			SafeList<CFlowPrice> nCaleInfo, String pageSize, String pages,
			String key, NBoolean loadOver) {
		// key is optional: null leaves out the keyword parameter, while an empty string still
		// sends "&keyword=" with nothing after it.
		setErrorCode(-1);
		String url = URL_GET_FLOW_LIST;
		String url_flow = String.format(url, pageSize, pages);
		if (key != null) {
			url_flow += "&keyword=";
			// The one-argument URLEncoder.encode uses the platform default charset; the page
			// arguments are not encoded.
			url_flow += URLEncoder.encode(key);
		}
		String jsonStr = util.doGet(url_flow);
		if (jsonStr == null) {
			setErrorCode(0);
			if (loadOver != null) {
				loadOver.isTrue = true;
			}
		} else {
			try {
				JSONObject root = new JSONObject(jsonStr);
				JSONArray anArray = root.getJSONArray("result");
				for (int i = 0; i < anArray.length(); i++) {
					CFlowPrice calendarInfo = new CFlowPrice();
					JSONObject jsonObject2 = anArray.getJSONObject(i);
					calendarInfo.setGoods_id(jsonObject2.getString("goods_id"));
					calendarInfo.setGoods_name(jsonObject2
							.getString("goods_name"));
					calendarInfo.setGoods_points(jsonObject2
							.getString("goods_store_jifens"));
					calendarInfo.setGoods_image(jsonObject2
							.getString("goods_image"));
					calendarInfo.setGoods_image_more(jsonObject2
							.getString("goods_image_more"));
					calendarInfo.setGoods_serial(jsonObject2
							.getString("goods_serial"));
					calendarInfo.setGoods_show(jsonObject2
							.getString("goods_show"));
					calendarInfo.setGoods_commend(jsonObject2
							.getString("goods_commend"));
					calendarInfo.setGoods_keywords(jsonObject2
							.getString("goods_keywords"));
					calendarInfo.setGoods_salenum(jsonObject2
							.getString("salenum"));
					calendarInfo.setGoods_islimittime(jsonObject2
							.getString("goods_store_price"));
					calendarInfo.setGoods_starttime(jsonObject2
							.getString("goods_starttime"));
					calendarInfo.setGoods_endtime(jsonObject2
							.getString("goods_endtime"));
					calendarInfo.setGoods_store_price_interval_cb(jsonObject2
							.getString("goods_store_price_interval_cb"));
					calendarInfo.setGoods_store_price_interval_sc(jsonObject2
							.getString("goods_store_price_interval_sc"));
					calendarInfo.setGoods_store_price_interval(jsonObject2
							.getString("goods_store_price_interval"));
					calendarInfo.setGoods_click(jsonObject2
							.getString("goods_click"));
					calendarInfo.setGoods_state(jsonObject2
							.getString("goods_state"));
					calendarInfo.setGoods_description(jsonObject2
							.getString("goods_description"));
					calendarInfo.setGoods_attr(jsonObject2
							.getString("goods_attr"));
					calendarInfo.setGoods_store_aidous(jsonObject2
							.getString("goods_store_aidous"));
					calendarInfo.setImg_rute(jsonObject2.getString("img_rute"));
					// A bad price stops the later price reads but not the add below.
					try {
						calendarInfo.setGoods_store_price((float) jsonObject2
								.getDouble("goods_store_price"));
						calendarInfo.setGoods_store_price_sc((float) jsonObject2
								.getDouble("goods_store_price_sc"));
						calendarInfo.setGoods_store_price_cb((float) jsonObject2
								.getDouble("goods_store_price_cb"));
					} catch (Exception e) {

					}
					nCaleInfo.add(calendarInfo);
				}
				if (loadOver != null) {
					// Same paging rule as the other lists: loadOver is true when fewer than
					// pageSize rows arrive.
					if (anArray.length() < Integer.valueOf(pageSize)) {
						loadOver.isTrue = true;
					} else {
						loadOver.isTrue = false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (loadOver != null) {
					loadOver.isTrue = true;
				}
			}
		}
	}

	/**
	 * 艾豆返现列表
	 */
	public void doGetIBean(NApplication app, SafeList<CIBean> nCaleInfo,
			String pageSize, String pages, String key, NBoolean loadOver) {
		// Works like doGetFlowPrice, with the same optional encoded keyword and paging rule, but
		// fills the larger CIBean rows.
		setErrorCode(-1);
		String url = URL_GET_IBEAN_LIST;
		String url_idoudou = String.format(url, pageSize, pages);
		if (key != null) {
			url_idoudou += "&keyword=";
			url_idoudou += URLEncoder.encode(key);
		}
		String jsonStr = util.doGet(url_idoudou);
		if (jsonStr == null) {
			setErrorCode(0);
			if (loadOver != null) {
				loadOver.isTrue = true;
			}
		} else {
			try {
				JSONObject root = new JSONObject(jsonStr);
				JSONArray anArray = root.getJSONArray("result");
				for (int i = 0; i < anArray.length(); i++) {
					CIBean calendarInfo = new CIBean();
					JSONObject jsonObject2 = anArray.getJSONObject(i);
					calendarInfo.setGoods_id(jsonObject2.getString("goods_id"));
					calendarInfo.setGoods_name(jsonObject2
							.getString("goods_name"));
					calendarInfo.setGc_id(jsonObject2.getString("gc_id"));
					calendarInfo.setGc_name(jsonObject2.getString("gc_name"));
					calendarInfo.setBrand_id(jsonObject2.getString("brand_id"));
					calendarInfo.setType_id(jsonObject2.getString("type_id"));
					calendarInfo.setStore_id(jsonObject2.getString("store_id"));
					calendarInfo
							.setSpec_open(jsonObject2.getString("spec_open"));
					calendarInfo.setSpec_id(jsonObject2.getString("spec_id"));
					calendarInfo.setGoods_image(jsonObject2
							.getString("goods_image"));
					calendarInfo.setGoods_image_more(jsonObject2
							.getString("goods_image_more"));
					calendarInfo.setGoods_store_jifens(jsonObject2
							.getString("goods_store_jifens"));
					calendarInfo.setGoods_store_aidous(jsonObject2
							.getString("goods_store_aidous"));
					calendarInfo.setGoods_store_price_interval_cb(jsonObject2
							.getString("goods_store_price_interval_cb"));
					calendarInfo.setGoods_store_price_interval_sc(jsonObject2
							.getString("goods_store_price_interval_sc"));
					calendarInfo.setGoods_store_price_interval(jsonObject2
							.getString("goods_store_price_interval"));
					calendarInfo.setGoods_serial(jsonObject2
							.getString("goods_serial"));
					calendarInfo
							.setGoods_show(jsonObject2.getString("goods_show"));
					calendarInfo.setGoods_click(jsonObject2
							.getString("goods_click"));
					calendarInfo.setGoods_state(jsonObject2
							.getString("goods_state"));
					calendarInfo.setGoods_commend(jsonObject2
							.getString("goods_commend"));
					calendarInfo.setGoods_add_time(jsonObject2
							.getString("goods_add_time"));
					calendarInfo.setGoods_keywords(jsonObject2
							.getString("goods_keywords"));
					calendarInfo.setGoods_description(jsonObject2
							.getString("goods_description"));
					calendarInfo.setGoods_attr(jsonObject2
							.getString("goods_attr"));
					calendarInfo.setGoods_col_img(jsonObject2
							.getString("goods_col_img"));
					calendarInfo.setGoods_indate(jsonObject2
							.getString("goods_indate"));
					calendarInfo.setGoods_starttime(jsonObject2
							.getString("goods_starttime"));
					calendarInfo.setGoods_endtime(jsonObject2
							.getString("goods_endtime"));
					calendarInfo.setGoods_form(jsonObject2
							.getString("goods_form"));
					calendarInfo.setTransport_id(jsonObject2
							.getString("transport_id"));
					calendarInfo.setPy_price(jsonObject2.getString("py_price"));
					calendarInfo.setKd_price(jsonObject2.getString("kd_price"));
					calendarInfo.setEs_price(jsonObject2.getString("es_price"));
					calendarInfo.setCity_id(jsonObject2.getString("city_id"));
					calendarInfo.setProvince_id(jsonObject2
							.getString("province_id"));
					calendarInfo.setGoods_close_reason(jsonObject2
							.getString("goods_close_reason"));
					calendarInfo.setGoods_store_state(jsonObject2
							.getString("goods_store_state"));
					calendarInfo.setCommentnum(jsonObject2
							.getString("commentnum"));
					calendarInfo.setSalenum(jsonObject2.getString("salenum"));
					calendarInfo.setGoods_collect(jsonObject2
							.getString("goods_collect"));
					calendarInfo.setGoods_goldnum(jsonObject2
							.getString("goods_goldnum"));
					calendarInfo.setGoods_isztc(jsonObject2
							.getString("goods_isztc"));
					calendarInfo.setGoods_ztcstate(jsonObject2
							.getString("goods_ztcstate"));
					calendarInfo.setGoods_ztcstartdate(jsonObject2
							.getString("goods_ztcstartdate"));
					calendarInfo.setGoods_ztcclastdate(jsonObject2
							.getString("goods_ztclastdate"));
					calendarInfo
							.setGroup_flag(jsonObject2.getString("group_flag"));
					calendarInfo.setGroup_price(jsonObject2
							.getString("group_price"));
					calendarInfo.setXianshi_flag(jsonObject2
							.getString("xianshi_flag"));
					calendarInfo.setXianshi_discount(jsonObject2
							.getString("xianshi_discount"));
					calendarInfo.setGoods_transfee_charge(jsonObject2
							.getString("goods_transfee_charge"));
					calendarInfo.setGoos_sh_msg(jsonObject2
							.getString("goods_sh_msg"));
					calendarInfo.setSpec_goods_price(jsonObject2
							.getString("spec_goods_price"));
					calendarInfo.setSpec_goods_stotage(jsonObject2
							.getString("spec_goods_storage"));
					calendarInfo.setSpec_salenum(jsonObject2
							.getString("spec_salenum"));
					calendarInfo.setSpec_goods_color(jsonObject2
							.getString("spec_goods_color"));
					calendarInfo.setSpec_goods_serial(jsonObject2
							.getString("spec_goods_serial"));
					calendarInfo.setImg_rute(jsonObject2.getString("img_rute"));
					// The prices are optional per row in the same way as in the other list
					// parsers.
					try {
						calendarInfo.setGoods_store_price((float) jsonObject2
								.getDouble("goods_store_price"));
						calendarInfo.setGoods_store_price_sc((float) jsonObject2
								.getDouble("goods_store_price_sc"));
						calendarInfo.setGoods_store_price_cb((float) jsonObject2
								.getDouble("goods_store_price_cb"));
					} catch (Exception e) {

					}
					nCaleInfo.add(calendarInfo);
				}
				if (loadOver != null) {
					if (anArray.length() < Integer.valueOf(pageSize)) {
						loadOver.isTrue = true;
					} else {
						loadOver.isTrue = false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (loadOver != null) {
					loadOver.isTrue = true;
				}
			}
		}
	}

	/**
	 * 酒店列表
	 */
	public void doGetHotel(NApplication app, SafeList<CHotel> nCaleInfo,
			String pageSize, String pages, String key, NBoolean loadOver) {
		// Works like doGetIBean against the hotel endpoint and fills CHotel rows; the keyword and
		// paging rules are the same.
		setErrorCode(-1);
		String url = URL_GET_HOTEL_LIST;
		String url_hotel = String.format(url, pageSize, pages);
		if (key != null) {
			url_hotel += "&keyword=";
			url_hotel += URLEncoder.encode(key);
		}
		String jsonStr = util.doGet(url_hotel);
		if (jsonStr == null) {
			setErrorCode(0);
			if (loadOver != null) {
				loadOver.isTrue = true;
			}
		} else {
			try {
				JSONObject root = new JSONObject(jsonStr);
				JSONArray anArray = root.getJSONArray("result");
				for (int i = 0; i < anArray.length(); i++) {
					CHotel calendarInfo = new CHotel();
					JSONObject jsonObject2 = anArray.getJSONObject(i);
					calendarInfo.setGoods_id(jsonObject2.getString("goods_id"));
					calendarInfo.setGoods_name(jsonObject2
							.getString("goods_name"));
					calendarInfo.setGc_id(jsonObject2.getString("gc_id"));
					calendarInfo.setGc_name(jsonObject2.getString("gc_name"));
					calendarInfo.setBrand_id(jsonObject2.getString("brand_id"));
					calendarInfo.setType_id(jsonObject2.getString("type_id"));
					calendarInfo.setStore_id(jsonObject2.getString("store_id"));
					calendarInfo
							.setSpec_open(jsonObject2.getString("spec_open"));
					calendarInfo.setSpec_name(jsonObject2
							.getString("spec_name"));
					calendarInfo.setGoods_image(jsonObject2
							.getString("goods_image"));
					calendarInfo.setGoods_image_more(jsonObject2
							.getString("goods_image_more"));
					calendarInfo.setGoods_store_jifens(jsonObject2
							.getString("goods_store_jifens"));
					calendarInfo.setGoods_store_aidous(jsonObject2
							.getString("goods_store_aidous"));
					calendarInfo.setGoods_store_price_interval_cb(jsonObject2
							.getString("goods_store_price_interval_cb"));
					calendarInfo.setGoods_store_price_interval_sc(jsonObject2
							.getString("goods_store_price_interval_sc"));
					calendarInfo.setGoods_store_price_interval(jsonObject2
							.getString("goods_store_price_interval"));
					calendarInfo.setGoods_serial(jsonObject2
							.getString("goods_serial"));
					calendarInfo
							.setGoods_show(jsonObject2.getString("goods_show"));
					calendarInfo.setGoods_click(jsonObject2
							.getString("goods_click"));
					calendarInfo.setGoods_state(jsonObject2
							.getString("goods_state"));
					calendarInfo.setGoods_commend(jsonObject2
							.getString("goods_commend"));
					calendarInfo.setGoods_add_time(jsonObject2
							.getString("goods_add_time"));
					calendarInfo.setGoods_keywords(jsonObject2
							.getString("goods_keywords"));
					calendarInfo.setGoods_description(jsonObject2
							.getString("goods_description"));
					calendarInfo.setGoods_starttime(jsonObject2
							.getString("goods_starttime"));
					calendarInfo.setGoods_endtime(jsonObject2
							.getString("goods_endtime"));
					calendarInfo.setGoods_attr(jsonObject2
							.getString("goods_attr"));
					calendarInfo.setGoods_col_img(jsonObject2
							.getString("goods_col_img"));
					calendarInfo.setGoods_indate(jsonObject2
							.getString("goods_indate"));
					calendarInfo.setTransport_id(jsonObject2
							.getString("transport_id"));
					calendarInfo.setPy_price(jsonObject2.getString("py_price"));
					calendarInfo.setKd_price(jsonObject2.getString("kd_price"));
					calendarInfo.setEs_price(jsonObject2.getString("es_price"));
					calendarInfo.setCity_id(jsonObject2.getString("city_id"));
					calendarInfo.setProvince_id(jsonObject2
							.getString("province_id"));
					calendarInfo.setGoods_close_reason(jsonObject2
							.getString("goods_close_reason"));
					calendarInfo.setGoods_store_state(jsonObject2
							.getString("goods_store_state"));
					calendarInfo.setCommentnum(jsonObject2
							.getString("commentnum"));
					calendarInfo.setSalenum(jsonObject2.getString("salenum"));
					calendarInfo.setGoods_collect(jsonObject2
							.getString("goods_collect"));
					calendarInfo.setGoods_goldnum(jsonObject2
							.getString("goods_goldnum"));
					calendarInfo.setGoods_isztc(jsonObject2
							.getString("goods_name"));
					calendarInfo.setGoods_ztcstate(jsonObject2
							.getString("goods_isztc"));
					calendarInfo.setGoods_ztcstartdate(jsonObject2
							.getString("goods_ztcstate"));
					calendarInfo.setGoods_ztclastdate(jsonObject2
							.getString("goods_ztclastdate"));
					calendarInfo
							.setGroup_flag(jsonObject2.getString("group_flag"));
					calendarInfo.setGroup_price(jsonObject2
							.getString("group_price"));
					calendarInfo.setXianshi_flag(jsonObject2
							.getString("xianshi_flag"));
					calendarInfo.setXianshi_discount(jsonObject2
							.getString("xianshi_discount"));
					calendarInfo.setGoods_transfee_charge(jsonObject2
							.getString("goods_transfee_charge"));
					calendarInfo.setGoods_sh_msg(jsonObject2
							.getString("goods_sh_msg"));
					calendarInfo.setSpec_goods_price(jsonObject2
							.getString("spec_goods_price"));
					calendarInfo.setSpec_goods_storage(jsonObject2
							.getString("spec_goods_storage"));
					calendarInfo.setSpec_salenum(jsonObject2
							.getString("spec_salenum"));
					calendarInfo.setSpec_goods_color(jsonObject2
							.getString("spec_goods_color"));
					calendarInfo.setSpec_goods_serial(jsonObject2
							.getString("spec_goods_serial"));
					calendarInfo.setSpec_goods_spec(jsonObject2
							.getString("spec_goods_spec"));
					// Every getString key above must exist in each row, or the rest of the page is
					// abandoned.
					calendarInfo.setImg_rute(jsonObject2.getString("img_rute"));
					try {
						calendarInfo.setGoods_store_price((float) jsonObject2
								.getDouble("goods_store_price"));
						calendarInfo.setGoods_store_price_sc((float) jsonObject2
								.getDouble("goods_store_price_sc"));
						calendarInfo.setGoods_store_price_cb((float) jsonObject2
								.getDouble("goods_store_price_cb"));
					} catch (Exception e) {

					}
					nCaleInfo.add(calendarInfo);
				}
				if (loadOver != null) {
					// With pageSize "10", a full page of 10 rows keeps paging open, and anything
					// shorter marks the end.
					if (anArray.length() < Integer.valueOf(pageSize)) {
						loadOver.isTrue = true;
					} else {
						loadOver.isTrue = false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (loadOver != null) {
					loadOver.isTrue = true;
				}
			}
		}
	}

	/**
	 * 获取购物车信息
	 */
	public void doGetShopCar(NApplication app, SafeList<CShopCar> carlist,
			String unique) {
		// Reads the cart from result.goodsList and appends one CShopCar per entry; unique is
		// appended unencoded. There is no paging flag because the cart arrives in one reply.
		setErrorCode(-1);
		String url = URL_SHOPCAR;
		String url_shoCar = String.format(url);
		String aurl = url_shoCar + "&unique=" + unique;
		String jsonStr = util.doGet(aurl);
		if (jsonStr == null) {
			setErrorCode(0);

		} else {
			try {
				JSONObject root = new JSONObject(jsonStr);
				JSONObject resultobj = root.getJSONObject("result");
				JSONArray anArray = resultobj.getJSONArray("goodsList");
				for (int i = 0; i < anArray.length(); i++) {
					// opt returns the raw element, so each element has to be a JSON object for the
					// cast to succeed.
					JSONObject jsonObject2 = (JSONObject) anArray.opt(i);
					CShopCar calendarInfo = new CShopCar();
					calendarInfo.setCart_id(jsonObject2.getString("cart_id"));
					calendarInfo.setMember_id(jsonObject2
							.getString("member_id"));
					calendarInfo.setStore_id(jsonObject2.getString("store_id"));
					calendarInfo.setGoods_id(jsonObject2.getString("goods_id"));
					calendarInfo.setGoods_name(jsonObject2
							.getString("goods_name"));
					calendarInfo.setSpec_id(jsonObject2.getString("spec_id"));
					calendarInfo
							.setSpec_info(jsonObject2.getString("spec_info"));
					// In this model the price is kept as text, not converted to float as in the
					// goods lists.
					calendarInfo.setGoods_store_price(jsonObject2
							.getString("goods_store_price"));
					calendarInfo.setGoods_num(jsonObject2
							.getString("goods_num"));
					calendarInfo.setGoods_image(jsonObject2
							.getString("goods_images"));
					calendarInfo.setGoods_all_price(jsonObject2
							.getString("goods_all_price"));
					calendarInfo.setStore_all_price(jsonObject2
							.getString("store_all_price"));
					carlist.add(calendarInfo);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 兑换积分商品
	 */
	public void doGetPointShopCar(NApplication app, String goods_id,
			String goods_num, String unique) {
		// Sends the add-to-point-cart request and discards the reply, so the error code stays -1
		// whether or not the request succeeded; null id or quantity sends nothing.
		setErrorCode(-1);
		if (goods_id == null || goods_num == null) {
			return;
		}
		String url = URL_EXPOINT_ADD;
		String url_point = String.format(url);
		// Example: goods_id "12", goods_num "2" and unique "u" produce
		// "...op=add&pgid=12&quantity=2&unique=u".
		String burl = url_point + "&pgid=" + goods_id + "&quantity=" + goods_num;
		String aurl = burl + "&unique=" + unique;
		util.doGet(aurl);
	}
	
	/**
	 * 积分详情查看
	 */
	public void getContent(NApplication app, String unique) {
		// Calls the step1 endpoint and ignores its reply; a null unique sends no request, and the
		// error code stays -1 in every case.
		setErrorCode(-1);
		if (unique == null) {
			return;
		}
		String url = URL_EXPOINT_CON;
		String url_content = String.format(url);
		String aurl = url_content + "&unique=" + unique;
		util.doGet(aurl);
	}

	/**
	 * 查看积分兑换购物车信息
	 */
	public void doGetExPoints(NApplication app,
			SafeList<CExPoint> ceplist, String unique) {
		// Reads result.cart_array and appends one CExPoint per entry with every field as text;
		// entries parsed before a failure stay in the list.
		setErrorCode(-1);
		String url = URL_EXPOINT;
		String url_Point = String.format(url);
		String aurl = url_Point + "&unique=" + unique;
		String jsonStr = util.doGet(aurl);
		if (jsonStr == null) {
			setErrorCode(0);
		} else {
			try {
				JSONObject root = new JSONObject(jsonStr);
				JSONObject resultobj = root.getJSONObject("result");
				JSONArray anArray = resultobj.getJSONArray("cart_array");
				for (int i = 0; i < anArray.length(); i++) {
					JSONObject jsonObject2 = (JSONObject) anArray.opt(i);
					CExPoint calendarInfo = new CExPoint();
					calendarInfo.setPcart_id(jsonObject2.getString("pcart_id"));
					calendarInfo.setPmember_id(jsonObject2.getString("pmember_id"));
					calendarInfo.setPgoods_id(jsonObject2.getString("pgoods_id"));
					calendarInfo.setPgoods_name(jsonObject2.getString("pgoods_name"));
					calendarInfo.setPgoods_points(jsonObject2.getString("pgoods_points"));
					calendarInfo.setPgoods_choosenum(jsonObject2.getString("pgoods_choosenum"));
					calendarInfo.setPgoods_image(jsonObject2
							.getString("pgoods_image"));
					calendarInfo.setPgoods_pointone(jsonObject2
							.getString("pgoods_pointone"));
					ceplist.add(calendarInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 提交积分兑换（第二步）
	 */
	public void getFinish(NApplication app, String unique) {
		// Calls the step2 endpoint; a null unique sends nothing and leaves result and message as
		// they were.
		setErrorCode(-1);
		if (unique == null) {
			return;
		}
		String url = URL_EXPOINT_FINSIH;
		String url_finish = String.format(url);
		String aurl = url_finish + "&unique=" + unique;
		String jsonStr = util.doGet(aurl);
		// A refusal comes as result "error" with its message.
		if (jsonStr == null) {
			setErrorCode(0);
		} else {
			try {
				JSONObject root = new JSONObject(jsonStr);
				// result is stored before the check, while message is replaced only on "error", so
				// message is meaningful only when getResult() returns "error".
				setResult(root.getString("result"));
				if ("error".equals(getResult())) {
					setMessage(root.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取商品详情
	 */
	public void doGetShopDetial(NApplication app, SafeList<CIBean> nCaleInfo,
			String key, String goodsid) {
		// Expects "result" to be an array of goods rows in the CIBean layout; key, when not null,
		// is sent URL-encoded as keyword.
		setErrorCode(-1);
		String url = URL_GOODS_DETIAL;
		// The goods id is formatted in without encoding.
		String url_detial = String.format(url, goodsid);
		if (key != null) {
			url_detial += "&keyword=";
			url_detial += URLEncoder.encode(key);
		}
		String jsonStr = util.doGet(url_detial);
		if (jsonStr == null) {
			setErrorCode(0);
		} else {
			try {
				JSONObject root = new JSONObject(jsonStr);
				JSONArray anArray = root.getJSONArray("result");
				for (int i = 0; i < anArray.length(); i++) {
					CIBean calendarInfo = new CIBean();
					JSONObject jsonObject2 = anArray.getJSONObject(i);
					calendarInfo.setGoods_id(jsonObject2.getString("goods_id"));
					calendarInfo.setGoods_name(jsonObject2
							.getString("goods_name"));
					calendarInfo.setGc_id(jsonObject2.getString("gc_id"));
					calendarInfo.setGc_name(jsonObject2.getString("gc_name"));
					calendarInfo.setBrand_id(jsonObject2.getString("brand_id"));
					calendarInfo.setType_id(jsonObject2.getString("type_id"));
					calendarInfo.setStore_id(jsonObject2.getString("store_id"));
					calendarInfo
							.setSpec_open(jsonObject2.getString("spec_open"));
					calendarInfo.setSpec_id(jsonObject2.getString("spec_id"));
					calendarInfo.setGoods_image(jsonObject2
							.getString("goods_image"));
					calendarInfo.setGoods_image_more(jsonObject2
							.getString("goods_image_more"));
					calendarInfo.setGoods_store_jifens(jsonObject2
							.getString("goods_store_jifens"));
					calendarInfo.setGoods_store_aidous(jsonObject2
							.getString("goods_store_aidous"));
					calendarInfo.setGoods_store_price_interval_cb(jsonObject2
							.getString("goods_store_price_interval_cb"));
					calendarInfo.setGoods_store_price_interval_sc(jsonObject2
							.getString("goods_store_price_interval_sc"));
					calendarInfo.setGoods_store_price_interval(jsonObject2
							.getString("goods_store_price_interval"));
					calendarInfo.setGoods_serial(jsonObject2
							.getString("goods_serial"));
					calendarInfo
							.setGoods_show(jsonObject2.getString("goods_show"));
					calendarInfo.setGoods_click(jsonObject2
							.getString("goods_click"));
					calendarInfo.setGoods_state(jsonObject2
							.getString("goods_state"));
					calendarInfo.setGoods_commend(jsonObject2
							.getString("goods_commend"));
					calendarInfo.setGoods_add_time(jsonObject2
							.getString("goods_add_time"));
					calendarInfo.setGoods_keywords(jsonObject2
							.getString("goods_keywords"));
					calendarInfo.setGoods_description(jsonObject2
							.getString("goods_description"));
					calendarInfo.setGoods_attr(jsonObject2
							.getString("goods_attr"));
					calendarInfo.setGoods_col_img(jsonObject2
							.getString("goods_col_img"));
					calendarInfo.setGoods_indate(jsonObject2
							.getString("goods_indate"));
					calendarInfo.setGoods_starttime(jsonObject2
							.getString("goods_starttime"));
					calendarInfo.setGoods_endtime(jsonObject2
							.getString("goods_endtime"));
					calendarInfo.setGoods_form(jsonObject2
							.getString("goods_form"));
					calendarInfo.setTransport_id(jsonObject2
							.getString("transport_id"));
					calendarInfo.setPy_price(jsonObject2.getString("py_price"));
					calendarInfo.setKd_price(jsonObject2.getString("kd_price"));
					calendarInfo.setEs_price(jsonObject2.getString("es_price"));
					calendarInfo.setCity_id(jsonObject2.getString("city_id"));
					calendarInfo.setProvince_id(jsonObject2
							.getString("province_id"));
					calendarInfo.setGoods_close_reason(jsonObject2
							.getString("goods_close_reason"));
					calendarInfo.setGoods_store_state(jsonObject2
							.getString("goods_store_state"));
					calendarInfo.setCommentnum(jsonObject2
							.getString("commentnum"));
					calendarInfo.setSalenum(jsonObject2.getString("salenum"));
					calendarInfo.setGoods_collect(jsonObject2
							.getString("goods_collect"));
					calendarInfo.setGoods_goldnum(jsonObject2
							.getString("goods_goldnum"));
					calendarInfo.setGoods_isztc(jsonObject2
							.getString("goods_isztc"));
					calendarInfo.setGoods_ztcstate(jsonObject2
							.getString("goods_ztcstate"));
					calendarInfo.setGoods_ztcstartdate(jsonObject2
							.getString("goods_ztcstartdate"));
					calendarInfo.setGoods_ztcclastdate(jsonObject2
							.getString("goods_ztclastdate"));
					calendarInfo
							.setGroup_flag(jsonObject2.getString("group_flag"));
					calendarInfo.setGroup_price(jsonObject2
							.getString("group_price"));
					calendarInfo.setXianshi_flag(jsonObject2
							.getString("xianshi_flag"));
					calendarInfo.setXianshi_discount(jsonObject2
							.getString("xianshi_discount"));
					calendarInfo.setGoods_transfee_charge(jsonObject2
							.getString("goods_transfee_charge"));
					calendarInfo.setGoos_sh_msg(jsonObject2
							.getString("goods_sh_msg"));
					calendarInfo.setSpec_goods_price(jsonObject2
							.getString("spec_goods_price"));
					calendarInfo.setSpec_goods_stotage(jsonObject2
							.getString("spec_goods_storage"));
					calendarInfo.setSpec_salenum(jsonObject2
							.getString("spec_salenum"));
					calendarInfo.setSpec_goods_color(jsonObject2
							.getString("spec_goods_color"));
					calendarInfo.setSpec_goods_serial(jsonObject2
							.getString("spec_goods_serial"));
					calendarInfo.setImg_rute(jsonObject2.getString("img_rute"));
					try {
						calendarInfo.setGoods_store_price((float) jsonObject2
								.getDouble("goods_store_price"));
						calendarInfo.setGoods_store_price_sc((float) jsonObject2
								.getDouble("goods_store_price_sc"));
						calendarInfo.setGoods_store_price_cb((float) jsonObject2
								.getDouble("goods_store_price_cb"));
					} catch (Exception e) {

					}
					nCaleInfo.add(calendarInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获得抢低价详情
	 * 
	 * @param app
	 * @param nCaleInfo
	 * @param goodsid
	 */
	public void doGetFlowPriceDetial(NApplication app,
			SafeList<CDetialFM> nCaleInfo, String goodsid, String key,
			NBoolean loadOvere) {
		// Fetches the same goods URL as doGetShopDetial but reads "result" as one object, adds at
		// most one CDetialFM, and never writes the NBoolean.
		setErrorCode(-1);
		String url = URL_GOODS_DETIAL;
		String url_detial = String.format(url, goodsid);
		String jsonStr = util.doGet(url_detial);
		if (jsonStr == null) {
			setErrorCode(0);
		} else {
			try {
				JSONObject root = new JSONObject(jsonStr);
				JSONObject resultobj = root.getJSONObject("result");
				CDetialFM calendarInfo = new CDetialFM();
				calendarInfo.setGoods_id(resultobj.getString("goods_id"));
				calendarInfo.setGoods_name(resultobj.getString("goods_name"));
				calendarInfo.setGoods_points(resultobj
						.getString("goods_store_jifens"));
				calendarInfo.setGoods_image(resultobj
						.getString("goods_image"));
				calendarInfo.setGoods_image_more(resultobj
						.getString("goods_image_more"));
				calendarInfo.setGoods_serial(resultobj
						.getString("goods_serial"));
				calendarInfo.setGoods_show(resultobj.getString("goods_show"));
				calendarInfo.setGoods_commend(resultobj
						.getString("goods_commend"));
				calendarInfo.setGoods_keywords(resultobj
						.getString("goods_keywords"));
				calendarInfo.setGoods_salenum(resultobj.getString("salenum"));
				calendarInfo.setGoods_islimittime(resultobj
						.getString("goods_store_price"));
				calendarInfo.setGoods_starttime(resultobj
						.getString("goods_starttime"));
				calendarInfo.setGoods_endtime(resultobj
						.getString("goods_endtime"));
				calendarInfo.setGoods_store_price_interval_cb(resultobj
						.getString("goods_store_price_interval_cb"));
				calendarInfo.setGoods_store_price_interval_sc(resultobj
						.getString("goods_store_price_interval_sc"));
				calendarInfo.setGoods_store_price_interval(resultobj
						.getString("goods_store_price_interval"));
				calendarInfo.setGoods_click(resultobj.getString("goods_click"));
				calendarInfo.setGoods_state(resultobj.getString("goods_state"));
				calendarInfo.setGoods_description(resultobj
						.getString("goods_description"));
				calendarInfo.setGoods_attr(resultobj.getString("goods_attr"));
				calendarInfo.setGoods_store_aidous(resultobj
						.getString("goods_store_aidous"));
				calendarInfo.setImg_rute(resultobj.getString("img_rute"));
				// The prices are optional here too; a failure skips the later prices and prints
				// the trace.
				try {
					calendarInfo.setGoods_store_price((float) resultobj
							.getDouble("goods_store_price"));
					calendarInfo.setGoods_store_price_sc((float) resultobj
							.getDouble("goods_store_price_sc"));
					calendarInfo.setGoods_store_price_cb((float) resultobj
							.getDouble("goods_store_price_cb"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The outer handler catches every Exception without printing, so any parse failure
				// simply leaves the list unchanged and the error code at -1.
				nCaleInfo.add(calendarInfo);
			} catch (Exception e) {

			}
		}

	}

	/**
	 * 获取潮流服饰列表
	 * 
	 * @param app
	 * @param nCaleInfo
	 * @param url
	 */
	public void doGetClothes(NApplication app,
			SafeList<CFlowPrice> nCaleInfo, String url) {
		// url is used as a format string with no arguments, so it must contain no % sign; the
		// category constants meet that.
		setErrorCode(-1);
		String url_cloth = String.format(url);
		String jsonStr = util.doGet(url_cloth);
		if (jsonStr == null) {
			setErrorCode(0);
		} else {
			try {
				JSONObject root = new JSONObject(jsonStr);
				// Rows are parsed into CFlowPrice, the same model as the low-price list, but
				// without img_rute.
				JSONArray anArray = root.getJSONArray("result");
				for (int i = 0; i < anArray.length(); i++) {
					CFlowPrice calendarInfo = new CFlowPrice();
					JSONObject jsonObject2 = anArray.getJSONObject(i);
					calendarInfo.setGoods_id(jsonObject2.getString("goods_id"));
					calendarInfo.setGoods_name(jsonObject2
							.getString("goods_name"));
					calendarInfo.setGoods_points(jsonObject2
							.getString("goods_store_jifens"));
					calendarInfo.setGoods_image(jsonObject2
							.getString("goods_image"));
					calendarInfo.setGoods_image_more(jsonObject2
							.getString("goods_image_more"));
					calendarInfo.setGoods_serial(jsonObject2
							.getString("goods_serial"));
					calendarInfo.setGoods_show(jsonObject2
							.getString("goods_show"));
					calendarInfo.setGoods_commend(jsonObject2
							.getString("goods_commend"));
					calendarInfo.setGoods_keywords(jsonObject2
							.getString("goods_keywords"));
					calendarInfo.setGoods_salenum(jsonObject2
							.getString("salenum"));
					calendarInfo.setGoods_islimittime(jsonObject2
							.getString("goods_store_price"));
					calendarInfo.setGoods_starttime(jsonObject2
							.getString("goods_starttime"));
					calendarInfo.setGoods_endtime(jsonObject2
							.getString("goods_endtime"));
					calendarInfo.setGoods_store_price_interval_cb(jsonObject2
							.getString("goods_store_price_interval_cb"));
					calendarInfo.setGoods_store_price_interval_sc(jsonObject2
							.getString("goods_store_price_interval_sc"));
					calendarInfo.setGoods_store_price_interval(jsonObject2
							.getString("goods_store_price_interval"));
					calendarInfo.setGoods_click(jsonObject2
							.getString("goods_click"));
					calendarInfo.setGoods_state(jsonObject2
							.getString("goods_state"));
					calendarInfo.setGoods_description(jsonObject2
							.getString("goods_description"));
					calendarInfo.setGoods_attr(jsonObject2
							.getString("goods_attr"));
					calendarInfo.setGoods_store_aidous(jsonObject2
							.getString("goods_store_aidous"));
					try {
						calendarInfo.setGoods_store_price((float) jsonObject2
								.getDouble("goods_store_price"));
						calendarInfo.setGoods_store_price_sc((float) jsonObject2
								.getDouble("goods_store_price_sc"));
						calendarInfo.setGoods_store_price_cb((float) jsonObject2
								.getDouble("goods_store_price_cb"));
					} catch (Exception e) {

					}
					nCaleInfo.add(calendarInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取商家分类-子分类
	 * 
	 * @param area_id
	 * @param sqlst
	 * @param clst
	 */
	public void doGetHomeStoreCatogary(NApplication app, String area_id, SafeList<NObject> sqlst,
			SafeList<NObject> clst) {
		// Either list may be null to skip its array; offstoreclass fills clst before local_bc
		// fills sqlst, so a failure in the first array also leaves sqlst empty.
		setErrorCode(-1);
		String url = URL_GET_STORES_CATAGORY;
		String catUrl = String.format(url, area_id);
		String jsonStr = util.doGet(catUrl);
		if (jsonStr == null) {
			setErrorCode(0);
		} else {
			try {
				JSONObject root = new JSONObject(jsonStr);
				JSONObject resultObj = root.getJSONObject("result");
				if (clst != null) {
					JSONArray anArray = resultObj.getJSONArray("offstoreclass");
					for (int i = 0; i < anArray.length(); i++) {
						NObject calendarInfo = new NObject();
						JSONObject jsonObject2 = anArray.getJSONObject(i);
						calendarInfo.setId(jsonObject2.getString("sc_id"));
						calendarInfo.setName(jsonObject2.getString("sc_name"));
						clst.add(calendarInfo);
					}
				}
				if (sqlst != null) {
					JSONArray anArray = resultObj.getJSONArray("local_bc");
					for (int i = 0; i < anArray.length(); i++) {
						NObject calendarInfo = new NObject();
						JSONObject jsonObject2 = anArray.getJSONObject(i);
						calendarInfo.setId(jsonObject2.getString("id"));
						calendarInfo.setName(jsonObject2.getString("name"));
						sqlst.add(calendarInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据分类获取商家列表
	 * 
	 * @param j
	 * @param v
	 */
	public void doGetHomeStores(NApplication app, String cat, String aid, String sqid,
			String order, String j, String v, String page, String pageSize,
			String key, SafeList<NStoreInfo> nCaleInfo, NBoolean loadOver) {
		// Missing coordinates default to "0"; the optional filters are appended only when they are
		// not null.
		setErrorCode(-1);
		String url = URL_GET_STORES_LIST;
		String url_stores = url;
		if (j == null) {
			j = "0";
		}
		if (v == null) {
			v = "0";
		}
		// Example: v "30.5", j "114.3", page "1", pageSize "20" gives
		// "plat=30.5&plng=114.3&page=1&page_size=20".
		url_stores = String.format(url, v, j, page, pageSize);
		if (key != null) {
			url_stores += "&keyword=";
			url_stores += URLEncoder.encode(key);
		}
		// Unlike the keyword, these filter values are appended without URL encoding.
		if (sqid != null) {
			url_stores += "&bc=" + sqid;
		}
		if (aid != null) {
			url_stores += "&area_id=" + aid;
		}
		if (cat != null) {
			url_stores += "&cid=" + cat;
		}
		if (order != null) {
			url_stores += "&orderby=" + order;
		}

		String jsonStr = util.doGet(url_stores);
		if (jsonStr == null) {
			setErrorCode(0);
			if (loadOver != null) {
				loadOver.isTrue = true;
			}
		} else {

			try {
				JSONObject root = new JSONObject(jsonStr);
				JSONArray anArray = root.getJSONArray("result");
				for (int i = 0; i < anArray.length(); i++) {
					NStoreInfo calendarInfo = new NStoreInfo();
					JSONObject jsonObject2 = anArray.getJSONObject(i);
					calendarInfo.setId(jsonObject2.getString("store_id"));
					calendarInfo.setName(jsonObject2.getString("store_name"));
					calendarInfo.setLogo(jsonObject2.getString("store_label"));
					calendarInfo.setSale_p(jsonObject2.getString("sale"));
					// distance is optional; when it is missing or non-numeric the row is kept
					// without it.
					try {
						calendarInfo.setDistance((float) jsonObject2
								.getDouble("distance"));
					} catch (Exception e) {

					}
					// store_tel may be absent, but store_address is read unconditionally, so a row
					// without it ends the page through the JSONException handler.
					if (jsonObject2.has("store_tel")) {
						calendarInfo.setTel(jsonObject2.getString("store_tel"));
					}
					calendarInfo.setAddress(jsonObject2
							.getString("store_address"));
					nCaleInfo.add(calendarInfo);
				}
				if (loadOver != null) {
					// Same paging rule: fewer rows than pageSize marks the last page.
					if (anArray.length() < Integer.valueOf(pageSize)) {
						loadOver.isTrue = true;
					} else {
						loadOver.isTrue = false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (loadOver != null) {
					loadOver.isTrue = true;
				}
			}
		}
	}

	/**
	 * 根据id获取商家信息
	 */
	public boolean doGetStoreById(String id, NStoreInfo item) {
		// item must not be null; fields are copied one after another, so a missing key leaves the
		// earlier fields already written and returns false.
		boolean ret = false;
		setErrorCode(-1);
		String url = URL_GET_STORE_BYID;
		String resUrl = url;
		resUrl = String.format(url, id);
		String jsonStr = util.doGet(resUrl);
		if (jsonStr == null) {
			setErrorCode(0);
		} else {
			try {
				JSONObject root = new JSONObject(jsonStr);
				JSONObject store = root.getJSONObject("result");
				item.setId(store.getString("store_id"));
				item.setSale_p(store.getString("intro"));
				item.setName(store.getString("store_name"));
				item.setBigLogo(store.getString("logo"));
				item.setRemark(store.getString("description"));
				item.setTel(store.getString("store_tel"));
				item.setAddress(store.getString("store_address"));
				item.setSellerId(store.getString("seller_id"));
				item.setLatitude(store.getString("point_lat"));
				item.setLongitude(store.getString("point_lng"));
				item.setCatId(store.getString("offsc_id"));//商家分类
				item.setPhone(store.getString("phone"));//联系电话
				item.getPhotos().clear();//再次打开同一店铺时不重复添加相册
				// The album has its own try, so a reply without a usable album still returns true
				// with an empty photo list.
				try {
					JSONArray anArray = store.getJSONArray("album");
					for (int i = 0; i < anArray.length(); i++) {
						PhotoInfo photo = new PhotoInfo();
						JSONObject jsonObject2 = anArray.getJSONObject(i);
						photo.url = jsonObject2.getString("apic_cover");
						item.getPhotos().add(photo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ret = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * 付款
	 */
	public boolean doPay(NUserInfo myInfo, String uid, String sid,
			String sellerid, String sname, String money, String sTel,
			String myTel, String uname,String catid, String phone) {
		// Returns true only after the four balance fields are copied into myInfo; refusal and
		// parse-failure messages go through setErrorMessage, not the message field.
		boolean val = false;
		setErrorCode(-1);
		String url = URL_PAY;
		// sname is the only value URL-encoded, so it must not be null; the other eight values are
		// inserted as given.
		String url_detial = String.format(url, uid, sellerid, money, sid,
				URLEncoder.encode(sname), myTel, sTel, uname,catid);
		if(phone!=null){
			// phone is appended unencoded only when present.
			url_detial += "&phone="+phone;
		}
		String jsonStr = util.doGet(url_detial);
		if (jsonStr == null) {
			setErrorCode(0);
		} else {
			try {
				JSONObject root = new JSONObject(jsonStr);
				String result = root.getString("result");
				// The word "error" means a refusal with a message; anything else is expected to be
				// an object holding the updated balances.
				if (!"error".equals(result)) {					
					JSONObject resultObj = root.getJSONObject("result");
					myInfo.setAidous(resultObj.getString("member_aidous"));
					myInfo.setMoney(resultObj.getString("available_predeposit"));
					myInfo.setPoint(resultObj.getString("member_points"));		
					myInfo.setFreezeMoney(resultObj.getString("freeze_predeposit"));
					val = true;
				} else {
					String message = root.getString("message");
					setErrorMessage(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A fixed failure text replaces whatever the server sent when the reply cannot be
				// parsed.
				setErrorMessage("付款失败");
			}
		}
		return val;
	}

	/**
	 * 手机充值
	 */
	public String doGetCharge(NApplication app, String token, String cardnum, String cardpwd) {
		// Returns the server's raw reply, or a fixed failure text when there is no reply or an
		// argument is an empty string; errorCode 0 marks those fixed texts.
		setErrorCode(-1);
		String message = null;
		// Only empty strings are rejected here; the check does not look for null.
		if (!"".equals(token)&&!"".equals(cardnum)&&!"".equals(cardpwd)) {
			// The card number and password are URL-encoded, but the token is inserted as given.
			String url_charge = URL_PHONE_CHARGE + "&caller=" + token + "&cardid="+ URLEncoder.encode(cardnum) +"&cardpwd=" + URLEncoder.encode(cardpwd);
			message = util.doGet(url_charge);
			if (message == null) {
				setErrorCode(0);
				message = "充值失败";
			}
		}else{
			setErrorCode(0);		
			message = "卡号密码错误";
		}
		return message;
	}

	/**
	 * 手机余额查询
	 * 
	 * @param myTel
	 */
	public String doGetRemainSum(String myTel) {
		// myTel must be non-null, because a null number leaves the URL null and String.format
		// throws on it; the raw reply, or null, is returned and logged.
		setErrorCode(-1);
		String url_remaining_sum = null;
		if (myTel != null) {
			url_remaining_sum = URL_REMAININGSUM + "?a=" + myTel;
		}
		String url_env = String.format(url_remaining_sum);
		String jsonStr = util.doGet(url_env);
		if (jsonStr == null) {
			setErrorCode(0);
		}else{
			Log.v("nnetstoremodule1359", jsonStr);
		}
		return jsonStr;
	}
}
