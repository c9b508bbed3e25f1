// Goods lists of the stand-in backend: 超低抢购 (act=appLowPrice), 精品区 (act=appReturn) and 酒店
// (act=apphotel). Each is a list of goods ids of "shopGoods" under "goodsLists", answered a page at a
// time (pageSize, curpage from 1); an item carries every key the list parsers read (a key the goods
// leaves out comes from its last spec, else empty; the prices from that spec).
package com.lorrarel.hua.stub;

import org.json.JSONArray;
import org.json.JSONObject;

class GoodsLists {

	private static final String[] ITEM_KEYS = ("goods_id goods_name gc_id gc_name brand_id type_id store_id spec_open spec_id spec_name"
			+ " goods_image goods_image_more goods_store_jifens goods_store_aidous goods_store_price_interval_cb"
			+ " goods_store_price_interval_sc goods_store_price_interval goods_serial goods_show goods_click goods_state goods_commend"
			+ " goods_add_time goods_keywords goods_description goods_attr goods_col_img goods_indate goods_starttime goods_endtime"
			+ " goods_form transport_id py_price kd_price es_price city_id province_id goods_close_reason goods_store_state commentnum"
			+ " salenum goods_collect goods_goldnum goods_isztc goods_ztcstate goods_ztcstartdate goods_ztclastdate group_flag"
			+ " group_price xianshi_flag xianshi_discount goods_transfee_charge goods_sh_msg spec_goods_price spec_goods_storage"
			+ " spec_salenum spec_goods_color spec_goods_serial spec_goods_spec img_rute").split(" ");

	static void install(ShopServer s) {
		for (String act : new String[] {"appLowPrice", "appReturn", "apphotel"}) {
			s.on(act, "", q -> {
				JSONArray ids = s.store().getJSONObject("goodsLists").getJSONArray(act), out = new JSONArray();
				int size, page;
				try {
					size = Integer.parseInt(q.get("pageSize"));
					page = Integer.parseInt(q.get("curpage"));
				} catch (NumberFormatException e) {
					return ShopServer.error();
				}
				for (int i = Math.max(0, (page - 1) * size); i < ids.length() && i < page * size; i++) {
					JSONObject g = Goods.find(s, ids.getString(i));
					JSONArray specs = g.getJSONArray("spec_array");
					JSONObject last = specs.getJSONObject(specs.length() - 1), item = new JSONObject();
					for (String k : ITEM_KEYS) {
						item.put(k, g.optString(k, last.optString(k, "")));
					}
					String price = g.optString("goods_store_price", last.getString("spec_goods_price"));
					out.put(item.put("goods_store_price", price).put("goods_store_price_sc", price).put("goods_store_price_cb", price));
				}
				return new JSONObject().put("result", out);
			});
		}
	}
}
