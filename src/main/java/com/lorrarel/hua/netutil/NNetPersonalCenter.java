/*
 * Fetches member-centre data from the shop server with GET requests through the inherited util,
 * parses the JSON replies with org.json and appends the rows it builds to lists the caller passes
 * in. Every method first sets the error code to -1 and sets it to 0 only when the request returns
 * null. A reply is read through its "result" field: the text "error", a JSON array of rows, a
 * single member object, or an object whose values are arrays of order rows. The paged methods
 * share the NBoolean loadOver with the caller: it is raised when a page comes back shorter than
 * the page size, when the server reports "error", or when parsing fails. The order-state methods
 * fetch one state's orders in a single unpaged request.
 */
package com.lorrarel.hua.netutil;

import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.AGOrderInfo;
import com.lorrarel.hua.module.CMemberUser;
import com.lorrarel.hua.module.CMyOrderList;
import com.lorrarel.hua.module.CPerIbean;
import com.lorrarel.hua.module.CPointExchange;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.SafeList;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：会员中心的管理页面
 * 
 */

public class NNetPersonalCenter extends NNet {

	// 可兑换的商品列表
	public final static String URL_GET_ORDERLIST = 
			"http://www.shop.example/index.php?act=Apppointprod&op=plist&page=%s&page_size=%s";

	
	// 线下消费记录
	public final static String URL_SELLER_ORDER = 
			"http://www.shop.example/index.php?act=MobileUser&op=businessOrders&seller_id=";
			
	//线下消费记录 
	public final static String URL_GET_PERORDERLIST=
			"http://www.shop.example/index.php?act=MobileUser&op=spendRecode&user_id=%s&page=%s&page_size=%s";

	
	// 会员账户信息
	public final static String URL_MEMBER_USER = 
			"http://www.shop.example/index.php?act=appuser&op=memberInfo";
	
	
	// 我的商城-未付款
	public final static String URL_MEMBER_MONEY = 
			"http://www.shop.example/index.php?act=appmember&op=order&state_type=order_pay";

	// 我的商城-为确认
	public final static String URL_MEMBER_CONFIM_ORDER = 
			"http://www.shop.example/index.php?act=appmember&op=order";
	// 我的商城-待收货
	public final static String URL_MEMBER_TAKE_GOODS = 
			"http://www.shop.example/index.php?act=appmember&op=order&state_type=order_shipping";
	// 我的商城-待评价
	public final static String URL_MEMBER_EVALUATE = 
			"http://www.shop.example/index.php?act=appmember&op=order&state_type=noeval";

	//爱豆列表
	public final static String URL_MEMBER_PERSONAL_IBEAN = 
	"http://www.shop.example/index.php?act=appprofit&type=iBean&curpage=%s&pageSize=%s&unique=%s";
	
	// 星币列表
	public final static String URL_MEMBER_PERSONAL_POINT = 
		"http://www.shop.example/index.php?act=appprofit&type=point&curpage=%s&pageSize=%s&unique=%s";
		
	

	/**
	 * 获取爱豆列表
	 * @param myApp
	 * @param list
	 * @param curpage
	 * @param pageSize
	 * @param unique
	 * @param loadOver
	 */
	public void doGetIbeanList(NApplication myApp, SafeList<CPerIbean> list,
			String curpage, String pageSize, String unique, NBoolean loadOver) {
		// -1 is the working state for the whole call; only a null reply moves it to 0. A reply
		// that parses, or fails to parse, leaves it at -1. So after the call a caller can tell
		// "nothing came back" apart from every other outcome.
		setErrorCode(-1);
		// The placeholders are filled in the order curpage, pageSize, unique. For example, "1",
		// "20", "abc" gives ...curpage=1&pageSize=20&unique=abc. The values go in as given, with
		// no URL encoding, and a null argument is written as the text "null" by String.format.
		String ret = util.doGet(String.format(URL_MEMBER_PERSONAL_IBEAN,
				curpage, pageSize,unique));
		// A null body leaves the list untouched and raises loadOver, the same signal that marks
		// the last page.
		if (ret == null) {
			setErrorCode(0);
			if (loadOver != null) {
				loadOver.isTrue = true;
			}
		} else {
			try {
				JSONObject jo = new JSONObject(ret);
				// The result field is read as text and checked against the literal "error" before
				// any parsing. If the key is absent, getString throws a JSONException, which ends
				// the method in the catch below.
				String r = jo.getString("result");
				if (!r.equals("error")) {
					// The result text is parsed a second time, as an array. It must therefore be
					// JSON array syntax; anything else throws and goes to the catch.
					JSONArray array = new JSONArray(r);
					for (int j = 0; j < array.length(); j++) {
						JSONObject oo = array.getJSONObject(j);
						CPerIbean info = new CPerIbean();
						// Each key read with getString is required. One missing key in any row
						// throws, abandons the remaining rows of the page, and keeps the rows
						// already appended before it.
						info.setC_id(oo.getString("c_id"));
						info.setC_date(oo.getString("c_date"));
						info.setC_detail(oo.getString("c_detail"));
						info.setC_memberId(oo.getString("c_memberId"));
						info.setC_type(oo.getString("c_type"));
						info.setC_value(oo.getString("c_value"));
						// Rows are appended and existing entries are never replaced, so the list
						// grows across successive pages. A caller that restarts from the first
						// page has to clear the list itself.
						list.add(info);
					}
					// A short page marks the end. With pageSize "10", 7 rows give 7 < 10 and set
					// loadOver true; exactly 10 rows set it false, so another page may follow; an
					// empty array (0 < 10) also ends it. pageSize must parse as an int, because
					// Integer.valueOf throws NumberFormatException, which the JSONException catch
					// does not take.
					if (loadOver != null
							&& array.length() < Integer.valueOf(pageSize)) {
						loadOver.isTrue = true;
					} else if (loadOver != null) {
						loadOver.isTrue = false;
					}
				} else {
					// The server answered "error": nothing is added and the list counts as
					// finished.
					if (loadOver != null) {
						loadOver.isTrue = true;
					}
				}
			} catch (JSONException e) {
				// Covers malformed JSON, a result that is not an array, and a missing row key. The
				// trace is printed, the error code stays -1, and loadOver is raised, so a broken
				// page ends loading like a last page.
				e.printStackTrace();
				if (loadOver != null) {
					loadOver.isTrue = true;
				}
			}
		}
	}

