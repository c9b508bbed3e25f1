/*
 * Builds GET requests from the shop server URL templates, sends them through the inherited util
 * helper, and parses each JSON reply. Parsed data goes either into caller-supplied SafeLists,
 * which are appended to and never cleared, or into string fields that callers read back through
 * the getters after the call. Most request methods reset the inherited error code to -1 first and
 * set it to 0 when util.doGet returns null. A field keeps its previous value when a later call
 * fails, so a getter can show stale data. Every request except doGetLoadPic and getBuySpec adds
 * the caller's unique value as one more query parameter.
 */
package com.lorrarel.hua.netutil;

import android.util.Log;

import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.CSHopDetial;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.module.pay.CAddress;
import com.lorrarel.hua.module.pay.CCart;
import com.lorrarel.hua.module.pay.CLinePay;
import com.lorrarel.hua.module.pay.COrderPay;
import com.lorrarel.hua.module.pay.CPreORder;
import com.lorrarel.hua.module.pay.CSpec;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 商品规格和商品详情网络请求
 * 
 */
public class NNetShopSpec extends NNet {
	//商品物流费用
	public static final String URL_SHOP_POSTAGE = "http://www.shop-server.example/index.php?act=appcart&op=calc_buy&tid=%s&num=%s&trans=%s&area_id=%s";
	//商品详情
	public static final String URL_SHOP_GOODS = "http://www.shop-server.example/index.php?act=appgoods&goods_id=%s";
	
	//获取商品加载图
	public static final String URL_GUID_TWO = "http://www.shop-server.example/index.php?act=appindex&op=imgUrl&imgType=bootImg";
	
	/*******************卡道推********************/
	public static final String URL_SHOP_CONFIRM = "http://www.shop-server.example/index.php?act=appbuynow&op=index&buynow_spec_id=%s&buynow_quantity=%s";
	/**
	 * doPayStepTwo fills the six %s slots in the order they appear here, and String.format inserts
	 * each argument exactly as given.
	 */
	public static final String URL_SHOP_CONFIRM_TWO = "http://www.shop-server.example/index.php?act=appbuynow&op=step2&buynow_spec_id=%s&buynow_quantity=%s&store_id=%s&address_options=%s&order_message=%s&transport_type=%s";
	/**
	 * getPayStepThree fills these slots with its orderid, payment_id and rpass arguments, in that
	 * order.
	 */
	public static final String URL_SHOP_CONFIRM_THREE = "http://www.shop-server.example/index.php?act=apppayment&order_id=%s&payment_id=%s&pay_password=%s";
	/**
	 * getPayStepFour uses this template, and its reply carries both the order object and the
	 * online_array list.
	 */
	public static final String URL_SHOP_CONFIRM_FOUR = "http://www.shop-server.example/index.php?act=appcart&op=order_pay&order_id=%s&payment_id=%s";
	
	/*****************预存款充值*****************/
	public static final String URL_PAY_PRE_ALIPAY = "http://www.shop-server.example/index.php?act=apppredeposit&op=index&payment_sel=%s&price=%s&Memberremark=%s";
	/**
	 * payment_sel is fixed in this template, and dopreblank fills the five remaining slots from
	 * price through huikuan_date.
	 */
	public static final String URL_PAY_PRE_BLANK = "http://www.shop-server.example/index.php?act=apppredeposit&op=index&payment_sel=offline&price=%s&Memberremark=%s&huikuan_name=%s&huikuan_bank=%s&huikuan_date=%s";
	
	/**
	 * doGetPostage writes py, kd and es from one reply in the order kd, py, es. If es is missing,
	 * kd and py are already overwritten while es keeps its earlier value.
	 */
	private String py;
	private String kd;
	private String es;
	/**
	 * Only setOrderid writes this field, because doprepay declares a local variable of the same
	 * name and never assigns the field.
	 */
	private String orderid;
	/**
	 * Both doPayStepTwo and getPayStepThree write this field, so it holds the result of whichever
	 * of them last parsed successfully.
	 */
	private String payResult;
	/**
	 * Only doGetLoadPic writes this field from its reply, besides direct setter calls.
	 */
	private String result;
	/**
	 * Only dopreblank writes this field, and it does so after it has read result.
	 */
	private String message;
	
