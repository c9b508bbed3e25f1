// Accounts and the person centre of the stand-in backend: SMS codes (kept in the store under
// "smsCodes" and written to the server's log), register, login (a unique token into
// ShopServer.sessions), member info, the aidou/points ledger ("ledgers"), the member's orders
// ("orders", one goods line per row) and offline spending records ("spendRecords").
// Passwords are kept as registered; login sends their lower-case hex MD5.
package com.lorrarel.hua.stub;

import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Accounts {

	private static final String[] LOGIN_KEYS = {"member_id", "member_name", "member_truename", "member_aidous",
			"daili_phone", "available_predeposit", "daili_addr", "member_points", "freeze_predeposit"};
	private static final String[] INFO_KEYS = {"member_id", "member_name", "member_truename",
			"available_predeposit", "member_points", "member_aidous", "freeze_predeposit"};
	/** every key the order parser reads (NNetPersonalCenter), in its order */
	static final String[] ORDER_KEYS = ("order_id order_sn seller_id store_id store_name buyer_id buyer_name"
			+ " buyer_email add_time order_type payment_id payment_name payment_code payment_direct out_sn payment_time"
			+ " pay_message shipping_time shipping_code out_payment_code finnshed_time invoice goods_amount discount"
			+ " order_amount shipping_fee shipping_tui_fee shipping_fee_status evalseller_status evaluation_time"
			+ " order_message order_state order_pointscount voucher_id voucher_price voucher_code refund_state"
			+ " return_state refund_amount return_num group_id group_count xianshi_id xianshi_explain mansong_id"
			+ " mansong_explain order_from goods_jifens goods_aidous jk_time jk_state jk_user shipping_express_id"
			+ " shipping_name bunding_id bundling_explain deliver_explain daddress_id o_aidous o_jifens rec_id goods_id"
			+ " goods_name spec_id spec_info goods_price goods_num goods_image goods_returnnum goods_price_cb stores_id"
			+ " spec_info_arr state_info member_id member_name store_qq store_ww able_evaluate").split(" ");

	static void install(ShopServer s) {
		JSONObject store = s.store();
		s.on("appCode", "getCode", q -> {
			String mobile = q.getOrDefault("mobile", "");
			if (!mobile.matches("1\\d{10}")) {
				return status("error", "请输入正确的手机号码");
			}
			if (byName(s, mobile) != null) {
				return status("error", "该手机号已注册");
			}
			String code = String.format("%06d", new Random().nextInt(1000000));
			store.getJSONObject("smsCodes").put(mobile, code);
			System.out.println("SMS to " + mobile + ": 验证码 " + code);
			return status("验证码已发送", "验证码已发送至" + mobile);
		});
		s.on("appuser", "register", q -> {
			String mobile = q.getOrDefault("mobile", ""), password = q.getOrDefault("password", "");
			if (!store.getJSONObject("smsCodes").optString(mobile).equals(q.get("code")) || q.get("code").isEmpty()) {
				return status("error", "验证码错误");
			}
			if (byName(s, mobile) != null) {
				return status("error", "该手机号已注册");
			}
			if (password.isEmpty() || !password.equals(q.get("password_confirm"))) {
				return status("error", "两次输入的密码不一致");
			}
			JSONArray members = store.getJSONArray("members");
			int id = 0;
			for (int i = 0; i < members.length(); i++) {
				id = Math.max(id, Integer.parseInt(members.getJSONObject(i).getString("member_id")));
			}
			members.put(new JSONObject().put("member_id", String.valueOf(id + 1)).put("member_name", mobile)
					.put("member_truename", "").put("password", password).put("daili_phone", mobile)
					.put("available_predeposit", "0.00").put("freeze_predeposit", "0.00").put("member_aidous", "0")
					.put("member_points", "0").put("daili_addr", "").put("tj_daili", q.getOrDefault("tj_daili", "")));
			store.getJSONObject("smsCodes").remove(mobile);
			return status("success", "注册成功");
		});
		s.on("appuser", "login", q -> {
			JSONObject m = byName(s, q.get("user_name"));
			if (m == null || !md5(m.getString("password")).equals(q.get("password"))) {
				return ShopServer.error();
			}
			String unique = UUID.randomUUID().toString().replace("-", "");
			s.sessions.put(unique, m.getString("member_id"));
			return new JSONObject().put("result", copy(m, LOGIN_KEYS).put("unique", unique)
					.put("is_off_seller", m.optString("is_off_seller", "0")));
		});
		s.on("appuser", "memberInfo", q -> {
			JSONObject m = member(s, s.sessions.get(q.get("unique")));
			return m == null ? ShopServer.error() : new JSONObject().put("result", copy(m, INFO_KEYS));
		});
		s.on("appprofit", "", q -> {
			String member = s.sessions.get(q.get("unique"));
			if (member == null) {
				return ShopServer.error();
			}
			JSONArray mine = new JSONArray(), all = store.getJSONArray("ledgers");
			for (int i = 0; i < all.length(); i++) {
				JSONObject e = all.getJSONObject(i);
				if (e.getString("c_memberId").equals(member) && e.getString("c_type").equalsIgnoreCase(q.get("type"))) {
					mine.put(e);
				}
			}
			return new JSONObject().put("result", page(mine, q, "curpage", "pageSize"));
		});
		s.on("appmember", "order", q -> {
			JSONObject m = member(s, s.sessions.get(q.get("unique")));
			if (m == null) {
				return ShopServer.error();
			}
			String type = q.getOrDefault("state_type", "");
			JSONObject result = new JSONObject();
			JSONArray orders = store.getJSONArray("orders");
			for (int i = 0; i < orders.length(); i++) {
				JSONObject o = orders.getJSONObject(i);
				String state = o.getString("order_state");
				boolean wanted = type.isEmpty() || type.equals("order_pay") && state.equals("10")
						|| type.equals("order_shipping") && state.equals("30")
						|| type.equals("noeval") && state.equals("40") && o.getString("evalseller_status").equals("0");
				if (!o.getString("member_id").equals(m.getString("member_id")) || !wanted) {
					continue;
				}
				JSONArray rows = new JSONArray(), goods = o.getJSONArray("goods");
				for (int j = 0; j < goods.length(); j++) {
					JSONObject row = new JSONObject();
					for (String k : ORDER_KEYS) {
						row.put(k, goods.getJSONObject(j).optString(k, o.optString(k, "")));
					}
					rows.put(row.put("buyer_id", m.getString("member_id")).put("buyer_name", m.getString("member_name"))
							.put("member_name", m.getString("member_name")).put("state_info", stateInfo(state)));
				}
				result.put(o.getString("order_id"), rows);
			}
			return new JSONObject().put("result", result);
		});
		s.on("MobileUser", "spendRecode", q -> {
			JSONArray mine = new JSONArray(), all = store.getJSONArray("spendRecords");
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getString("user_id").equals(q.get("user_id"))) {
					mine.put(all.getJSONObject(i));
				}
			}
			return new JSONObject().put("result", page(mine, q, "page", "page_size"));
		});
	}

	/** the member of that id, or null */
	static JSONObject member(ShopServer s, String id) throws JSONException {
		JSONArray members = s.store().getJSONArray("members");
		for (int i = 0; id != null && i < members.length(); i++) {
			if (members.getJSONObject(i).getString("member_id").equals(id)) {
				return members.getJSONObject(i);
			}
		}
		return null;
	}

	/** the member whose name or phone this is, or null */
	private static JSONObject byName(ShopServer s, String name) throws JSONException {
		JSONArray members = s.store().getJSONArray("members");
		for (int i = 0; i < members.length(); i++) {
			JSONObject m = members.getJSONObject(i);
			if (m.getString("member_name").equals(name) || m.getString("daili_phone").equals(name)) {
				return m;
			}
		}
		return null;
	}

	private static String stateInfo(String orderState) {
		switch (orderState) {
		case "10": return "待付款";
		case "20": return "待发货";
		case "30": return "待收货";
		case "40": return "交易完成";
		default: return "已取消";
		}
	}

	private static JSONObject copy(JSONObject from, String[] keys) throws JSONException {
		JSONObject to = new JSONObject();
		for (String k : keys) {
			to.put(k, from.getString(k));
		}
		return to;
	}

	/** one page (numbered from 1) of the entries */
	private static JSONArray page(JSONArray all, Map<String, String> q, String pageKey, String sizeKey) throws JSONException {
		int page = Integer.parseInt(q.getOrDefault(pageKey, "1")), size = Integer.parseInt(q.getOrDefault(sizeKey, "15"));
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < all.length() && i < page * size; i++) {
			out.put(all.get(i));
		}
		return out;
	}

	private static JSONObject status(String result, String message) throws JSONException {
		return new JSONObject().put("result", result).put("message", message);
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