	/**
	 * 获取星币列表
	 * @param myApp
	 * @param list
	 * @param curpage
	 * @param pageSize
	 * @param unique
	 * @param loadOver
	 */
	public void doGetPointList(NApplication myApp, SafeList<CPerIbean> list,
			String curpage, String pageSize,String unique, NBoolean loadOver) {
		// Same sequence as doGetIbeanList. Only the endpoint differs (type=point instead of
		// type=iBean), and rows are built in the same CPerIbean shape, so both lists use one row
		// type.
		setErrorCode(-1);
		// The arguments follow the same curpage, pageSize, unique order as the iBean request.
		String ret = util.doGet(String.format(URL_MEMBER_PERSONAL_POINT,
				curpage, pageSize,unique));
		if (ret == null) {
			setErrorCode(0);
			if (loadOver != null) {
				loadOver.isTrue = true;
			}
		} else {
			try {
				JSONObject jo = new JSONObject(ret);
				String r = jo.getString("result");
				if (!r.equals("error")) {
					// The text of result is re-parsed as an array, as in the iBean method; a
					// non-array result goes to the catch.
					JSONArray array = new JSONArray(r);
					for (int j = 0; j < array.length(); j++) {
						JSONObject oo = array.getJSONObject(j);
						CPerIbean info = new CPerIbean();
						info.setC_id(oo.getString("c_id"));
						info.setC_date(oo.getString("c_date"));
						info.setC_detail(oo.getString("c_detail"));
						info.setC_memberId(oo.getString("c_memberId"));
						info.setC_type(oo.getString("c_type"));
						info.setC_value(oo.getString("c_value"));
						// Each point row is appended after all six fields are read, so a row is
						// never added half filled.
						list.add(info);
					}
					// The end test is the same: fewer rows than pageSize, including zero, raises
					// loadOver; a full page clears it.
					if (loadOver != null
							&& array.length() < Integer.valueOf(pageSize)) {
						loadOver.isTrue = true;
					} else if (loadOver != null) {
						loadOver.isTrue = false;
					}
				} else {
					if (loadOver != null) {
						loadOver.isTrue = true;
					}
				}
			} catch (JSONException e) {
				// A parse failure keeps the rows appended so far and stops paging.
				e.printStackTrace();
				if (loadOver != null) {
					loadOver.isTrue = true;
				}
			}
		}
	}

	/**
	 * 获取可兑换的商品列表
	 */

	public void doGetOrderList(SafeList<CPointExchange> list, String page,
			String pagesize, NBoolean loadOver) {
		// There is no unique parameter here: the request carries only page and page_size.
		setErrorCode(-1);
		// For example, page "2" and pagesize "20" give ...op=plist&page=2&page_size=20.
		String url = String.format(URL_GET_ORDERLIST, page, pagesize);
		String ret = util.doGet(url);
		// When the reply is null, the list is left empty of new items and loadOver is raised.
		if (ret == null) {
			setErrorCode(0);
			if (loadOver != null) {
				loadOver.isTrue = true;
			}
		} else {
			try {
				JSONObject jo = new JSONObject(ret);
				String r = jo.getString("result");
				// Only the exact text "error" is treated as a server refusal; any other text goes
				// on to array parsing.
				if (!r.equals("error")) {
					JSONArray array = new JSONArray(r);
					for (int j = 0; j < array.length(); j++) {
						JSONObject o = array.getJSONObject(j);
						CPointExchange item = new CPointExchange();
						// The text fields are mapped one to one from keys with the pgoods_ prefix.
						// All of them are required, so one missing key in a row ends the page
						// through the outer catch.
						item.setP_id(o.getString("pgoods_id"));
						item.setP_name(o.getString("pgoods_name"));
						item.setP_imgage(o.getString("pgoods_image"));
						item.setP_tag(o.getString("pgoods_tag"));
						item.setP_serial(o.getString("pgoods_serial"));
						item.setP_storgage(o.getString("pgoods_storage"));
						item.setP_show(o.getString("pgoods_show"));
						item.setP_commend(o.getString("pgoods_commend"));
						item.setP_add_time(o.getString("pgoods_add_time"));
						item.setP_keywords(o.getString("pgoods_keywords"));
						item.setP_description(o.getString("pgoods_description"));
						item.setP_body(o.getString("pgoods_body"));
						item.setP_state(o.getString("pgoods_state"));
						item.setP_colse_reason(o.getString("pgoods_close_reason"));
						item.setP_salenum(o.getString("pgoods_salenum"));
						item.setP_view(o.getString("pgoods_view"));
						item.setP_islimit(o.getString("pgoods_islimit"));
						item.setP_limitnum(o.getString("pgoods_limitnum"));
						item.setP_freightcharge(o
								.getString("pgoods_freightcharge"));
						item.setP_freightprice(o
								.getString("pgoods_freightprice"));
						item.setP_islimittime(o.getString("pgoods_islimittime"));
						item.setP_starttime(o.getString("pgoods_starttime"));
						item.setP_endtime(o.getString("pgoods_endtime"));
						item.setP_sort(o.getString("pgoods_sort"));
						// Price and points are read as numbers, unlike the fields above, inside
						// their own try whose failure is ignored. If pgoods_price is missing or
						// not numeric, neither setter runs. If only pgoods_points fails, the price
						// already set is kept. The item is still appended in both cases.
						try{
						// getDouble also accepts a numeric string, and the value is narrowed to
						// float, so very precise prices lose digits.
						item.setP_price((float)o.getDouble("pgoods_price"));
						item.setP_points(o.getInt("pgoods_points"));
						
						}catch(Exception e){}
						// The item is appended even when the numeric fields above were skipped.
						list.add(item);
					}
					// This uses the same short-page rule: with pagesize "20", 20 items clear
					// loadOver and 19 raise it.
					if (loadOver != null
							&& array.length() < Integer.valueOf(pagesize)) {
						loadOver.isTrue = true;
					} else if (loadOver != null) {
						loadOver.isTrue = false;
					}
				} else {
					if (loadOver != null) {
						loadOver.isTrue = true;
					}
				}
			} catch (JSONException e) {
				// Rows built before the failing one remain in the list; loadOver is raised.
				e.printStackTrace();
				if (loadOver != null) {
					loadOver.isTrue = true;
				}
			}
		}
	}

