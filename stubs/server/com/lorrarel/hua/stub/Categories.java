// Stand-in for the mall's category lists (act=appClassify&classId=N): the seed's goods of that
// class, each with every key the list parser reads (keys the seed leaves out come as ""), a page
// at a time when pageSize and curpage (from 1) are given.
// The pictures the detail screens build from goods_image_more are named in the seed's classImages.
package com.lorrarel.hua.stub;

import org.json.JSONArray;
import org.json.JSONObject;

final class Categories {

	private static final String[] KEYS = {"goods_id", "goods_name", "goods_store_jifens", "goods_image",
			"goods_image_more", "goods_serial", "goods_show", "goods_commend", "goods_keywords", "salenum",
			"goods_store_price", "goods_starttime", "goods_endtime", "goods_store_price_interval_cb",
			"goods_store_price_interval_sc", "goods_store_price_interval", "goods_click", "goods_state",
			"goods_description", "goods_attr", "goods_store_aidous", "goods_store_price_sc", "goods_store_price_cb"};

	private Categories() {
	}

	static void install(ShopServer s) {
		s.on("appClassify", "", q -> {
			JSONArray all = s.store().getJSONArray("classGoods"), hits = new JSONArray();
			int size = Integer.parseInt(q.getOrDefault("pageSize", "" + all.length()));
			int from = (Integer.parseInt(q.getOrDefault("curpage", "1")) - 1) * size, n = 0;
			for (int i = 0; i < all.length(); i++) {
				JSONObject g = all.getJSONObject(i);
				if (g.getString("classId").equals(q.get("classId")) && n++ >= from && n <= from + size) {
					JSONObject item = new JSONObject();
					for (String k : KEYS) {
						item.put(k, g.opt(k) == null ? "" : g.get(k));
					}
					hits.put(item);
				}
			}
			return new JSONObject().put("result", hits);
		});
	}
}
