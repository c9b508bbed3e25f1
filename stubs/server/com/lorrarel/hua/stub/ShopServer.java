// Stand-in for the shop backend (every host the app names): a small working server on
// com.sun.net.httpserver with an in-memory store seeded from stubs/server/seed.json.
// Each area of the backend is a class beside this one whose install(ShopServer) registers its
// index.php actions (on) and other pages (page).
package com.lorrarel.hua.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopServer {

	/** one action of index.php?act=…&op=…; q holds the query and any form fields */
	interface Action {
		Object answer(Map<String, String> q) throws JSONException;
	}

	/** a page other than index.php, answering with its own bytes (null: 404) */
	interface Page {
		byte[] answer(Map<String, String> q, byte[] body) throws JSONException;
	}

	private final HttpServer http;
	private final JSONObject store;
	private final Set<String> imagePaths = new HashSet<String>();
	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final Map<String, Page> pages = new HashMap<String, Page>();
	/** unique → member_id of a logged-in member */
	final Map<String, String> sessions = new HashMap<String, String>();

	public ShopServer() throws IOException, JSONException {
		store = new JSONObject(new String(read("/seed.json"), StandardCharsets.UTF_8));
		Matcher m = Pattern.compile("https?://[^/\"]+(/[^\"?]+\\.(?:png|jpg|gif))").matcher(store.toString().replace("\\/", "/"));
		while (m.find()) {
			imagePaths.add(m.group(1));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);

		on("appindex", "imgUrl", q -> new JSONObject().put("result", store.getString("bootImg")));
		on("appcart", "", q -> {
			String member = sessions.get(q.get("unique"));
			if (member == null) {
				return error();
			}
			JSONArray lines = store.getJSONObject("carts").optJSONArray(member);
			return new JSONObject().put("result", new JSONObject().put("goodsList", lines == null ? new JSONArray() : lines));
		});
		PhoneCredit.install(this);
		Accounts.install(this);
		Categories.install(this);
		Checkout.install(this);
		Goods.install(this);
		Stores.install(this);
		Partners.install(this);
		Points.install(this);
		GoodsLists.install(this);
		Home.install(this);
	}

	/** starts the server on a free loopback port and returns its base URL */
	public String start() {
		http.start();
		return url();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public JSONObject store() {
		return store;
	}

	void on(String act, String op, Action action) {
		actions.put((act + "/" + op).toLowerCase(), action);
	}

	void page(String path, Page page) {
		pages.put(path, page);
	}

	static JSONObject error() throws JSONException {
		return new JSONObject().put("result", "error");
	}

	private synchronized byte[] route(String path, Map<String, String> q, byte[] body) throws JSONException, IOException {
		if (path.endsWith("/index.php")) {
			String act = q.getOrDefault("act", ""), op = q.getOrDefault("op", "");
			Action a = actions.get((act + "/" + op).toLowerCase());
			if (a == null) {
				return null;
			}
			return a.answer(q).toString().getBytes(StandardCharsets.UTF_8);
		}
		if (pages.containsKey(path)) {
			return pages.get(path).answer(q, body);
		}
		if (imagePaths.contains(path)) {
			return read("/placeholder.png");
		}
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), q);
		byte[] posted;
		try (InputStream in = ex.getRequestBody()) {
			posted = in.readAllBytes();
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			try {
				parse(new String(posted, StandardCharsets.UTF_8), q);
			} catch (IllegalArgumentException e) {
				// raw bytes sent with the default form type: no fields, the page still gets the bytes
			}
		}
		byte[] body;
		try {
			body = route(ex.getRequestURI().getPath().replaceAll("/+", "/"), q, posted);
		} catch (JSONException e) {
			body = null;
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		}
		ex.close();
	}

	private static void parse(String raw, Map<String, String> q) throws IOException {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	static byte[] read(String resource) throws IOException {
		try (InputStream in = ShopServer.class.getResourceAsStream(resource)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}
}
