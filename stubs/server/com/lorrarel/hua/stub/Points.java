// Points exchange and the ads that earn points, in the stand-in backend: the points goods
// ("pointGoods", a table apart from "shopGoods"), each member's points cart ("pointCarts"), the
// exchange that takes the member's points (member_points in "members") and empties the cart, and
// the ads ("ads", each selling a goods of "shopGoods" and asking which goods it shows). Every
// showAd is one viewing with its own adUnique ("adViews"); the viewing's first answer is kept, and
// a right one pays the ad's points. Points paid and spent go into the member's ledger ("ledgers").
package com.lorrarel.hua.stub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Points {

	private static final String[] PGOODS_KEYS = ("pgoods_id pgoods_name pgoods_image pgoods_tag pgoods_serial pgoods_storage"
			+ " pgoods_show pgoods_commend pgoods_add_time pgoods_keywords pgoods_description pgoods_body pgoods_state"
			+ " pgoods_close_reason pgoods_salenum pgoods_view pgoods_islimit pgoods_limitnum pgoods_freightcharge"
			+ " pgoods_freightprice pgoods_islimittime pgoods_starttime pgoods_endtime pgoods_sort").split(" ");
	private static final String[] AD_KEYS = "c_id c_img c_goodsId c_isDel c_date c_detail".split(" ");
	private static final String[] AD_INFO_KEYS = "c_keyWords c_keyCode c_adAgentId".split(" ");
	private static final String[] GOODS_KEYS = ("goods_id goods_name goods_store_jifens goods_image goods_serial goods_show"
			+ " goods_commend goods_keywords salenum goods_starttime goods_endtime goods_store_price_interval_cb"
			+ " goods_store_price_interval_sc goods_store_price_interval goods_click goods_state goods_description goods_attr"
			+ " goods_store_aidous").split(" ");

	static void install(ShopServer s) {
		JSONObject store = s.store();
		s.on("apppointprod", "plist", q -> {
			JSONArray all = store.getJSONArray("pointGoods"), out = new JSONArray();
			for (int i : page(all, q, "curpageSize")) {
				JSONObject g = all.getJSONObject(i), item = new JSONObject();
				for (String k : PGOODS_KEYS) {
					item.put(k, g.optString(k, ""));
				}
				out.put(item.put("pgoods_price", g.getDouble("pgoods_price")).put("pgoods_points", g.getInt("pgoods_points")));
			}
			return new JSONObject().put("result", out);
		});
		s.on("apppointprod", "pGoodsDetail", q -> {
			JSONObject g = find(store.getJSONArray("pointGoods"), "pgoods_id", q.get("id"));
			return g == null ? ShopServer.error() : "<html><body>" + g.optString("pgoods_body") + "</body></html>";
		});
		s.on("apppointcart", "", q -> {
			String member = s.sessions.get(q.get("unique"));
			return member == null ? ShopServer.error() : new JSONObject().put("result", new JSONObject().put("cart_array", cart(store, member)));
		});
		s.on("apppointcart", "add", q -> {
			String member = s.sessions.get(q.get("unique"));
			JSONObject g = find(store.getJSONArray("pointGoods"), "pgoods_id", q.get("pgid"));
			String quantity = q.getOrDefault("quantity", "");
			if (member == null || g == null || !quantity.matches("[1-9]\\d*")) {
				return ShopServer.error();
			}
			JSONArray lines = cart(store, member);
			JSONObject line = find(lines, "pgoods_id", g.getString("pgoods_id"));
			int num = Integer.parseInt(quantity) + (line == null ? 0 : line.getInt("pgoods_choosenum"));
			if (num > g.getInt("pgoods_storage")) {
				return new JSONObject().put("result", "error").put("message", "库存不足");
			}
			if (line == null) {
				int id = 0;
				for (Iterator<String> it = store.getJSONObject("pointCarts").keys(); it.hasNext();) {
					JSONArray other = cart(store, it.next());
					for (int i = 0; i < other.length(); i++) {
						id = Math.max(id, other.getJSONObject(i).getInt("pcart_id"));
					}
				}
				line = new JSONObject().put("pcart_id", String.valueOf(id + 1))
						.put("pmember_id", member).put("pgoods_id", g.getString("pgoods_id")).put("pgoods_name", g.getString("pgoods_name"))
						.put("pgoods_image", g.getString("pgoods_image")).put("pgoods_pointone", String.valueOf(g.getInt("pgoods_points")));
				lines.put(line);
			}
			line.put("pgoods_choosenum", String.valueOf(num)).put("pgoods_points", String.valueOf(num * g.getInt("pgoods_points")));
			return new JSONObject().put("result", "success");
		});
		s.on("apppointcart", "step1", q -> {
			JSONObject m = Accounts.member(s, s.sessions.get(q.get("unique")));
			String refused = m == null ? "请先登录" : refusal(store, m);
			return refused != null ? new JSONObject().put("result", "error").put("message", refused)
					: new JSONObject().put("result", new JSONObject().put("cart_array", cart(store, m.getString("member_id")))
							.put("pgoods_pointall", total(store, m.getString("member_id")).toPlainString())
							.put("member_points", m.getString("member_points")));
		});
		s.on("apppointcart", "step2", q -> {
			JSONObject m = Accounts.member(s, s.sessions.get(q.get("unique")));
			String refused = m == null ? "请先登录" : refusal(store, m);
			if (refused != null) {
				return new JSONObject().put("result", "error").put("message", refused);
			}
			String member = m.getString("member_id");
			BigDecimal total = total(store, member);
			JSONArray lines = cart(store, member);
			for (int i = 0; i < lines.length(); i++) {
				JSONObject g = find(store.getJSONArray("pointGoods"), "pgoods_id", lines.getJSONObject(i).getString("pgoods_id"));
				int num = lines.getJSONObject(i).getInt("pgoods_choosenum");
				g.put("pgoods_storage", String.valueOf(g.getInt("pgoods_storage") - num))
						.put("pgoods_salenum", String.valueOf(g.optInt("pgoods_salenum") + num));
			}
			m.put("member_points", new BigDecimal(m.getString("member_points")).subtract(total).toPlainString());
			ledger(store, member, total.negate(), "积分兑换");
			store.getJSONObject("pointCarts").put(member, new JSONArray());
			return new JSONObject().put("result", "success");
		});
		s.on("appad", "", q -> {
			JSONArray all = new JSONArray(), out = new JSONArray(), ads = store.getJSONArray("ads");
			for (int i = 0; i < ads.length(); i++) {
				if (ads.getJSONObject(i).getString("c_isDel").equals("0")) {
					all.put(copy(ads.getJSONObject(i), AD_KEYS, new JSONObject()));
				}
			}
			for (int i : page(all, q, "pageSize")) {
				out.put(all.get(i));
			}
			return new JSONObject().put("result", out);
		});
		s.on("appad", "showAd", q -> {
			JSONObject ad = find(store.getJSONArray("ads"), "c_id", q.get("adId"));
			JSONObject g = ad == null ? null : Goods.find(s, ad.getString("c_goodsId"));
			if (g == null) {
				return ShopServer.error();
			}
			String member = s.sessions.getOrDefault(q.get("unique"), ""), adUnique = UUID.randomUUID().toString().replace("-", "");
			JSONArray views = store.getJSONArray("adViews");
			boolean seen = false;
			for (int i = 0; i < views.length(); i++) {
				seen |= views.getJSONObject(i).getString("member_id").equals(member) && views.getJSONObject(i).getString("c_id").equals(ad.getString("c_id"));
			}
			views.put(new JSONObject().put("adUnique", adUnique).put("c_id", ad.getString("c_id")).put("member_id", member));
			JSONArray specs = g.getJSONArray("spec_array");
			JSONObject last = specs.getJSONObject(specs.length() - 1), goods = new JSONObject();
			for (String k : GOODS_KEYS) {
				goods.put(k, g.optString(k, last.optString(k, "")));
			}
			double price = Double.parseDouble(g.optString("goods_store_price", last.getString("spec_goods_price")));
			goods.put("goods_store_price", price).put("goods_store_price_sc", price).put("goods_store_price_cb", price);
			return new JSONObject().put("goodsInfo", goods).put("result", new JSONObject().put("isNew", seen ? "0" : "1")
					.put("is_login", member.isEmpty() ? "0" : "1").put("adUnique", adUnique).put("question", ad.getJSONArray("question")));
		});
		s.on("appad", "getPoints", q -> {
			String member = s.sessions.get(q.get("unique"));
			JSONObject ad = find(store.getJSONArray("ads"), "c_id", q.get("adId"));
			JSONObject view = find(store.getJSONArray("adViews"), "adUnique", q.get("adUnique"));
			if (member == null || ad == null || view == null || !view.getString("member_id").equals(member)
					|| !view.getString("c_id").equals(ad.getString("c_id"))) {
				return new JSONObject().put("result", "error").put("message", member == null ? "请先登录" : "广告信息有误，请重新打开广告");
			}
			if (view.has("keyCode")) {
				return new JSONObject().put("result", "error").put("message", "本次观看已经答过题了");
			}
			boolean right = ad.getString("c_keyCode").equals(q.get("keyCode"));
			int points = right ? ad.getInt("c_points") : 0;
			view.put("keyCode", q.getOrDefault("keyCode", "")).put("points", points);
			if (right) {
				JSONObject m = Accounts.member(s, member);
				m.put("member_points", new BigDecimal(m.getString("member_points")).add(new BigDecimal(points)).toPlainString());
				ledger(store, member, new BigDecimal(points), "广告答题奖励");
			}
			JSONObject info = copy(ad, AD_INFO_KEYS, copy(ad, AD_KEYS, new JSONObject()));
			return new JSONObject().put("result", new JSONObject().put("adInfo", info).put("status", right ? "success" : "failed")
					.put("alert", right ? "回答正确，获得" + points + "积分" : "回答错误，本次未获得积分").put("is_login", "1"));
		});
	}

	/** the member's points cart (kept in the store, so changes to it stay) */
	private static JSONArray cart(JSONObject store, String member) throws JSONException {
		JSONObject carts = store.getJSONObject("pointCarts");
		if (!carts.has(member)) {
			carts.put(member, new JSONArray());
		}
		return carts.getJSONArray(member);
	}

	private static BigDecimal total(JSONObject store, String member) throws JSONException {
		BigDecimal total = BigDecimal.ZERO;
		JSONArray lines = cart(store, member);
		for (int i = 0; i < lines.length(); i++) {
			total = total.add(new BigDecimal(lines.getJSONObject(i).getString("pgoods_points")));
		}
		return total;
	}

	/** why the member's cart can't be exchanged now, or null */
	private static String refusal(JSONObject store, JSONObject m) throws JSONException {
		String member = m.getString("member_id");
		JSONArray lines = cart(store, member);
		for (int i = 0; i < lines.length(); i++) {
			JSONObject g = find(store.getJSONArray("pointGoods"), "pgoods_id", lines.getJSONObject(i).getString("pgoods_id"));
			if (g.getInt("pgoods_storage") < lines.getJSONObject(i).getInt("pgoods_choosenum")) {
				return g.getString("pgoods_name") + "库存不足";
			}
		}
		if (lines.length() == 0) {
			return "积分购物车是空的";
		}
		return total(store, member).compareTo(new BigDecimal(m.getString("member_points"))) > 0 ? "您的积分不足" : null;
	}

	static void ledger(JSONObject store, String member, BigDecimal points, String detail) throws JSONException {
		JSONArray ledgers = store.getJSONArray("ledgers");
		ledgers.put(new JSONObject().put("c_id", String.valueOf(ledgers.length() + 1)).put("c_memberId", member).put("c_type", "point")
				.put("c_value", points.toPlainString()).put("c_detail", detail)
				.put("c_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
	}

	/** the indexes of one page (curpage, numbered from 1) of the entries */
	private static List<Integer> page(JSONArray all, Map<String, String> q, String sizeKey) {
		int page = Integer.parseInt(q.getOrDefault("curpage", "1")), size = Integer.parseInt(q.getOrDefault(sizeKey, "10"));
		List<Integer> out = new ArrayList<Integer>();
		for (int i = (page - 1) * size; i >= 0 && i < all.length() && i < page * size; i++) {
			out.add(i);
		}
		return out;
	}

	/** the entry of `all` whose key holds this value, or null */
	private static JSONObject find(JSONArray all, String key, String value) throws JSONException {
		for (int i = 0; value != null && i < all.length(); i++) {
			if (all.getJSONObject(i).optString(key).equals(value)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject copy(JSONObject from, String[] keys, JSONObject to) throws JSONException {
		for (String k : keys) {
			to.put(k, from.getString(k));
		}
		return to;
	}
}
