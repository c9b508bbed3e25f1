/*
 * Calls the mall's partner-card endpoints for the merchant list, a store's products, joining a
 * league and the user's leagues. Each request appends the caller's unique value unencoded and
 * fetches with doGet. The list methods parse the result array into the caller's SafeList, set code
 * -1 first and set 0 on a null reply. togetpartners sets no code and signals failure with the
 * string "error".
 */
package com.lorrarel.hua.netutil;

import android.net.Uri;

import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.SafeList;
import com.lorrarel.hua.module.parnters.CPAR_League;
import com.lorrarel.hua.module.parnters.CPAR_List;
import com.lorrarel.hua.module.parnters.CPAR_Product;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NNetPartners extends NNet {
	public static final String URL_GET_PAR_IDENTITY = "http://www.mall.example/index.php?act=appbcard&op=checkGrade";
	// 验证是否有普通和特殊身份

	public static final String URL_GET_PAR_ADD = "http://www.mall.example/index.php?act=appbcard&op=apply";
	// 加入商家联盟

	public static final String URL_GET_PAR_LIST = "http://www.mall.example/index.php?act=appbcard&op=cardList";
	// 商户列表

	public static final String URL_GET_PAR_LEAGUE = "http://www.mall.example/index.php?act=appbcard&op=getLeague";
	// 我的联盟

	public static final String URL_GET_PAR_PRO = "http://www.mall.example/index.php?act=appbcard&op=cardgoodslist&store_id=%s&curpage=%s";
	// 联盟商品

	public void getParList(NApplication myapp, String unique,
			SafeList<CPAR_List> list, NBoolean loadOver) {// 解析联盟商家列表信息

		setErrorCode(-1);
		// There are no format arguments, so url equals the constant.
		String url = String.format(URL_GET_PAR_LIST);
		String url_unique = url;
		url_unique += "&unique=" + unique;

		String ret = this.getUtil().doGet(url_unique);

		if (ret == null) {
			setErrorCode(0);
		} else {
			try {
				JSONObject root = new JSONObject(ret);
				JSONArray resultArray = root.getJSONArray("result");
				for (int i = 0; i < resultArray.length(); i++) {
					JSONObject itemObj = resultArray.getJSONObject(i);
					CPAR_List item = new CPAR_List();
					item.setApply_id(itemObj.getString("apply_id"));
					item.setApply_name(itemObj.getString("apply_name"));
					item.setSeller_name(itemObj.getString("seller_name"));
					item.setStore_id(itemObj.getString("store_id"));
					item.setApply_old_logo(itemObj.getString("apply_old_logo"));
					// apply_logo is prefixed with the site root to make a full address, while
					// apply_old_logo is kept exactly as sent.
					item.setApply_logo("http://www.mall.example/"
							+ itemObj.getString("apply_logo"));
					item.setApply_phone(itemObj.getString("apply_phone"));
					item.setApply_address(itemObj.getString("apply_address"));
					item.setApply_workingtime(itemObj.getString("apply_workingtime"));
					item.setDescription(itemObj.getString("apply_description"));
					item.setApply_info(itemObj.getString("apply_info"));
					item.setColor(itemObj.getString("color"));
					list.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// loadOver changes only on a parse error, where it becomes true. A successful
				// parse leaves it as the caller set it, and a null reply does not change it
				// either.
				if (loadOver != null) {
					loadOver.isTrue = true;
				}
			}
		}
	}

	public void getparproduct(NApplication myapp, String unique,
			SafeList<CPAR_Product> list, String store_id, int page,
			NBoolean loadOver) {// 联盟商品列表
		setErrorCode(-1);
		// page is an int, so %s writes it in decimal; store_id "12" with page 2 gives
		// store_id=12&curpage=2.
		String url = String.format(URL_GET_PAR_PRO, store_id, page);
		String url_unique = url;
		url_unique += "&unique=" + unique;
		String ret = this.getUtil().doGet(url_unique);
		if (ret == null) {
			setErrorCode(0);
			// Unlike getParList, a null reply here also marks loading as over, so the caller stops
			// requesting more pages.
			if (loadOver != null) {
				loadOver.isTrue = true;
			}

		} else {
			try {
				JSONObject root = new JSONObject(ret);
				JSONArray resultArray = root.getJSONArray("result");
				for (int i = 0; i < resultArray.length(); i++) {
					JSONObject itemObj = resultArray.getJSONObject(i);
					CPAR_Product item = new CPAR_Product();
					item.setGoods_id(itemObj.getString("goods_id"));
					item.setGoods_name(itemObj.getString("goods_name"));
					item.setGoods_imge(itemObj.getString("goods_image"));
					item.setStore_id(itemObj.getString("store_id"));
					item.setGoods_store_price(itemObj.getString("goods_store_price"));
					item.setGoods_price(itemObj.getString("goods_price"));
					list.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (loadOver != null) {
					loadOver.isTrue = true;
				}
			}
		}

	}

	public String togetpartners(NApplication myapp, String store_id,
			String apply_id, String seller_name, String league_name,
			String league_mail, String league_tel, String league_address,
			String unique) {// 加入商家联盟

		String ret;
		// All seven form fields must be non-null. unique is not checked, and a null value is
		// appended as the text null.
		if (store_id != null && apply_id != null && seller_name != null
				&& league_name != null && league_mail != null
				&& league_tel != null && league_address != null) {

			String url = String.format(URL_GET_PAR_ADD);

			String a_url = url;

			a_url += "&store_id=" + store_id;
			a_url += "&apply_id=" + apply_id;
			// The free-text fields are encoded with Uri.encode, while store_id and apply_id are
			// appended raw.
			a_url += "&seller_name=" + Uri.encode(seller_name);
			a_url += "&league_name=" + Uri.encode(league_name);
			a_url += "&league_mail=" + Uri.encode(league_mail);
			a_url += "&league_tel=" + Uri.encode(league_tel);
			a_url += "&league_address=" + Uri.encode(league_address);
			a_url += "&unique=" + unique;

			// The reply is returned as it is, so a null from doGet reaches the caller as null, not
			// as "error".
			ret = this.getUtil().doGet(a_url);
			if ("error".equals(ret)) {
				ret = "error";
			}
		} else {
			// Missing input gives the same "error" string that the reply itself may contain.
			ret = "error";
		}
		return ret;

	}

	public void getleague(NApplication myapp, String unique,
			SafeList<CPAR_League> league_list) {//联盟类
		// There is no loadOver here. A parse error keeps the items already added and only prints
		// the trace.
		setErrorCode(-1);
		String url = String.format(URL_GET_PAR_LEAGUE);
		String url_unique = url;
		url_unique += "&unique=" + unique;

		String ret = this.getUtil().doGet(url_unique);
		if (ret == null) {
			setErrorCode(0);
		} else {
			try {
				JSONObject root = new JSONObject(ret);
				JSONArray resultArray = root.getJSONArray("result");
				for (int i = 0; i < resultArray.length(); i++) {
					JSONObject itemObj = resultArray.getJSONObject(i);
					CPAR_League item = new CPAR_League();
					item.setLeague_id(itemObj.getString("league_id"));
					item.setApply_id(itemObj.getString("apply_id"));
					item.setBuyer_name(itemObj.getString("buyer_name"));
					item.setStore_id(itemObj.getString("store_id"));
					item.setSeller_name(itemObj.getString("seller_name"));
					item.setLeague_name(itemObj.getString("league_name"));
					item.setLeague_mail(itemObj.getString("league_mail"));
					item.setLeague_tel(itemObj.getString("league_tel"));
					item.setLeague_address(itemObj.getString("league_address"));
					item.setLeague_state(itemObj.getString("league_state"));
					league_list.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
