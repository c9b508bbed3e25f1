// The partner alliance (合作商) of the stand-in backend: the partner cards ("partners", each the
// store of some "shopGoods"; logo paths relative to the host, served the placeholder image), the
// members' grades ("partnerGrades": grade_id "4" is an alliance owner, store_id the partner it
// owns; a member not listed is an ordinary member, grade "0"), an owner's league ("leagues") and
// applications to join a partner, recorded into "leagues" as pending (league_state "0"). The
// apply action answers the plain word success or error, as the app compares the whole body.
package com.lorrarel.hua.stub;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Partners {

	private static final String[] APPLY_KEYS = "store_id apply_id seller_name league_name league_mail league_tel league_address".split(" ");

	static void install(ShopServer s) throws IOException, JSONException {
		JSONObject store = s.store();
		byte[] logo = ShopServer.read("/placeholder.png");
		JSONArray partners = store.getJSONArray("partners");
		for (int i = 0; i < partners.length(); i++) {
			s.page("/" + partners.getJSONObject(i).getString("apply_logo"), (q, body) -> logo);
		}
		s.on("appbcard", "checkGrade", q -> {
			JSONObject grade = grade(s, q.get("unique"));
			return grade == null ? ShopServer.error() : new JSONObject().put("result", new JSONObject()
					.put("is_seller", grade.getString("is_seller")).put("grade_id", grade.getString("grade_id")));
		});
		s.on("appbcard", "cardList", q -> new JSONObject().put("result", partners));
		s.on("appbcard", "getLeague", q -> {
			JSONObject grade = grade(s, q.get("unique"));
			if (grade == null) {
				return ShopServer.error();
			}
			JSONArray all = store.getJSONArray("leagues"), mine = new JSONArray();
			for (int i = 0; "4".equals(grade.getString("grade_id")) && i < all.length(); i++) {
				if (all.getJSONObject(i).getString("store_id").equals(grade.getString("store_id"))) {
					mine.put(all.getJSONObject(i));
				}
			}
			return new JSONObject().put("result", mine);
		});
		s.on("appbcard", "cardgoodslist", q -> {
			JSONArray all = store.getJSONArray("shopGoods"), out = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject g = all.getJSONObject(i);
				if (g.getString("store_id").equals(q.get("store_id"))) {
					JSONArray specs = g.getJSONArray("spec_array");
					String price = g.optString("goods_store_price", specs.getJSONObject(specs.length() - 1).getString("spec_goods_price"));
					out.put(new JSONObject().put("goods_id", g.getString("goods_id")).put("goods_name", g.getString("goods_name"))
							.put("goods_image", g.getString("goods_image")).put("store_id", g.getString("store_id"))
							.put("goods_store_price", price).put("goods_price", g.optString("goods_price", price)));
				}
			}
			return new JSONObject().put("result", out);
		});
		s.on("appbcard", "apply", q -> {
			JSONObject m = Accounts.member(s, s.sessions.get(q.get("unique")));
			JSONObject partner = null;
			for (int i = 0; i < partners.length(); i++) {
				JSONObject p = partners.getJSONObject(i);
				if (p.getString("apply_id").equals(q.get("apply_id")) && p.getString("store_id").equals(q.get("store_id"))
						&& p.getString("seller_name").equals(q.get("seller_name"))) {
					partner = p;
				}
			}
			JSONObject league = new JSONObject();
			for (String k : APPLY_KEYS) {
				if (q.getOrDefault(k, "").isEmpty()) {
					partner = null;
				}
				league.put(k, q.getOrDefault(k, ""));
			}
			if (m == null || partner == null) {
				return "error";
			}
			JSONArray leagues = store.getJSONArray("leagues");
			int id = 0;
			for (int i = 0; i < leagues.length(); i++) {
				id = Math.max(id, Integer.parseInt(leagues.getJSONObject(i).getString("league_id")));
			}
			leagues.put(league.put("league_id", String.valueOf(id + 1)).put("buyer_name", m.getString("member_name")).put("league_state", "0"));
			return "success";
		});
	}

	/** the grade of the member logged in with this unique (an ordinary member's when none is kept), or null */
	private static JSONObject grade(ShopServer s, String unique) throws JSONException {
		String member = s.sessions.get(unique);
		if (member == null) {
			return null;
		}
		JSONObject grade = s.store().getJSONObject("partnerGrades").optJSONObject(member);
		return grade != null ? grade : new JSONObject().put("is_seller", "0").put("grade_id", "0").put("store_id", "");
	}
}
