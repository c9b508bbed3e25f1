// Stand-in for the phone-credit service (call.php at the code's fixed IPs): card top-ups, each
// phone's balance, last top-up date and talk time, and the call-back requests it records; also the
// store activities (offstorenav, offstoreActivitylist) and a page that records what a POST brings.
package com.lorrarel.hua.stub;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PhoneCredit {

	private PhoneCredit() {
	}

	static void install(ShopServer s) {
		JSONObject store = s.store();
		s.page("/call.php", (q, body) -> call(store, q).getBytes(StandardCharsets.UTF_8));
		s.on("mobileuser", "call", q -> {
			record(store, q.get("call1"), q.get("call2"));
			return new JSONObject().put("result", "ok");
		});
		s.on("agcall", "money", q -> {
			JSONObject phone = store.getJSONObject("phoneAccounts").optJSONObject(q.getOrDefault("phone", ""));
			return new JSONObject().put("result", phone == null ? "0" : phone.optString("time", "0"));
		});
		s.on("mobileuser", "offstorenav", q -> {
			JSONArray bc = store.getJSONObject("storeCircles").optJSONArray(q.getOrDefault("area_id", ""));
			return new JSONObject().put("result", new JSONObject().put("offstoreclass", store.getJSONArray("storeClasses"))
					.put("local_bc", bc == null ? new JSONArray() : bc));
		});
		s.on("mobileuser", "offstoreActivitylist", q -> {
			JSONArray all = store.getJSONArray("storeActivities"), hits = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject a = all.getJSONObject(i);
				String key = q.get("keyword");
				if (matches(q.get("area_id"), a.getString("area_id")) && matches(q.get("cid"), a.getString("sc_id"))
						&& (key == null || a.getString("a_title").contains(key) || a.getString("store_name").contains(key))) {
					hits.put(a);
				}
			}
			int size = Integer.parseInt(q.get("page_size")), from = (Integer.parseInt(q.get("page")) - 1) * size;
			JSONArray page = new JSONArray();
			for (int i = Math.max(from, 0); i < Math.min(hits.length(), from + size); i++) {
				page.put(hits.get(i));
			}
			return new JSONObject().put("result", page);
		});
		s.page("/receive.php", (q, body) -> {
			JSONObject got = new JSONObject().put("fields", new JSONObject(q)).put("bytes", Base64.getEncoder().encodeToString(body));
			store.getJSONArray("received").put(got);
			return String.valueOf(body.length).getBytes(StandardCharsets.UTF_8);
		});
	}

	/** call.php: action=pay tops up a phone with a card; a and b ask for a call-back; a alone asks for the balance */
	private static String call(JSONObject store, Map<String, String> q) throws JSONException {
		JSONObject phones = store.getJSONObject("phoneAccounts");
		if ("pay".equals(q.get("action"))) {
			JSONArray cards = store.getJSONArray("phoneCards");
			for (int i = 0; i < cards.length(); i++) {
				JSONObject card = cards.getJSONObject(i);
				if (!card.getString("cardid").equals(q.get("cardid")) || !card.getString("cardpwd").equals(q.get("cardpwd"))) {
					continue;
				}
				if (card.getBoolean("used")) {
					return "ERR2";
				}
				card.put("used", true);
				String caller = q.getOrDefault("caller", "");
				JSONObject phone = phones.optJSONObject(caller);
				double balance = phone == null ? 0 : Double.parseDouble(phone.getString("balance"));
				if (phone == null) {
					phones.put(caller, phone = new JSONObject());
				}
				phone.put("balance", String.format(Locale.ROOT, "%.2f", balance + Double.parseDouble(card.getString("amount"))));
				phone.put("date", LocalDate.now().toString());
				return card.getString("amount");
			}
			return "ERR4";
		}
		if (q.containsKey("b")) {
			record(store, q.get("a"), q.get("b"));
			return "OK";
		}
		JSONObject phone = phones.optJSONObject(q.getOrDefault("a", ""));
		return phone == null ? "ERR2" : phone.getString("balance") + "<br>" + phone.getString("date");
	}

	private static void record(JSONObject store, String caller, String callee) throws JSONException {
		store.getJSONArray("phoneCalls").put(new JSONObject().put("caller", caller).put("callee", callee));
	}

	private static boolean matches(String asked, String value) {
		return asked == null || asked.equals(value);
	}
}
