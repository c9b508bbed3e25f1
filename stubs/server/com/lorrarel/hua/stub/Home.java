// The home tab of the stand-in backend: the banner (act=appindex&op=topAd, seed "topAds", each param
// a goods detail URL of "shopGoods"), the app's newest version (op=version, seed "appVersion") and the
// daily sign-in (act=appSign): once a day per member (kept in "signs"), paying the points of
// "signPrize" into the member and the ledger, with that prize goods' picture and id.
package com.lorrarel.hua.stub;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;

class Home {

	static void install(ShopServer s) {
		JSONObject store = s.store();
		s.on("appindex", "topAd", q -> new JSONObject().put("result", store.getJSONArray("topAds")));
		s.on("appuser", "version", q -> store.getJSONObject("appVersion"));
		s.on("appSign", "", q -> {
			JSONObject m = Accounts.member(s, s.sessions.get(q.get("unique")));
			if (m == null) {
				return new JSONObject().put("result", "error").put("message", "请先登录");
			}
			String member = m.getString("member_id"), today = LocalDate.now().toString();
			JSONArray signs = store.getJSONArray("signs");
			for (int i = 0; i < signs.length(); i++) {
				JSONObject sign = signs.getJSONObject(i);
				if (sign.getString("member_id").equals(member) && sign.getString("date").equals(today)) {
					return new JSONObject().put("result", "error").put("message", "今天已经签到过了");
				}
			}
			signs.put(new JSONObject().put("member_id", member).put("date", today));
			JSONObject prize = store.getJSONObject("signPrize");
			BigDecimal points = new BigDecimal(prize.getString("points"));
			m.put("member_points", new BigDecimal(m.getString("member_points")).add(points).toPlainString());
			Points.ledger(store, member, points, "每日签到");
			JSONObject goods = Goods.find(s, prize.getString("goodsId"));
			return new JSONObject().put("alert", "签到成功，获得" + points + "积分！今日奖品：" + goods.getString("goods_name"))
					.put("adImg", goods.getString("goods_image")).put("goodsId", goods.getString("goods_id"));
		});
	}
}
