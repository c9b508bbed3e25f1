// Checkout, payment and top-ups of the stand-in backend: postage from the transport templates
// ("transports"), buy-now with the member's addresses ("addresses") and the goods' specs
// ("shopGoods"), placing an order into "orders" (the person centre's order lists; the ordered quantity
// comes off the spec's stock and onto the sales, more than the stock is refused), the order and
// the online payment methods ("onlinePayments"), paying from the member's pre-deposit
// (available_predeposit in "members") with the pay password (checked against the login password
// as stored), and recharge requests ("recharges"). Online payment is a billing service: its page
// answers that the service is not available here, and the order or recharge stays unpaid.
package com.lorrarel.hua.stub;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Checkout {

	/** every key of the order that order_pay's parser reads (NNetShopSpec.getPayStepFour) beyond the order lists' */
	private static final String[] PAY_KEYS = "evaluation_status evalseller_time true_name area_id address zip_code tel_phone mob_phone seller_name".split(" ");
	private static final String[] CART_KEYS = ("goods_store_price_cb goods_store_aidous goods_store_jifens goods_transfee_charge py_price kd_price"
			+ " es_price spec_open xianshi_flag spec_goods_storage spec_salenum spec_goods_color spec_goods_serial spec_goods_spec"
			+ " cart_spec_info goods_price_cb order_pointscount store_domain").split(" ");

	static void install(ShopServer s) {
		JSONObject store = s.store();
		s.on("appcart", "calc_buy", q -> {
			JSONObject fees = store.getJSONObject("transports").optJSONObject(q.getOrDefault("tid", ""));
			return fees == null ? ShopServer.error() : fees;
		});
		s.on("appbuynow", "index", q -> {
			String member = s.sessions.get(q.get("unique"));
			JSONObject[] gs = spec(store, q.get("buynow_spec_id"));
			if (member == null || gs == null) {
				return ShopServer.error();
			}
			JSONObject line = new JSONObject(gs[0].toString()).put("spec_id", gs[1].getString("spec_id"))
					.put("spec_name", gs[1].getString("spec_name")).put("spec_goods_price", gs[1].getString("spec_goods_price"))
					.put("goods_num", q.get("buynow_quantity")).put("goods_all_price", amount(gs[1], q.get("buynow_quantity")).toString());
			for (String k : CART_KEYS) {
				line.put(k, line.optString(k, gs[1].optString(k, "")));
			}
			line.remove("spec_array");
			return new JSONObject().put("result", new JSONObject().put("adress", addresses(store, member)).put("cart_array", new JSONArray().put(line)));
		});
		s.on("appbuynow", "step2", q -> {
			JSONObject m = Accounts.member(s, s.sessions.get(q.get("unique")));
			JSONObject[] gs = spec(store, q.get("buynow_spec_id"));
			JSONObject address = null;
			JSONArray mine = m == null ? new JSONArray() : addresses(store, m.getString("member_id"));
			for (int i = 0; i < mine.length(); i++) {
				if (mine.getJSONObject(i).getString("address_id").equals(q.get("address_options"))) {
					address = mine.getJSONObject(i);
				}
			}
			String[] transport = q.getOrDefault("transport_type", "").split("\\|");
			JSONObject fees = gs == null ? null : store.getJSONObject("transports").optJSONObject(gs[0].getString("transport_id"));
			if (address == null || fees == null || !fees.has(transport[0]) || !q.getOrDefault("buynow_quantity", "").matches("[1-9]\\d*")
					|| new BigDecimal(q.get("buynow_quantity")).compareTo(new BigDecimal(gs[1].getString("spec_goods_storage"))) > 0) {
				return ShopServer.error();
			}
			JSONArray orders = store.getJSONArray("orders");
			int id = 0;
			for (int i = 0; i < orders.length(); i++) {
				id = Math.max(id, Integer.parseInt(orders.getJSONObject(i).getString("order_id")));
			}
			id++;
			BigDecimal goods = amount(gs[1], q.get("buynow_quantity")), shipping = new BigDecimal(fees.getString(transport[0]));
			JSONObject order = new JSONObject().put("order_id", String.valueOf(id)).put("order_sn", String.valueOf(8000000000000100L + id))
					.put("member_id", m.getString("member_id")).put("store_id", gs[0].getString("store_id"))
					.put("store_name", gs[0].getString("store_name")).put("add_time", String.valueOf(System.currentTimeMillis() / 1000))
					.put("order_state", "10").put("evalseller_status", "0").put("goods_amount", goods.toString())
					.put("shipping_fee", shipping.toString()).put("shipping_name", transport[0]).put("order_amount", goods.add(shipping).toString())
					.put("order_message", q.getOrDefault("order_message", "")).put("address_id", address.getString("address_id"))
					.put("true_name", address.getString("true_name")).put("area_id", address.getString("area_id"))
					.put("address", address.getString("area_info") + address.getString("address")).put("zip_code", address.getString("zip_code"))
					.put("tel_phone", address.getString("tel_phone")).put("mob_phone", address.getString("mob_phone"))
					.put("goods", new JSONArray().put(new JSONObject().put("rec_id", String.valueOf(id)).put("goods_id", gs[0].getString("goods_id"))
							.put("goods_name", gs[0].getString("goods_name")).put("spec_id", gs[1].getString("spec_id"))
							.put("spec_info", gs[1].getString("spec_name")).put("goods_price", gs[1].getString("spec_goods_price"))
							.put("goods_num", q.get("buynow_quantity")).put("goods_image", gs[0].getString("goods_image"))
							.put("goods_aidous", gs[0].getString("goods_store_aidous")).put("goods_jifens", gs[0].getString("goods_store_jifens"))));
			orders.put(order);
			BigDecimal n = new BigDecimal(q.get("buynow_quantity"));
			gs[1].put("spec_goods_storage", new BigDecimal(gs[1].getString("spec_goods_storage")).subtract(n).toString())
					.put("spec_salenum", new BigDecimal(gs[1].optString("spec_salenum", "0")).add(n).toString());
			gs[0].put("salenum", new BigDecimal(gs[0].optString("salenum", "0")).add(n).toString());
			return new JSONObject().put("result", order.getString("order_id"));
		});
		s.on("appcart", "order_pay", q -> {
			JSONObject m = Accounts.member(s, s.sessions.get(q.get("unique")));
			JSONObject o = order(store, m, q.get("order_id"));
			if (o == null) {
				return ShopServer.error();
			}
			JSONObject out = new JSONObject();
			for (String k : Accounts.ORDER_KEYS) {
				out.put(k, o.optString(k, ""));
			}
			for (String k : PAY_KEYS) {
				out.put(k, o.optString(k, ""));
			}
			out.put("buyer_id", m.getString("member_id")).put("buyer_name", m.getString("member_name"));
			return new JSONObject().put("order", out).put("online_array", store.getJSONArray("onlinePayments"));
		});
		s.on("apppayment", "", q -> {
			if (!q.containsKey("pay_password")) {
				return "<html><body>在线支付服务暂不可用，订单未支付</body></html>";
			}
			JSONObject m = Accounts.member(s, s.sessions.get(q.get("unique")));
			JSONObject o = order(store, m, q.get("order_id"));
			if (o == null || !o.getString("order_state").equals("10")) {
				return new JSONObject().put("result", "订单不存在或已支付");
			}
			if (!m.getString("password").equals(q.get("pay_password"))) {
				return new JSONObject().put("result", "支付密码错误");
			}
			BigDecimal balance = new BigDecimal(m.getString("available_predeposit")), due = new BigDecimal(o.getString("order_amount"));
			if (balance.compareTo(due) < 0) {
				return new JSONObject().put("result", "预存款余额不足");
			}
			m.put("available_predeposit", balance.subtract(due).setScale(2).toString());
			o.put("order_state", "20").put("payment_code", "predeposit").put("payment_name", "预存款支付")
					.put("payment_time", String.valueOf(System.currentTimeMillis() / 1000));
			return new JSONObject().put("result", "success");
		});
		s.on("apppredeposit", "index", q -> {
			JSONObject m = Accounts.member(s, s.sessions.get(q.get("unique")));
			BigDecimal price;
			try {
				price = new BigDecimal(q.getOrDefault("price", "")).setScale(2, RoundingMode.HALF_UP);
			} catch (NumberFormatException e) {
				price = BigDecimal.ZERO;
			}
			if (m == null || price.signum() <= 0) {
				return new JSONObject().put("result", "error").put("message", m == null ? "请先登录" : "充值金额有误");
			}
			JSONArray recharges = store.getJSONArray("recharges");
			String sn = String.valueOf(9000000000000001L + recharges.length()), offline = "offline";
			JSONObject r = new JSONObject().put("pdr_sn", sn).put("member_id", m.getString("member_id")).put("amount", price.toString())
					.put("payment", q.get("payment_sel")).put("remark", q.getOrDefault("Memberremark", ""))
					.put("state", offline.equals(q.get("payment_sel")) ? "pending" : "unpaid");
			if (offline.equals(q.get("payment_sel"))) {
				recharges.put(r.put("huikuan_name", q.get("huikuan_name")).put("huikuan_bank", q.get("huikuan_bank")).put("huikuan_date", q.get("huikuan_date")));
				return new JSONObject().put("result", "success").put("message", "汇款信息已提交，请等待审核");
			}
			recharges.put(r);
			return new JSONObject().put("result", new JSONObject().put("order_sn", sn).put("order_desc", "预存款充值")
					.put("order_amount", price.toString()).put("discount", "0.00").put("member_name", m.getString("member_name"))
					.put("modeltype", "predeposit"));
		});
	}

	/** the goods and the spec of that spec_id, or null */
	private static JSONObject[] spec(JSONObject store, String specId) throws JSONException {
		JSONArray goods = store.getJSONArray("shopGoods");
		for (int i = 0; i < goods.length(); i++) {
			JSONArray specs = goods.getJSONObject(i).getJSONArray("spec_array");
			for (int j = 0; j < specs.length(); j++) {
				if (specs.getJSONObject(j).getString("spec_id").equals(specId)) {
					return new JSONObject[] {goods.getJSONObject(i), specs.getJSONObject(j)};
				}
			}
		}
		return null;
	}

	private static BigDecimal amount(JSONObject spec, String quantity) throws JSONException {
		return new BigDecimal(spec.getString("spec_goods_price")).multiply(new BigDecimal(quantity)).setScale(2);
	}

	private static JSONArray addresses(JSONObject store, String member) throws JSONException {
		JSONArray all = store.getJSONArray("addresses"), mine = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("member_id").equals(member)) {
				mine.put(all.getJSONObject(i));
			}
		}
		return mine;
	}

	/** the member's order of that id, or null */
	private static JSONObject order(JSONObject store, JSONObject member, String id) throws JSONException {
		JSONArray orders = store.getJSONArray("orders");
		for (int i = 0; member != null && i < orders.length(); i++) {
			JSONObject o = orders.getJSONObject(i);
			if (o.getString("order_id").equals(id) && o.getString("member_id").equals(member.getString("member_id"))) {
				return o;
			}
		}
		return null;
	}
}