	public String getPy() {
		return py;
	}
	public void setPy(String py) {
		this.py = py;
	}
	public String getKd() {
		return kd;
	}
	public void setKd(String kd) {
		this.kd = kd;
	}
	public String getEs() {
		return es;
	}
	public void setEs(String es) {
		this.es = es;
	}
	
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	
	public String getPayResult() {
		return payResult;
	}
	public void setPayResult(String payResult) {
		this.payResult = payResult;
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
	 * Fetches one goods record by goods_id and appends one CSHopDetial to list, then one CSpec for
	 * each spec_array entry to advlist. loadOver is flagged in both the null-reply path and the
	 * parsed path. A JSON failure partway through leaves whatever was already appended in the
	 * lists.
	 */
	public void doGetShopDetial(NApplication app,String title,String key,SafeList<CSHopDetial> list,
			SafeList<CSpec> advlist,NBoolean loadOver,String goods_id,String unique){
		setErrorCode(-1);
		String url = String.format(URL_SHOP_GOODS, goods_id);
		// unique is added after the formatted URL. For goods_id "7" and unique "u1" the request
		// ends in "goods_id=7&unique=u1".
		String a_url = url + "&unique=" + unique;
		String ret = this.util.doGet(a_url);
		if (ret == null) {
			setErrorCode(0);
			if (loadOver != null) {
				loadOver.isTrue = true;
			}
		} else {
			try {
				JSONObject root = new JSONObject(ret);
				// result is read as text and then parsed again. Android's org.json getString turns
				// a nested object into its text, so this works whether the server sends result as
				// an object or as a JSON-encoded string.
				JSONObject resultObj = new JSONObject(root.getString("result"));
				CSHopDetial item = new CSHopDetial();
				item.setGoods_id(resultObj.getString("goods_id"));
				item.setGoods_name(resultObj.getString("goods_name"));
				// Several setters take values from keys with different names, for example
				// goods_points is taken from goods_store_jifens, so check the key and not the
				// setter name when changing this mapping.
				item.setGoods_points(resultObj.getString("goods_store_jifens"));
				item.setGoods_image(resultObj.getString("goods_image"));
				item.setGoods_serial(resultObj.getString("goods_serial"));
				item.setStore_id(resultObj.getString("store_id"));
				item.setGoods_show(resultObj.getString("goods_show"));
				item.setGoods_commend(resultObj.getString("goods_commend"));
				item.setGoods_keywords(resultObj.getString("goods_keywords"));
				item.setGoods_salenum(resultObj.getString("salenum"));
				item.setKd_price(resultObj.getString("kd_price"));
				item.setEms_price(resultObj.getString("es_price"));
				item.setPy_price(resultObj.getString("py_price"));
				item.setGoods_islimittime(resultObj.getString("goods_store_price"));
				item.setGoods_starttime(resultObj.getString("goods_starttime"));
				item.setGoods_endtime(resultObj.getString("goods_endtime"));
				item.setGoods_store_price_interval_cb(resultObj.getString("goods_store_price_interval_cb"));
				item.setGoods_store_price_interval_sc(resultObj.getString("goods_store_price_interval_sc"));
				item.setGoods_store_price_interval(resultObj.getString("goods_store_price_interval"));
				item.setGoods_click(resultObj.getString("goods_click"));
				item.setGoods_state(resultObj.getString("goods_state"));
				item.setGoods_description(resultObj.getString("goods_description"));
				item.setGoods_attr(resultObj.getString("goods_attr"));
				item.setGoods_store_aidous(resultObj.getString("goods_store_aidous"));
				item.setTransport_id(resultObj.getString("transport_id"));
				// The float prices sit in their own try block, so a missing or non-numeric price
				// only logs and the item is still added. A failure on the first price skips the
				// other two. getDouble also accepts numeric strings, so "12.50" becomes 12.5f.
				try{
					item.setGoods_store_price((float)resultObj.getDouble("goods_store_price"));
					item.setGoods_store_price_sc((float)resultObj.getDouble("goods_store_price_sc"));
					item.setGoods_store_price_cb((float)resultObj.getDouble("goods_store_price_cb"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The item is added before spec_array is read, so a reply without spec_array still
				// delivers the detail record but no specs.
				list.add(item);
				JSONArray specArray = root.getJSONArray("spec_array");
				{
					for(int i = 0; i < specArray.length(); i++){
						CSpec info = new CSpec();
						JSONObject specObj = specArray.getJSONObject(i);
						info.setSpec_id(specObj.getString("spec_id"));
						info.setSpec_name(specObj.getString("spec_name"));
						info.setGoods_id(specObj.getString("goods_id"));
						info.setSpec_salenum(specObj.getString("spec_salenum"));
						info.setSpec_goods_storage(specObj.getString("spec_goods_storage"));
						info.setSpec_goods_color(specObj.getString("spec_goods_color"));
						info.setSpec_goods_price(specObj.getString("spec_goods_price"));
						info.setSpec_goods_serial(specObj.getString("spec_goods_serial"));
						info.setSpec_goods_spec(specObj.getString("spec_goods_spec"));
						advlist.add(info);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This flag is set after the catch, so it is raised even when parsing threw and the
			// lists are partly filled or empty.
			if (loadOver != null) {
				loadOver.isTrue = true;
			}
		}
	}
	/**
	 * Removes duplicates and keeps the first occurrence of each value in its original order. For
	 * example {"a","b","a"} gives {"a","b"}. Each contains call scans the list, so the cost grows
	 * with the square of the length. A null array throws at a.length, and repeated null elements
	 * are reduced to one null.
	 */
	public static String[] array_unique(String[] a) {
		List<String> list = new LinkedList<String>();   
		for(int i = 0; i < a.length; i++) {   
		   if(!list.contains(a[i])) {   
		    list.add(a[i]);   
		   }   
		}      
		return list.toArray(new String[list.size()]);   
    }  
	/**
	 * Fetches a goods record and reads fixed numeric keys from result.goods_attr and
	 * result.goods_spec, only logging the values. Nothing is stored or returned. Unlike
	 * doGetShopDetial, this requires result to be a JSON object. The first missing key throws,
	 * which is caught, so every later log line is skipped.
	 */
	public void getBuySpec(NApplication app,String goods_id){
		setErrorCode(-1);
		
		String url = String.format(URL_SHOP_GOODS, goods_id);
		String ret = this.util.doGet(url);
		if (ret == null) {
			setErrorCode(0);
		} else {
			try {
				JSONObject root = new JSONObject(ret);
				JSONObject resultObj = root.getJSONObject("result");

				JSONObject goods_attr_obj = resultObj.getJSONObject("goods_attr");
				JSONObject goods_spec_obj = resultObj.getJSONObject("goods_spec");
				JSONObject obj71 = goods_attr_obj.getJSONObject("71");
				String name = obj71.getString("name");
				String zero = obj71.getString("0");
				Log.e("字段", "name : " + name);
				Log.e("字段", "0 : " + zero);
				
				//这里有一个问题，就是key值因为是动态的，所以很难解决这些，可以修改服务器的返回值
				JSONObject obj1 = goods_spec_obj.getJSONObject("1");
				String previous_price = obj1.getString("2");
				String number = obj1.getString("4");
				String effective_time = obj1.getString("5");
				
				Log.e("字段", "2 : " + previous_price);
				Log.e("字段", "4 : " + number);
				Log.e("字段", "5 : " + effective_time);
				JSONObject obj2 = goods_spec_obj.getJSONObject("71");
				
				String str = obj2.getString("523");
				Log.e("字段", "523 : " + str);
				
				
				JSONObject obj16 = goods_spec_obj.getJSONObject("2");
				String agent_price = obj16.getString("16");
				String price = obj16.getString("17");
				String some_times = obj16.getString("18");
				String my_price = obj16.getString("19");
				Log.e("字段", "16 : " + agent_price);
				Log.e("字段", "17 : " + price);
				Log.e("字段", "18 : " + some_times);
				Log.e("字段", "19 : " + my_price);
				
				JSONObject obj49 = goods_spec_obj.getJSONObject("49");
				String denomination = obj49.getString("275"); 
				Log.e("字段", "275 : " + denomination);
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Returns true only when the reply parses as an object holding kd, py and es, which are stored
	 * in the fields. cid fills the tid slot, so cid "12", num "2" gives "tid=12&num=2&...".
	 */
	public boolean doGetPostage(NApplication app,String cid,String num,String trans,String area_id,String unique){
		boolean loadFlag = false;
		setErrorCode(-1);
		String url = String.format(URL_SHOP_POSTAGE, cid,num,trans,area_id);
		String a_url = url + "&unique=" + unique;
		String ret = util.doGet(a_url);
		
		if (ret == null) {
			setErrorCode(0);
			loadFlag = false;
		} else {
			try {	
				JSONTokener jsonParser = new JSONTokener(ret);
				// If the reply is a JSON array or a bare value, this cast throws
				// ClassCastException, which the broad catch below turns into a false return.
				JSONObject js = (JSONObject)jsonParser.nextValue();
				setKd(js.getString("kd"));
				setPy(js.getString("py"));
				setEs(js.getString("es"));
				loadFlag = true;
			} catch (Exception e) {
				e.printStackTrace();
				loadFlag = false;
			}
		}
		return loadFlag;
	}
	
	/**
	 * Appends addresses from result.adress to adrlist and cart rows from result.cart_array to
	 * cartlist. It returns true only if both arrays parse completely. On failure, the entries
	 * added before the exception stay in the lists, so a caller that retries with the same lists
	 * gets duplicates.
	 */
	public boolean getconfirm(String buynow_spec_id,String buy_now_quantity,String unique,SafeList<CAddress> adrlist,SafeList<CCart> cartlist)
	{
		boolean loadFlag = false;
		setErrorCode(-1);
		String url = String.format(URL_SHOP_CONFIRM, buynow_spec_id,buy_now_quantity);
		String a_url = url + "&unique=" + unique;
		String ret = util.doGet(a_url);
		if (ret == null) {
			setErrorCode(0);
			loadFlag = false;
		} else {
			try {
				JSONObject root = new JSONObject(ret);
				JSONObject resultObj = root.getJSONObject("result");
				JSONArray adressArray = resultObj.getJSONArray("adress");
				{
					for (int i = 0; i < adressArray.length(); i++) {
						CAddress caddress = new CAddress();
						JSONObject adressObj = adressArray.getJSONObject(i);
						caddress.setAddress_id(adressObj.getString("address_id"));
						caddress.setMember_id(adressObj.getString("member_id"));
						caddress.setTrue_name(adressObj.getString("true_name"));
						// Only area_info is trimmed, and every other address field is stored
						// exactly as the server sent it.
						caddress.setArea_info(adressObj.getString("area_info").trim());
						caddress.setArea_id(adressObj.getString("area_id"));
						caddress.setCity_id(adressObj.getString("city_id"));
						caddress.setAddress(adressObj.getString("address"));
						caddress.setZip_code(adressObj.getString("zip_code"));
						caddress.setTel_phone(adressObj.getString("tel_phone"));
						caddress.setMob_phone(adressObj.getString("mob_phone"));
						adrlist.add(caddress);
					}
				}
				JSONArray cartArray = resultObj.getJSONArray("cart_array");
				{
					for(int i = 0; i < cartArray.length(); i++){
						CCart ccart = new CCart();
						JSONObject cartObj = cartArray.getJSONObject(i);
						ccart.setGoods_id(cartObj.getString("goods_id"));
						ccart.setGoods_name(cartObj.getString("goods_name"));
						ccart.setStore_id(cartObj.getString("store_id"));
						ccart.setGoods_store_price_cb(cartObj.getString("goods_store_price_cb"));
						ccart.setGoods_store_aidous(cartObj.getString("goods_store_aidous"));
						ccart.setGoods_store_jifens(cartObj.getString("goods_store_jifens"));
						ccart.setGoods_image(cartObj.getString("goods_image"));
						ccart.setGoods_transfee_charge(cartObj.getString("goods_transfee_charge"));
						ccart.setPy_price(cartObj.getString("py_price"));
						ccart.setKd_price(cartObj.getString("kd_price"));
						ccart.setEs_price(cartObj.getString("es_price"));
						ccart.setTransport_id(cartObj.getString("transport_id"));
						ccart.setSpec_open(cartObj.getString("spec_open"));
						ccart.setXianshi_flag(cartObj.getString("xianshi_flag"));
						ccart.setSpec_id(cartObj.getString("spec_id"));
						ccart.setSpec_name(cartObj.getString("spec_name"));
						ccart.setSpec_goods_price(cartObj.getString("spec_goods_price"));
						ccart.setSpec_goods_storage(cartObj.getString("spec_goods_storage"));
						ccart.setSpec_salenum(cartObj.getString("spec_salenum"));
						ccart.setSpec_goods_color(cartObj.getString("spec_goods_color"));
						ccart.setSpec_goods_serial(cartObj.getString("spec_goods_serial"));
						ccart.setSpec_goods_spec(cartObj.getString("spec_goods_spec"));
						ccart.setGoods_num(cartObj.getString("goods_num"));
						ccart.setCart_spec_info(cartObj.getString("cart_spec_info"));
						ccart.setGoods_all_price(cartObj.getString("goods_all_price"));
						ccart.setGoods_price_cb(cartObj.getString("goods_price_cb"));
						ccart.setOrder_pointscount(cartObj.getString("order_pointscount"));
						ccart.setStore_name(cartObj.getString("store_name"));
						ccart.setStore_domain(cartObj.getString("store_domain"));
						cartlist.add(ccart);
					}
				}
				loadFlag = true;
			} catch (Exception e) {
				e.printStackTrace();
				loadFlag = false;
			}
		}
		return loadFlag;
	}
	
	/**
	 * Returns the reply's result string and also stores it in payResult. It returns null when the
	 * reply is null. If parsing fails, it returns the raw reply text unchanged, so the caller gets
	 * a string in both the success and the parse-failure cases.
	 */
	public String doPayStepTwo(String buynow_spec_id,String buy_now_quantity,String store_id,String address_options,String order_message,String transport_type,String unique){
		setErrorCode(-1);
		String url = String.format(URL_SHOP_CONFIRM_TWO, buynow_spec_id,buy_now_quantity,store_id,address_options,order_message,transport_type);
		String a_url = url + "&unique=" + unique;
		String ret = util.doGet(a_url);
		
		if (ret == null) {
			setErrorCode(0);
		} else {
			try {	
				JSONTokener jsonParser = new JSONTokener(ret);
				JSONObject js = (JSONObject)jsonParser.nextValue();
				setPayResult(js.getString("result"));
				// ret is replaced only after setPayResult has succeeded, so any parse failure
				// leaves ret as the raw response.
				ret = js.getString("result");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Returns true whenever the reply is a JSON object with a result key, whatever that value
	 * says. The value itself is left in payResult for the caller to inspect.
	 */
	public boolean getPayStepThree(String unique,String orderid,String payment_id,String rpass)
	{
		boolean payFlag = false;
		setErrorCode(-1);
		String url = String.format(URL_SHOP_CONFIRM_THREE, orderid,payment_id,rpass);
		String a_url = url + "&unique=" + unique;
		String ret = util.doGet(a_url);
		
		if (ret == null) {
			setErrorCode(0);
		} else {
			try {	
				JSONTokener jsonParser = new JSONTokener(ret);
				JSONObject js = (JSONObject)jsonParser.nextValue();
				setPayResult(js.getString("result"));
				payFlag = true;
			} catch (Exception e) {
				e.printStackTrace();
				payFlag = false;
			}
		}
		return payFlag;
	}
	
	
	/**
	 * Parses the order object into one COrderPay added to coplist, then each online_array entry
	 * into a CLinePay added to clplist. It returns true only after both succeed. Only
	 * JSONException is caught here.
	 */
	public boolean getPayStepFour(String unique,String orderid,String payment_id,SafeList<CLinePay> clplist,SafeList<COrderPay> coplist)
	{
		boolean payFlag = false;
		setErrorCode(-1);
		String url = String.format(URL_SHOP_CONFIRM_FOUR, orderid,payment_id);
		String a_url = url + "&unique=" + unique;
		String ret = util.doGet(a_url);
		if (ret == null) {
			setErrorCode(0);
			payFlag = false;
		} else {
			try {	
				JSONObject jsonObj = new JSONObject(ret);
				// As in doGetShopDetial, the order value is read as text and parsed again, so
				// either an object or a JSON-encoded string is accepted.
				JSONObject o1 = new JSONObject(jsonObj.getString("order"));
				COrderPay cop = new COrderPay();
				cop.setOrder_id(o1.getString("order_id"));
				cop.setOrder_sn(o1.getString("order_sn"));
				cop.setSeller_id(o1.getString("seller_id"));
				cop.setStore_id(o1.getString("store_id"));
				cop.setStore_name(o1.getString("store_name"));
				cop.setBuyer_id(o1.getString("buyer_id"));
				cop.setBuyer_name(o1.getString("buyer_name"));
				cop.setBuyer_email(o1.getString("buyer_email"));
				cop.setAdd_time(o1.getString("add_time"));
				cop.setOrder_type(o1.getString("order_type"));
				cop.setPayment_id(o1.getString("payment_id"));
				cop.setPayment_name(o1.getString("payment_name"));
				cop.setPayment_code(o1.getString("payment_code"));
				cop.setPayment_direct(o1.getString("payment_direct"));
				cop.setOut_sn(o1.getString("out_sn"));
				cop.setPayment_time(o1.getString("payment_time"));
				cop.setPay_message(o1.getString("pay_message"));
				cop.setShipping_time(o1.getString("shipping_time"));
				cop.setShipping_code(o1.getString("shipping_code"));
				cop.setOut_payment_code(o1.getString("out_payment_code"));
				cop.setFinnshed_time(o1.getString("finnshed_time"));
				cop.setInvoice(o1.getString("invoice"));
				cop.setGoods_amount(o1.getString("goods_amount"));
				cop.setDiscount(o1.getString("discount"));
				cop.setOrder_amount(o1.getString("order_amount"));
				cop.setShipping_fee(o1.getString("shipping_fee"));
				cop.setShipping_tui_fee(o1.getString("shipping_tui_fee"));
				cop.setShipping_fee_status(o1.getString("shipping_fee_status"));
				cop.setEvaluation_status(o1.getString("evaluation_status"));
				cop.setEvaluation_time(o1.getString("evaluation_time"));
				cop.setEvalseller_status(o1.getString("evalseller_status"));
				cop.setEvalseller_time(o1.getString("evalseller_time"));
				cop.setOrder_message(o1.getString("order_message"));
				cop.setOrder_state(o1.getString("order_state"));
				cop.setOrder_pointscount(o1.getString("order_pointscount"));
				cop.setVoucher_id(o1.getString("voucher_id"));
				cop.setVoucher_price(o1.getString("voucher_price"));
				cop.setVoucher_code(o1.getString("voucher_code"));
				cop.setRefund_state(o1.getString("refund_state"));
				cop.setReturn_state(o1.getString("return_state"));
				cop.setRefund_amount(o1.getString("refund_amount"));
				cop.setReturn_num(o1.getString("return_num"));
				cop.setGroup_id(o1.getString("group_id"));
				cop.setGroup_count(o1.getString("group_count"));
				cop.setXianshi_id(o1.getString("xianshi_id"));
				cop.setXianshi_explain(o1.getString("xianshi_explain"));
				cop.setMansong_id(o1.getString("mansong_id"));
				cop.setMansong_explain(o1.getString("mansong_explain"));
				cop.setOrder_from(o1.getString("order_from"));
				cop.setGoods_jifens(o1.getString("goods_jifens"));
				cop.setGoods_aidous(o1.getString("goods_aidous"));
				cop.setJk_time(o1.getString("jk_time"));
				cop.setJk_state(o1.getString("jk_state"));
				cop.setJk_user(o1.getString("jk_user"));
				cop.setShipping_express_id(o1.getString("shipping_express_id"));
				cop.setShipping_name(o1.getString("shipping_name"));
				cop.setBunding_id(o1.getString("bunding_id"));
				cop.setBundling_explain(o1.getString("bundling_explain"));
				cop.setDeliver_explain(o1.getString("deliver_explain"));
				cop.setDaddress_id(o1.getString("daddress_id"));
				cop.setTrue_name(o1.getString("true_name"));
				cop.setArea_id(o1.getString("area_id"));
				cop.setAddress(o1.getString("address"));
				cop.setZip_code(o1.getString("zip_code"));
				cop.setTel_phone(o1.getString("tel_phone"));
				cop.setMob_phone(o1.getString("mob_phone"));
				cop.setSeller_name(o1.getString("seller_name"));
				coplist.add(cop);
				// The order has already been added at this point, so a missing online_array
				// returns false but leaves the order record in coplist.
				JSONArray onlineArray = jsonObj.getJSONArray("online_array");
				for(int i = 0; i < onlineArray.length(); i++){
					CLinePay info = new CLinePay();
					JSONObject onlineObj = onlineArray.getJSONObject(i);
					info.setPayment_id(onlineObj.getString("payment_id"));
					info.setPayment_code(onlineObj.getString("payment_code"));
					info.setPayment_name(onlineObj.getString("payment_name"));
					info.setPayment_info(onlineObj.getString("payment_info"));
					info.setPayment_config(onlineObj.getString("payment_config"));
					info.setStore_id(onlineObj.getString("store_id"));
					info.setPayment_online(onlineObj.getString("payment_online"));
					info.setPayment_state(onlineObj.getString("payment_state"));
					info.setPayment_sort(onlineObj.getString("payment_sort"));
					clplist.add(info);
				}
				payFlag = true;
			} catch (JSONException e) {
				e.printStackTrace();
				payFlag = false;
			}
		}
		return payFlag;
	}
	
	
	/********************************网络充值、银行转账************************************/
	public String doprepay(String unique,String payment_id,String price,String memberremark,SafeList<CPreORder> cporlist){
		// Unlike the other request methods, this one does not reset the error code to -1 first. On
		// success it returns the whole raw reply text, not an order number. It returns null for a
		// null reply or any JSONException, and it appends one CPreORder to cporlist.
		String orderid = null;
		// payment_id fills the payment_sel slot, followed by price and memberremark.
		String url = String.format(URL_PAY_PRE_ALIPAY, payment_id,price,memberremark);
		String a_url = url + "&unique=" + unique;
		String ret = util.doGet(a_url);
		
		if (ret == null) {
			setErrorCode(0);
		} else {
			try {	
				JSONObject root = new JSONObject(ret);
				JSONObject resultObj = root.getJSONObject("result");
				CPreORder cpor = new CPreORder();
				cpor.setOrder_sn(resultObj.getString("order_sn"));
				cpor.setOrder_desc(resultObj.getString("order_desc"));
				cpor.setOrder_amount(resultObj.getString("order_amount"));
				// The discount key is passed to setDisconut, so keep that setter name when editing
				// this mapping.
				cpor.setDisconut(resultObj.getString("discount"));
				cpor.setMember_name(resultObj.getString("member_name"));
				cpor.setModeltype(resultObj.getString("modeltype"));
				cporlist.add(cpor);
				// The value returned here is the full response string that was just parsed, and it
				// does not touch the orderid field.
				orderid = ret;
			} catch (JSONException e) {
				e.printStackTrace();
				orderid = null;
			}
		}
      return orderid;
	}
	
	/**
	 * Returns root.result, or null when the reply is null or result is missing. Because message is
	 * read after result, a reply without message returns null and leaves message unchanged, even
	 * though result was present.
	 */
	public String dopreblank(String unique,String price,String memberremark,String huikuan_name,String huikuan_bank,String huikuan_date){
		String success = null;
		setErrorCode(-1);
		String url = String.format(URL_PAY_PRE_BLANK, price, memberremark, huikuan_name, huikuan_bank, huikuan_date);
		String a_url = url + "&unique=" + unique;
		String ret = util.doGet(a_url);
		
		if (ret == null) {
			setErrorCode(0);
		} else {
			try {	
				JSONObject root = new JSONObject(ret);
				success = root.getString("result");
				setMessage(root.getString("message"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return success;
	}
	
	/**
	 * Requests the fixed boot-image URL with no unique parameter. String.format with no arguments
	 * returns the template unchanged because it has no format specifiers. Like doPayStepTwo, it
	 * returns result on success, the raw reply on a parse failure and null on a null reply.
	 */
	public String doGetLoadPic(String params){
		setErrorCode(-1);
		String ret=null;
		String gurl = String.format(URL_GUID_TWO);
		ret = util.doGet(gurl);
		if (ret == null) {
			setErrorCode(0);
		} else {
			try {	
				JSONTokener jsonParser = new JSONTokener(ret);
				JSONObject js = (JSONObject)jsonParser.nextValue();
				// result is stored in the field before ret is replaced, so the field and the
				// return value match whenever parsing succeeds.
				setResult(js.getString("result"));
				ret = js.getString("result");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
}