	/**
	 * 会员账户的内容
	 * 
	 * @param memlist
	 * @param unique
	 */
	public void doGetMemberUser(SafeList<CMemberUser> memlist, String unique) {
		// This method has no loadOver; the outcome shows only in the error code and in whether
		// memlist gained an entry.
		setErrorCode(-1);
		// URL_MEMBER_USER has no format specifiers, so String.format returns it unchanged.
		String url = String.format(URL_MEMBER_USER);
		// unique is concatenated without encoding; a null unique becomes the text "null" in the
		// query.
		String uniqueUrl=url+"&unique="+unique;
		
		String ret = util.doGet(uniqueUrl);
		if (ret == null) {
			// A null reply adds nothing and sets the error code to 0.
			setErrorCode(0);
		} else {
			try {
				JSONObject jo = new JSONObject(ret);

				// Here result must be a JSON object. If the server sends the text "error" instead,
				// getJSONObject throws and the catch below swallows it, so nothing is added.
				JSONObject jsonObj = jo.getJSONObject("result");
				CMemberUser cmember = new CMemberUser();
				// Seven keys are required; a missing one throws before the member is added, so
				// memlist never receives a partly filled CMemberUser.
				cmember.setMember_id(jsonObj.getString("member_id"));
				cmember.setMember_name(jsonObj.getString("member_name"));
				cmember.setMember_turename(jsonObj.getString("member_truename"));
				cmember.setAvailable_predeposit(jsonObj
						.getString("available_predeposit"));
				cmember.setMember_points(jsonObj.getString("member_points"));
				cmember.setMember_aidous(jsonObj.getString("member_aidous"));
				cmember.setFreeze_predeposit(jsonObj
						.getString("freeze_predeposit"));
				// A successful call appends exactly one member. Repeated calls keep adding, so the
				// caller decides whether to clear memlist or read only its latest entry.
				memlist.add(cmember);
			} catch (Exception e) {
				// The catch is for any Exception, not only JSONException. Every failure after a
				// reply arrives is printed and leaves the error code at -1 with memlist unchanged.
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * 获取线下消费记录列表
	 * 
	 * @param uid
	 * @param list
	 * @param curpage
	 * @param pagesize
	 * @param loadOver
	 */

	public void doGetPerOrderList(String uid, SafeList<AGOrderInfo> list,
			String curpage, String pagesize, NBoolean loadOver) {
		// uid goes into the query as user_id. It fills the first placeholder, ahead of the paging
		// values.
		setErrorCode(-1);
		// The order is uid, curpage, pagesize; for example, "7", "1", "10" gives
		// user_id=7&page=1&page_size=10.
		String ret = util.doGet(String.format(URL_GET_PERORDERLIST, uid,
				curpage, pagesize));
		if (ret == null) {
			setErrorCode(0);
			if (loadOver != null) {
				loadOver.isTrue = true;
			}
		} else {
			try {
				JSONObject jo = new JSONObject(ret);
				String r = jo.getString("result");
				// A reply whose result text is "error" goes to the else branch and ends loading
				// without adding rows.
				if (!r.equals("error")) {
					JSONArray array = new JSONArray(r);
					for (int j = 0; j < array.length(); j++) {
						JSONObject oo = array.getJSONObject(j);
						AGOrderInfo info = new AGOrderInfo();
						// The server keys are renamed on the way in: time goes to order time,
						// order_amount to money, and store_name to place. All four keys must be
						// present in each row.
						info.setOrderTime(oo.getString("time"));
						info.setOrderSN(oo.getString("order_sn"));
						info.setMoney(oo.getString("order_amount"));
						info.setPlace(oo.getString("store_name"));
						list.add(info);
					}
					// pagesize decides the end of the list. A page shorter than it raises
					// loadOver; a full page clears it.
					if (loadOver != null
							&& array.length() < Integer.valueOf(pagesize)) {
						loadOver.isTrue = true;
					} else if (loadOver != null) {
						loadOver.isTrue = false;
					}
				} else {
					if (loadOver != null) {
						loadOver.isTrue = true;
					}
				}
			} catch (JSONException e) {
				// The rows already appended are kept; the trace is printed and loadOver is raised.
				e.printStackTrace();
				if (loadOver != null) {
					loadOver.isTrue = true;
				}
			}
		}
	}

	/**
	 * 会员待付款列表
	 */
	public void doGetMoney(String unique, SafeList<CMyOrderList> list,
			NBoolean loadOver) {
		// This request is not paged: one call fetches every unpaid order for the given unique, and
		// loadOver is never cleared by this method.
		setErrorCode(-1);
		// URL_MEMBER_MONEY contains no format specifiers, so String.format leaves it as is; the
		// state_type filter is already part of the constant.
		String url = String.format(URL_MEMBER_MONEY);
		// unique is appended as the last query parameter, after state_type, without encoding.
		String unique_url = url+"&unique="+unique;
		String ret = util.doGet(unique_url);
		if (ret == null) {
			setErrorCode(0);
			if (loadOver != null) {
				loadOver.isTrue = true;
			}
		} else {
			try {
				JSONObject jo = new JSONObject(ret);
				String r = jo.getString("result");
				// The check is the reverse of the paged methods: "error" is tested first, and
				// everything else is treated as an object of order groups.
				if (r.equals("error")) {
					if (loadOver != null) {
						loadOver.isTrue = true;
					}
				} else {
					// result is read again, now as a JSONObject. A reply whose result is an array
					// or plain text (other than "error") throws here and goes to the catch.
					JSONObject odernum = jo.getJSONObject("result");

					// Each key in the result object names one group of orders. The groups are
					// processed in whatever order keys() returns them, and all of them are
					// flattened into the same list.
					Iterator<?> it = odernum.keys();
					// 遍历jsonobject数据，添加到列表
					while (it.hasNext()) {
						String key = String.valueOf(it.next());

						// The value under every key must be a JSON array. A key holding anything
						// else throws and ends processing of the remaining groups, while the
						// groups already handled stay in the list.
						JSONArray array = odernum.getJSONArray(key);
						for (int j = 0; j < array.length(); j++) {
							JSONObject oo = array.getJSONObject(j);
							CMyOrderList info = new CMyOrderList();
							// Each of these keys is required in every order row. Several setter
							// names differ from the JSON keys they read, for example shipping_code
							// into setShiping_code, so a search for a field has to check both
							// spellings.
							info.setOrder_id(oo.getString("order_id"));
							info.setOrder_sn(oo.getString("order_sn"));
							info.setSeller_id(oo.getString("seller_id"));
							info.setStore_id(oo.getString("store_id"));
							info.setStore_name(oo.getString("store_name"));
							info.setBuyer_id(oo.getString("buyer_id"));
							info.setBuyer_name(oo.getString("buyer_name"));
							info.setBuyer_email(oo.getString("buyer_email"));
							info.setAdd_time(oo.getString("add_time"));
							info.setOrder_type(oo.getString("order_type"));
							info.setPayment_id(oo.getString("payment_id"));
							info.setPayment_name(oo.getString("payment_name"));
							info.setPayment_code(oo.getString("payment_code"));
							info.setPayment_direct(oo
									.getString("payment_direct"));
							info.setOut_sn(oo.getString("out_sn"));
							info.setPayment_time(oo.getString("payment_time"));
							info.setPay_message(oo.getString("pay_message"));
							info.setShipping_time(oo.getString("shipping_time"));
							info.setShiping_code(oo.getString("shipping_code"));
							info.setOut_payment_code(oo
									.getString("out_payment_code"));
							info.setFinnshed_time(oo.getString("finnshed_time"));
							info.setInvoice(oo.getString("invoice"));
							info.setGoods_amount(oo.getString("goods_amount"));
							info.setDiscount(oo.getString("discount"));
							info.setOrder_amount(oo.getString("order_amount"));
							info.setShipping_fee(oo.getString("shipping_fee"));
							info.setShipping_tui_fee(oo
									.getString("shipping_tui_fee"));
							info.setShipping_fee_status(oo
									.getString("shipping_fee_status"));
							info.setEvaluation_status(oo
									.getString("evalseller_status"));
							info.setEvalseller_time(oo
									.getString("evaluation_time"));
							info.setOrder_message(oo.getString("order_message"));
							info.setOrder_state(oo.getString("order_state"));
							info.setOrder_pointscount(oo
									.getString("order_pointscount"));
							info.setVoucher_id(oo.getString("voucher_id"));
							info.setVoucher_price(oo.getString("voucher_price"));
							info.setVoucher_code(oo.getString("voucher_code"));
							info.setRefund_state(oo.getString("refund_state"));
							info.setReturn_state(oo.getString("return_state"));
							info.setRefund_amount(oo.getString("refund_amount"));
							info.setReturn_num(oo.getString("return_num"));
							info.setGroup_id(oo.getString("group_id"));
							info.setGroup_count(oo.getString("group_count"));
							info.setXianshi_id(oo.getString("xianshi_id"));
							info.setXianshi_explain(oo
									.getString("xianshi_explain"));
							info.setMansong_id(oo.getString("mansong_id"));
							info.setMansong_explain(oo
									.getString("mansong_explain"));
							info.setOrder_from(oo.getString("order_from"));
							info.setGoods_jifens(oo.getString("goods_jifens"));
							info.setGoods_aidous(oo.getString("goods_aidous"));
							info.setJk_time(oo.getString("jk_time"));
							info.setJk_state(oo.getString("jk_state"));
							info.setJk_user(oo.getString("jk_user"));
							info.setShipping_express_id(oo
									.getString("shipping_express_id"));
							info.setShipping_name(oo.getString("shipping_name"));
							info.setBunding_id(oo.getString("bunding_id"));
							info.setBundling_explain(oo
									.getString("bundling_explain"));
							info.setDeliver_explain(oo
									.getString("deliver_explain"));
							info.setDaddress_id(oo.getString("daddress_id"));
							info.setO_aidous(oo.getString("o_aidous"));
							info.setO_jifens(oo.getString("o_jifens"));
							info.setRec_id(oo.getString("rec_id"));
							info.setGoods_id(oo.getString("goods_id"));
							info.setGoods_name(oo.getString("goods_name"));
							info.setSpec_id(oo.getString("spec_id"));
							info.setSpec_info(oo.getString("spec_info"));
							info.setGoods_price(oo.getString("goods_price"));
							info.setGoods_num(oo.getString("goods_num"));
							info.setGoods_image(oo.getString("goods_image"));
							info.setGoods_returnnum(oo
									.getString("goods_returnnum"));
							info.setGoods_price_cb(oo
									.getString("goods_price_cb"));
							info.setStores_id(oo.getString("stores_id"));
							info.setSpec_info_arr(oo.getString("spec_info_arr"));
							info.setState_info(oo.getString("state_info"));
							info.setMember_id(oo.getString("member_id"));
							info.setMember_name(oo.getString("member_name"));
							info.setStore_qq(oo.getString("store_qq"));
							info.setStore_ww(oo.getString("store_ww"));
							info.setAble_evaluate(oo.getString("able_evaluate"));
							// One CMyOrderList is appended per row, across all groups. For
							// example, two groups with 3 and 2 rows add 5 entries, in the order
							// the groups were visited.
							list.add(info);
						}
					}
				}
			} catch (JSONException e) {
				// Malformed JSON, a non-array group, or a missing order key ends here; loadOver is
				// raised and rows already appended are kept.
				e.printStackTrace();
				if (loadOver != null) {
					loadOver.isTrue = true;
				}
			}
		}
	}

	/**
	 * 会员待确认列表
	 */
	public void doGetOrderList(String unique, SafeList<CMyOrderList> list,
			NBoolean loadOver) {
		// This overloads doGetOrderList. This version takes (String, SafeList, NBoolean), and the
		// point-exchange version takes (SafeList, String, String, NBoolean), so the argument types
		// decide which one runs.
		setErrorCode(-1);
		// URL_MEMBER_CONFIM_ORDER carries no state_type parameter, unlike the other three order
		// requests; only unique is added to it.
		String url = String.format(URL_MEMBER_CONFIM_ORDER);
		String unique_url = url+"&unique="+unique;
		String ret = util.doGet(unique_url);
		if (ret == null) {
			setErrorCode(0);
			if (loadOver != null) {
				loadOver.isTrue = true;
			}
		} else {
			try {
				JSONObject jo = new JSONObject(ret);
				String r = jo.getString("result");
				// A result text of "error" raises loadOver and adds nothing.
				if (r.equals("error")) {
					if (loadOver != null) {
						loadOver.isTrue = true;
					}
				} else {
					// The object form of result is required from here on; each value must be an
					// array of order rows.
					JSONObject odernum = jo.getJSONObject("result");

					// The groups are walked one key at a time and their rows are merged into one
					// list, so the caller cannot tell from the list which group a row came from.
					Iterator<?> it = odernum.keys();
					// 遍历jsonobject数据，添加到列表
					while (it.hasNext()) {
						String key = String.valueOf(it.next());

						JSONArray array = odernum.getJSONArray(key);
						for (int j = 0; j < array.length(); j++) {
							JSONObject oo = array.getJSONObject(j);
							CMyOrderList info = new CMyOrderList();
							// The row mapping is identical to the unpaid-order method, so any
							// change to the CMyOrderList fields must be made in all four order
							// methods.
							info.setOrder_id(oo.getString("order_id"));
							info.setOrder_sn(oo.getString("order_sn"));
							info.setSeller_id(oo.getString("seller_id"));
							info.setStore_id(oo.getString("store_id"));
							info.setStore_name(oo.getString("store_name"));
							info.setBuyer_id(oo.getString("buyer_id"));
							info.setBuyer_name(oo.getString("buyer_name"));
							info.setBuyer_email(oo.getString("buyer_email"));
							info.setAdd_time(oo.getString("add_time"));
							info.setOrder_type(oo.getString("order_type"));
							info.setPayment_id(oo.getString("payment_id"));
							info.setPayment_name(oo.getString("payment_name"));
							info.setPayment_code(oo.getString("payment_code"));
							info.setPayment_direct(oo
									.getString("payment_direct"));
							info.setOut_sn(oo.getString("out_sn"));
							info.setPayment_time(oo.getString("payment_time"));
							info.setPay_message(oo.getString("pay_message"));
							info.setShipping_time(oo.getString("shipping_time"));
							info.setShiping_code(oo.getString("shipping_code"));
							info.setOut_payment_code(oo
									.getString("out_payment_code"));
							info.setFinnshed_time(oo.getString("finnshed_time"));
							info.setInvoice(oo.getString("invoice"));
							info.setGoods_amount(oo.getString("goods_amount"));
							info.setDiscount(oo.getString("discount"));
							info.setOrder_amount(oo.getString("order_amount"));
							info.setShipping_fee(oo.getString("shipping_fee"));
							info.setShipping_tui_fee(oo
									.getString("shipping_tui_fee"));
							info.setShipping_fee_status(oo
									.getString("shipping_fee_status"));
							info.setEvaluation_status(oo
									.getString("evalseller_status"));
							info.setEvalseller_time(oo
									.getString("evaluation_time"));
							info.setOrder_message(oo.getString("order_message"));
							info.setOrder_state(oo.getString("order_state"));
							info.setOrder_pointscount(oo
									.getString("order_pointscount"));
							info.setVoucher_id(oo.getString("voucher_id"));
							info.setVoucher_price(oo.getString("voucher_price"));
							info.setVoucher_code(oo.getString("voucher_code"));
							info.setRefund_state(oo.getString("refund_state"));
							info.setReturn_state(oo.getString("return_state"));
							info.setRefund_amount(oo.getString("refund_amount"));
							info.setReturn_num(oo.getString("return_num"));
							info.setGroup_id(oo.getString("group_id"));
							info.setGroup_count(oo.getString("group_count"));
							info.setXianshi_id(oo.getString("xianshi_id"));
							info.setXianshi_explain(oo
									.getString("xianshi_explain"));
							info.setMansong_id(oo.getString("mansong_id"));
							info.setMansong_explain(oo
									.getString("mansong_explain"));
							info.setOrder_from(oo.getString("order_from"));
							info.setGoods_jifens(oo.getString("goods_jifens"));
							info.setGoods_aidous(oo.getString("goods_aidous"));
							info.setJk_time(oo.getString("jk_time"));
							info.setJk_state(oo.getString("jk_state"));
							info.setJk_user(oo.getString("jk_user"));
							info.setShipping_express_id(oo
									.getString("shipping_express_id"));
							info.setShipping_name(oo.getString("shipping_name"));
							info.setBunding_id(oo.getString("bunding_id"));
							info.setBundling_explain(oo
									.getString("bundling_explain"));
							info.setDeliver_explain(oo
									.getString("deliver_explain"));
							info.setDaddress_id(oo.getString("daddress_id"));
							info.setO_aidous(oo.getString("o_aidous"));
							info.setO_jifens(oo.getString("o_jifens"));
							info.setRec_id(oo.getString("rec_id"));
							info.setGoods_id(oo.getString("goods_id"));
							info.setGoods_name(oo.getString("goods_name"));
							info.setSpec_id(oo.getString("spec_id"));
							info.setSpec_info(oo.getString("spec_info"));
							info.setGoods_price(oo.getString("goods_price"));
							info.setGoods_num(oo.getString("goods_num"));
							info.setGoods_image(oo.getString("goods_image"));
							info.setGoods_returnnum(oo
									.getString("goods_returnnum"));
							info.setGoods_price_cb(oo
									.getString("goods_price_cb"));
							info.setStores_id(oo.getString("stores_id"));
							info.setSpec_info_arr(oo.getString("spec_info_arr"));
							info.setState_info(oo.getString("state_info"));
							info.setMember_id(oo.getString("member_id"));
							info.setMember_name(oo.getString("member_name"));
							info.setStore_qq(oo.getString("store_qq"));
							info.setStore_ww(oo.getString("store_ww"));
							info.setAble_evaluate(oo.getString("able_evaluate"));
							// Rows are appended without clearing the list, so a second call with
							// the same list duplicates every order.
							list.add(info);
						}
					}
				}
			} catch (JSONException e) {
				// A parse failure prints the trace and raises loadOver; entries added before it
				// remain.
				e.printStackTrace();
				if (loadOver != null) {
					loadOver.isTrue = true;
				}
			}
		}
	}

	/**
	 * 会员待收货列表
	 */
	public void doTakeGoods(String unique, SafeList<CMyOrderList> list,
			NBoolean loadOver) {
		// This request fetches awaiting-receipt orders by state_type=order_shipping. The flow
		// matches the other order-state methods.
		setErrorCode(-1);
		String url = String.format(URL_MEMBER_TAKE_GOODS);
		// The session value unique is appended last; the constant already carries its state_type.
		String unique_url = url+"&unique="+unique;
		String ret = util.doGet(unique_url);
		if (ret == null) {
			setErrorCode(0);
			if (loadOver != null) {
				loadOver.isTrue = true;
			}
		} else {
			try {
				JSONObject jo = new JSONObject(ret);
				String r = jo.getString("result");
				// "error" from the server ends loading with no rows added.
				if (r.equals("error")) {
					if (loadOver != null) {
						loadOver.isTrue = true;
					}
				} else {
					// From here the reply must be an object of arrays; a different shape throws to
					// the catch.
					JSONObject odernum = jo.getJSONObject("result");

					Iterator<?> it = odernum.keys();
					// 遍历jsonobject数据，添加到列表
					while (it.hasNext()) {
						// Each key is turned into a String before it is looked up, because keys()
						// is typed here as Iterator<?>.
						String key = String.valueOf(it.next());

						JSONArray array = odernum.getJSONArray(key);
						for (int j = 0; j < array.length(); j++) {
							JSONObject oo = array.getJSONObject(j);
							CMyOrderList info = new CMyOrderList();
							// Every listed key must exist in each row, or the rest of the reply is
							// abandoned.
							info.setOrder_id(oo.getString("order_id"));
							info.setOrder_sn(oo.getString("order_sn"));
							info.setSeller_id(oo.getString("seller_id"));
							info.setStore_id(oo.getString("store_id"));
							info.setStore_name(oo.getString("store_name"));
							info.setBuyer_id(oo.getString("buyer_id"));
							info.setBuyer_name(oo.getString("buyer_name"));
							info.setBuyer_email(oo.getString("buyer_email"));
							info.setAdd_time(oo.getString("add_time"));
							info.setOrder_type(oo.getString("order_type"));
							info.setPayment_id(oo.getString("payment_id"));
							info.setPayment_name(oo.getString("payment_name"));
							info.setPayment_code(oo.getString("payment_code"));
							info.setPayment_direct(oo
									.getString("payment_direct"));
							info.setOut_sn(oo.getString("out_sn"));
							info.setPayment_time(oo.getString("payment_time"));
							info.setPay_message(oo.getString("pay_message"));
							info.setShipping_time(oo.getString("shipping_time"));
							info.setShiping_code(oo.getString("shipping_code"));
							info.setOut_payment_code(oo
									.getString("out_payment_code"));
							info.setFinnshed_time(oo.getString("finnshed_time"));
							info.setInvoice(oo.getString("invoice"));
							info.setGoods_amount(oo.getString("goods_amount"));
							info.setDiscount(oo.getString("discount"));
							info.setOrder_amount(oo.getString("order_amount"));
							info.setShipping_fee(oo.getString("shipping_fee"));
							info.setShipping_tui_fee(oo
									.getString("shipping_tui_fee"));
							info.setShipping_fee_status(oo
									.getString("shipping_fee_status"));
							info.setEvaluation_status(oo
									.getString("evalseller_status"));
							info.setEvalseller_time(oo
									.getString("evaluation_time"));
							info.setOrder_message(oo.getString("order_message"));
							info.setOrder_state(oo.getString("order_state"));
							info.setOrder_pointscount(oo
									.getString("order_pointscount"));
							info.setVoucher_id(oo.getString("voucher_id"));
							info.setVoucher_price(oo.getString("voucher_price"));
							info.setVoucher_code(oo.getString("voucher_code"));
							info.setRefund_state(oo.getString("refund_state"));
							info.setReturn_state(oo.getString("return_state"));
							info.setRefund_amount(oo.getString("refund_amount"));
							info.setReturn_num(oo.getString("return_num"));
							info.setGroup_id(oo.getString("group_id"));
							info.setGroup_count(oo.getString("group_count"));
							info.setXianshi_id(oo.getString("xianshi_id"));
							info.setXianshi_explain(oo
									.getString("xianshi_explain"));
							info.setMansong_id(oo.getString("mansong_id"));
							info.setMansong_explain(oo
									.getString("mansong_explain"));
							info.setOrder_from(oo.getString("order_from"));
							info.setGoods_jifens(oo.getString("goods_jifens"));
							info.setGoods_aidous(oo.getString("goods_aidous"));
							info.setJk_time(oo.getString("jk_time"));
							info.setJk_state(oo.getString("jk_state"));
							info.setJk_user(oo.getString("jk_user"));
							info.setShipping_express_id(oo
									.getString("shipping_express_id"));
							info.setShipping_name(oo.getString("shipping_name"));
							info.setBunding_id(oo.getString("bunding_id"));
							info.setBundling_explain(oo
									.getString("bundling_explain"));
							info.setDeliver_explain(oo
									.getString("deliver_explain"));
							info.setDaddress_id(oo.getString("daddress_id"));
							info.setO_aidous(oo.getString("o_aidous"));
							info.setO_jifens(oo.getString("o_jifens"));
							info.setRec_id(oo.getString("rec_id"));
							info.setGoods_id(oo.getString("goods_id"));
							info.setGoods_name(oo.getString("goods_name"));
							info.setSpec_id(oo.getString("spec_id"));
							info.setSpec_info(oo.getString("spec_info"));
							info.setGoods_price(oo.getString("goods_price"));
							info.setGoods_num(oo.getString("goods_num"));
							info.setGoods_image(oo.getString("goods_image"));
							info.setGoods_returnnum(oo
									.getString("goods_returnnum"));
							info.setGoods_price_cb(oo
									.getString("goods_price_cb"));
							info.setStores_id(oo.getString("stores_id"));
							info.setSpec_info_arr(oo.getString("spec_info_arr"));
							info.setState_info(oo.getString("state_info"));
							info.setMember_id(oo.getString("member_id"));
							info.setMember_name(oo.getString("member_name"));
							info.setStore_qq(oo.getString("store_qq"));
							info.setStore_ww(oo.getString("store_ww"));
							info.setAble_evaluate(oo.getString("able_evaluate"));
							// Each complete row is appended immediately, so a failure later in the
							// reply still leaves these rows in the list.
							list.add(info);
						}
					}
				}
			} catch (JSONException e) {
				// A failure keeps the partial list and raises loadOver.
				e.printStackTrace();
				if (loadOver != null) {
					loadOver.isTrue = true;
				}
			}
		}
	}

	/**
	 * 我的商城-待评价
	 */
	public void doEvaluate(String unique, SafeList<CMyOrderList> list,
			NBoolean loadOver) {
		// This request fetches orders awaiting evaluation with state_type=noeval and parses them
		// like the other order-state methods.
		setErrorCode(-1);
		String url = String.format(URL_MEMBER_EVALUATE);
		// unique is concatenated after the state filter, unencoded.
		String unique_url = url+"&unique="+unique;
		String ret = util.doGet(unique_url);
		if (ret == null) {
			// A null reply sets the error code to 0 and raises loadOver without touching the list.
			setErrorCode(0);
			if (loadOver != null) {
				loadOver.isTrue = true;
			}
		} else {
			try {
				JSONObject jo = new JSONObject(ret);
				String r = jo.getString("result");
				// The text "error" in result means no orders are added and loading is over.
				if (r.equals("error")) {
					if (loadOver != null) {
						loadOver.isTrue = true;
					}
				} else {
					// Any other result must be an object whose every value is an array of order
					// rows.
					JSONObject odernum = jo.getJSONObject("result");

					// Groups are read in the order keys() yields them and merged into the single
					// list.
					Iterator<?> it = odernum.keys();
					// 遍历jsonobject数据，添加到列表
					while (it.hasNext()) {
						String key = String.valueOf(it.next());

						JSONArray array = odernum.getJSONArray(key);
						for (int j = 0; j < array.length(); j++) {
							JSONObject oo = array.getJSONObject(j);
							CMyOrderList info = new CMyOrderList();
							// The mapping is the shared CMyOrderList one; a missing key throws and
							// stops the whole reply.
							info.setOrder_id(oo.getString("order_id"));
							info.setOrder_sn(oo.getString("order_sn"));
							info.setSeller_id(oo.getString("seller_id"));
							info.setStore_id(oo.getString("store_id"));
							info.setStore_name(oo.getString("store_name"));
							info.setBuyer_id(oo.getString("buyer_id"));
							info.setBuyer_name(oo.getString("buyer_name"));
							info.setBuyer_email(oo.getString("buyer_email"));
							info.setAdd_time(oo.getString("add_time"));
							info.setOrder_type(oo.getString("order_type"));
							info.setPayment_id(oo.getString("payment_id"));
							info.setPayment_name(oo.getString("payment_name"));
							info.setPayment_code(oo.getString("payment_code"));
							info.setPayment_direct(oo
									.getString("payment_direct"));
							info.setOut_sn(oo.getString("out_sn"));
							info.setPayment_time(oo.getString("payment_time"));
							info.setPay_message(oo.getString("pay_message"));
							info.setShipping_time(oo.getString("shipping_time"));
							info.setShiping_code(oo.getString("shipping_code"));
							info.setOut_payment_code(oo
									.getString("out_payment_code"));
							info.setFinnshed_time(oo.getString("finnshed_time"));
							info.setInvoice(oo.getString("invoice"));
							info.setGoods_amount(oo.getString("goods_amount"));
							info.setDiscount(oo.getString("discount"));
							info.setOrder_amount(oo.getString("order_amount"));
							info.setShipping_fee(oo.getString("shipping_fee"));
							info.setShipping_tui_fee(oo
									.getString("shipping_tui_fee"));
							info.setShipping_fee_status(oo
									.getString("shipping_fee_status"));
							info.setEvaluation_status(oo
									.getString("evalseller_status"));
							info.setEvalseller_time(oo
									.getString("evaluation_time"));
							info.setOrder_message(oo.getString("order_message"));
							info.setOrder_state(oo.getString("order_state"));
							info.setOrder_pointscount(oo
									.getString("order_pointscount"));
							info.setVoucher_id(oo.getString("voucher_id"));
							info.setVoucher_price(oo.getString("voucher_price"));
							info.setVoucher_code(oo.getString("voucher_code"));
							info.setRefund_state(oo.getString("refund_state"));
							info.setReturn_state(oo.getString("return_state"));
							info.setRefund_amount(oo.getString("refund_amount"));
							info.setReturn_num(oo.getString("return_num"));
							info.setGroup_id(oo.getString("group_id"));
							info.setGroup_count(oo.getString("group_count"));
							info.setXianshi_id(oo.getString("xianshi_id"));
							info.setXianshi_explain(oo
									.getString("xianshi_explain"));
							info.setMansong_id(oo.getString("mansong_id"));
							info.setMansong_explain(oo
									.getString("mansong_explain"));
							info.setOrder_from(oo.getString("order_from"));
							info.setGoods_jifens(oo.getString("goods_jifens"));
							info.setGoods_aidous(oo.getString("goods_aidous"));
							info.setJk_time(oo.getString("jk_time"));
							info.setJk_state(oo.getString("jk_state"));
							info.setJk_user(oo.getString("jk_user"));
							info.setShipping_express_id(oo
									.getString("shipping_express_id"));
							info.setShipping_name(oo.getString("shipping_name"));
							info.setBunding_id(oo.getString("bunding_id"));
							info.setBundling_explain(oo
									.getString("bundling_explain"));
							info.setDeliver_explain(oo
									.getString("deliver_explain"));
							info.setDaddress_id(oo.getString("daddress_id"));
							info.setO_aidous(oo.getString("o_aidous"));
							info.setO_jifens(oo.getString("o_jifens"));
							info.setRec_id(oo.getString("rec_id"));
							info.setGoods_id(oo.getString("goods_id"));
							info.setGoods_name(oo.getString("goods_name"));
							info.setSpec_id(oo.getString("spec_id"));
							info.setSpec_info(oo.getString("spec_info"));
							info.setGoods_price(oo.getString("goods_price"));
							info.setGoods_num(oo.getString("goods_num"));
							info.setGoods_image(oo.getString("goods_image"));
							info.setGoods_returnnum(oo
									.getString("goods_returnnum"));
							info.setGoods_price_cb(oo
									.getString("goods_price_cb"));
							info.setStores_id(oo.getString("stores_id"));
							info.setSpec_info_arr(oo.getString("spec_info_arr"));
							info.setState_info(oo.getString("state_info"));
							info.setMember_id(oo.getString("member_id"));
							info.setMember_name(oo.getString("member_name"));
							info.setStore_qq(oo.getString("store_qq"));
							info.setStore_ww(oo.getString("store_ww"));
							info.setAble_evaluate(oo.getString("able_evaluate"));
							// Orders are appended to the caller's list; nothing here removes
							// earlier entries.
							list.add(info);
						}
					}
				}
			} catch (JSONException e) {
				// Errors are printed, loadOver is raised, and the orders appended before the
				// failure stay in the list.
				e.printStackTrace();
				if (loadOver != null) {
					loadOver.isTrue = true;
				}
			}
		}
	}

	

}
