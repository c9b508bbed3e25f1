// Offline stores of the stand-in backend ("stores" in the seed; categories and business areas are
// PhoneCredit's offstorenav): the list of a city or district (category, keyword, order, distance
// from the caller's position, pages), one store with its album, and paying a store from a member's
// balance, which adds an offline spending record ("spendRecords", listed by op=spendRecode).
package com.lorrarel.hua.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Stores {

	private static final String[] LIST_KEYS = {"store_id", "store_name", "store_label", "sale", "store_address", "store_tel"};
	private static final String[] DETAIL_KEYS = {"store_id", "intro", "store_name", "logo", "description", "store_tel",
			"store_address", "seller_id", "point_lat", "point_lng", "offsc_id", "phone", "album"};

	private Stores() {
	}

	static void install(ShopServer s) {
		JSONObject store = s.store();
		s.on("MobileUser", "offstorelist", q -> {
			List<JSONObject> hits = new ArrayList<JSONObject>();
			JSONArray all = store.getJSONArray("stores");
			String area = q.get("area_id"), cat = q.get("cid"), key = q.get("keyword");
			double lat = Double.parseDouble(q.getOrDefault("plat", "0")), lng = Double.parseDouble(q.getOrDefault("plng", "0"));
			for (int i = 0; i < all.length(); i++) {
				JSONObject st = all.getJSONObject(i);
				if ((area == null || area.equals(st.getString("city_id")) || area.equals(st.getString("district_id")))
						&& (cat == null || cat.equals(st.getString("offsc_id")))
						&& (key == null || st.getString("store_name").contains(key))) {
					hits.add(st);
				}
			}
			hits.sort(order(q.getOrDefault("orderby", "update"), lat, lng));
			int size = Integer.parseInt(q.get("page_size")), from = (Integer.parseInt(q.get("page")) - 1) * size;
			JSONArray page = new JSONArray();
			for (int i = Math.max(from, 0); i < Math.min(hits.size(), from + size); i++) {
				JSONObject row = copy(hits.get(i), LIST_KEYS);
				if (lat != 0 || lng != 0) {
					row.put("distance", km(lat, lng, hits.get(i)));
				}
				page.put(row);
			}
			return new JSONObject().put("result", page);
		});
		s.on("MobileUser", "offstore", q -> {
			JSONObject st = byId(store, q.get("id"));
			return st == null ? ShopServer.error() : new JSONObject().put("result", copy(st, DETAIL_KEYS));
		});
		s.on("MobileUser", "buy", q -> {
			JSONObject m = Accounts.member(s, q.get("user_id")), st = byId(store, q.get("store_id"));
			double money;
			try {
				money = Double.parseDouble(q.get("money"));
			} catch (RuntimeException e) {
				money = 0;
			}
			if (m == null || st == null || !st.getString("seller_id").equals(q.get("seller_id")) || money <= 0) {
				return ShopServer.error().put("message", "付款失败");
			}
			double balance = Double.parseDouble(m.getString("available_predeposit"));
			if (money > balance) {
				return ShopServer.error().put("message", "帐户余额不足");
			}
			m.put("available_predeposit", String.format(Locale.ROOT, "%.2f", balance - money));
			Date now = new Date();
			store.getJSONArray("spendRecords").put(new JSONObject().put("user_id", m.getString("member_id"))
					.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(now))
					.put("order_sn", "X" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(now))
					.put("order_amount", String.format(Locale.ROOT, "%.2f", money)).put("store_name", st.getString("store_name")));
			JSONObject result = new JSONObject();
			for (String k : new String[] {"member_aidous", "available_predeposit", "member_points", "freeze_predeposit"}) {
				result.put(k, m.getString(k));
			}
			return new JSONObject().put("result", result);
		});
	}

	/** update: newest first; sale: lowest discount first; distance: nearest first; hot: most visited first */
	private static Comparator<JSONObject> order(String by, double lat, double lng) {
		return Comparator.comparingDouble(st -> {
			switch (by) {
			case "sale": return st.optDouble("discount");
			case "distance": return km(lat, lng, st);
			case "hot": return -st.optDouble("hits");
			default: return -st.optDouble("update_time");
			}
		});
	}

	private static JSONObject byId(JSONObject store, String id) throws JSONException {
		JSONArray all = store.getJSONArray("stores");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("store_id").equals(id)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	/** great-circle distance in km from the point to the store */
	private static double km(double lat, double lng, JSONObject st) {
		double lat2 = st.optDouble("point_lat"), dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(st.optDouble("point_lng") - lng);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return Math.round(6371 * 2 * Math.asin(Math.sqrt(a)) * 1000) / 1000.0;
	}

	private static JSONObject copy(JSONObject from, String[] keys) throws JSONException {
		JSONObject to = new JSONObject();
		for (String k : keys) {
			to.put(k, from.get(k));
		}
		return to;
	}
}
