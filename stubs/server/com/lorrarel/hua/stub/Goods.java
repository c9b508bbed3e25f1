// Goods detail of the stand-in backend: act=appgoods&goods_id= answers a goods of "shopGoods" with
// every key the detail parsers read (a key the seed leaves out comes back empty, a price from the
// goods' last spec) and its specs in "spec_array".
package com.lorrarel.hua.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Goods {

	private static final String[] DETAIL_KEYS = ("goods_id goods_name store_id goods_store_jifens goods_image goods_image_more"
			+ " goods_serial goods_show goods_commend goods_keywords salenum kd_price es_price py_price goods_starttime"
			+ " goods_endtime goods_store_price_interval_cb goods_store_price_interval_sc goods_store_price_interval goods_click"
			+ " goods_state goods_description goods_attr goods_store_aidous transport_id img_rute spec_goods_storage").split(" ");
	private static final String[] SPEC_KEYS = ("spec_id spec_name goods_id spec_salenum spec_goods_storage spec_goods_color"
			+ " spec_goods_price spec_goods_serial spec_goods_spec").split(" ");

	static void install(ShopServer s) {
		s.on("appgoods", "", q -> {
			JSONObject g = find(s, q.get("goods_id"));
			if (g == null) {
				return ShopServer.error();
			}
			JSONArray specs = g.getJSONArray("spec_array");
			JSONObject last = specs.getJSONObject(specs.length() - 1);
			JSONObject detail = new JSONObject();
			for (String k : DETAIL_KEYS) {
				detail.put(k, g.optString(k, last.optString(k, "")));
			}
			String price = g.optString("goods_store_price", last.getString("spec_goods_price"));
			detail.put("goods_store_price", price).put("goods_store_price_sc", g.optString("goods_store_price_sc", price))
					.put("goods_store_price_cb", g.optString("goods_store_price_cb", price));
			JSONArray out = new JSONArray();
			for (int i = 0; i < specs.length(); i++) {
				JSONObject spec = new JSONObject().put("goods_id", g.getString("goods_id"));
				for (String k : SPEC_KEYS) {
					spec.put(k, specs.getJSONObject(i).optString(k, spec.optString(k, "")));
				}
				out.put(spec);
			}
			return new JSONObject().put("result", detail).put("spec_array", out);
		});
	}

	/** the goods of "shopGoods" with this id, or null */
	static JSONObject find(ShopServer s, String id) throws JSONException {
		JSONArray all = s.store().getJSONArray("shopGoods");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("goods_id").equals(id)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}
}
