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
		String url = String.format(URL_GET_PAR_LIST);
		String url_unique = url;
		url_unique += "&unique=" + unique;

		String ret = this.getUtil().doGet(url_unique);

		if (ret == null) {
			setErrorCode(0);
		} else {
			try {
				JSONObject o = new JSONObject(ret);
				JSONArray b = o.getJSONArray("result");
				for (int i = 0; i < b.length(); i++) {
					JSONObject c = b.getJSONObject(i);
					CPAR_List lt = new CPAR_List();
					lt.setApply_id(c.getString("apply_id"));
					lt.setApply_name(c.getString("apply_name"));
					lt.setSeller_name(c.getString("seller_name"));
					lt.setStore_id(c.getString("store_id"));
					lt.setApply_old_logo(c.getString("apply_old_logo"));
					lt.setApply_logo("http://www.mall.example/"
							+ c.getString("apply_logo"));
					lt.setApply_phone(c.getString("apply_phone"));
					lt.setApply_address(c.getString("apply_address"));
					lt.setApply_workingtime(c.getString("apply_workingtime"));
					lt.setDescription(c.getString("apply_description"));
					lt.setApply_info(c.getString("apply_info"));
					lt.setColor(c.getString("color"));
					list.add(lt);
				}
			} catch (JSONException e) {
				e.printStackTrace();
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
		String url = String.format(URL_GET_PAR_PRO, store_id, page);
		String url_unique = url;
		url_unique += "&unique=" + unique;
		String ret = this.getUtil().doGet(url_unique);
		if (ret == null) {
			setErrorCode(0);
			if (loadOver != null) {
				loadOver.isTrue = true;
			}

		} else {
			try {
				JSONObject o = new JSONObject(ret);
				JSONArray b = o.getJSONArray("result");
				for (int i = 0; i < b.length(); i++) {
					JSONObject c = b.getJSONObject(i);
					CPAR_Product lt = new CPAR_Product();
					lt.setGoods_id(c.getString("goods_id"));
					lt.setGoods_name(c.getString("goods_name"));
					lt.setGoods_imge(c.getString("goods_image"));
					lt.setStore_id(c.getString("store_id"));
					lt.setGoods_store_price(c.getString("goods_store_price"));
					lt.setGoods_price(c.getString("goods_price"));
					list.add(lt);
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
		if (store_id != null && apply_id != null && seller_name != null
				&& league_name != null && league_mail != null
				&& league_tel != null && league_address != null) {

			String url = String.format(URL_GET_PAR_ADD);

			String a_url = url;

			a_url += "&store_id=" + store_id;
			a_url += "&apply_id=" + apply_id;
			a_url += "&seller_name=" + Uri.encode(seller_name);
			a_url += "&league_name=" + Uri.encode(league_name);
			a_url += "&league_mail=" + Uri.encode(league_mail);
			a_url += "&league_tel=" + Uri.encode(league_tel);
			a_url += "&league_address=" + Uri.encode(league_address);
			a_url += "&unique=" + unique;

			ret = this.getUtil().doGet(a_url);
			if ("error".equals(ret)) {
				ret = "error";
			}
		} else {
			ret = "error";
		}
		return ret;

	}

	public void getleague(NApplication myapp, String unique,
			SafeList<CPAR_League> league_list) {//联盟类
		setErrorCode(-1);
		String url = String.format(URL_GET_PAR_LEAGUE);
		String url_unique = url;
		url_unique += "&unique=" + unique;

		String ret = this.getUtil().doGet(url_unique);
		if (ret == null) {
			setErrorCode(0);
		} else {
			try {
				JSONObject o = new JSONObject(ret);
				JSONArray b = o.getJSONArray("result");
				for (int i = 0; i < b.length(); i++) {
					JSONObject c = b.getJSONObject(i);
					CPAR_League lt = new CPAR_League();
					lt.setLeague_id(c.getString("league_id"));
					lt.setApply_id(c.getString("apply_id"));
					lt.setBuyer_name(c.getString("buyer_name"));
					lt.setStore_id(c.getString("store_id"));
					lt.setSeller_name(c.getString("seller_name"));
					lt.setLeague_name(c.getString("league_name"));
					lt.setLeague_mail(c.getString("league_mail"));
					lt.setLeague_tel(c.getString("league_tel"));
					lt.setLeague_address(c.getString("league_address"));
					lt.setLeague_state(c.getString("league_state"));
					league_list.add(lt);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
