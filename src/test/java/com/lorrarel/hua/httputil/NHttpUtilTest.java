/*
 * Tests the HTTP helper against the rule's stub server, which records each request in the store's
 * received list. Form posts are checked for their fields plus a time and a key derived from it.
 * Uploads are checked for their bytes (sent back Base64-encoded), the reply and the listener's
 * progress events. One test uses a separate local server to return a long reply.
 */
package com.lorrarel.hua.httputil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorrarel.hua.Screens;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NHttpUtilTest {

	private static final String URL = "http://www.shop.example/receive.php";
	@Rule
	public Screens.Server server = new Screens.Server();
	/**
	 * 1500 bytes, more than the 1024 at which the single upload event is reported.
	 */
	private final byte[] bytes = new byte[1500];

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < bytes.length; i++) {
			// The cast keeps the low eight bits, so the values run 0…127, −128…−1 and repeat.
			bytes[i] = (byte) i;
		}
	}

	private JSONObject received() throws Exception {
		JSONArray all = server.s.store().getJSONArray("received");
		// Each test must cause exactly one request.
		assertEquals(1, all.length());
		return all.getJSONObject(0);
	}

	private void assertTimeAndKey(JSONObject fields) throws Exception {
		// The key must equal postEncodeTime of the time field that was sent.
		assertEquals(NHttpUtil.postEncodeTime(fields.getString("time")), fields.getString("key"));
	}

	@Test
	public void doPostSendsFormFieldsWithTimeAndKey() throws Exception {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("name", "花花"));
		assertNotNull(NHttpUtil.open().doPost(URL, form));
		JSONObject fields = received().getJSONObject("fields");
		assertEquals("花花", fields.getString("name"));
		assertTimeAndKey(fields);
	}

	@Test
	public void uploadFileSendsTheBytes() throws Exception {
		// The stub replies with the number of bytes it received: 1500.
		assertEquals("1500", NHttpUtil.open().uploadFile(URL, bytes));
		assertArrayEquals(bytes, Base64.getDecoder().decode(received().getString("bytes")));
	}

	@Test
	public void uploadFileWithListenerSendsTheBytesAndReportsProgress() throws Exception {
		final List<String> events = new ArrayList<String>();
		String reply = NHttpUtil.open().uploadFile(URL, bytes, new NHttpUtil.FileUploadListener() {
			public void onStart(String url, int length) { events.add("start " + length); }
			public void onUpload(String url, int pos, int length) { events.add("upload " + pos); }
			public void onEnd(String url, int length) { events.add("end " + length); }
			public void onError(String url, int pos, int length) { events.add("error " + pos); }
		});
		assertEquals("1500", reply);
		// The events are start with the total, one upload at position 1024, and end with the
		// total, with no error event.
		assertEquals("[start 1500, upload 1024, end 1500]", events.toString());
		assertArrayEquals(bytes, Base64.getDecoder().decode(received().getString("bytes")));
	}

	@Test
	public void uploadFileWithListenerReturnsAReplyLongerThanOneRead() throws Exception {
		final byte[] reply = new byte[5000];
		Arrays.fill(reply, (byte) 'a');
		// Port 0 lets the system choose a free port.
		HttpServer big = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		big.createContext("/", ex -> {
			ex.getRequestBody().readAllBytes();
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		big.start();
		// The upload relies on the hua.server property to reach this server instead of the rule's.
		System.setProperty("hua.server", "http://127.0.0.1:" + big.getAddress().getPort());
		try {
			// A 5000-byte reply needs more than one read, so the whole body must be joined. The
			// listener is null here.
			assertEquals(new String(reply), NHttpUtil.open().uploadFile(URL, bytes, null));
		} finally {
			big.stop(0);
		}
	}

	@Test
	public void getPDAServerDataPostsWithTimeAndKey() throws Exception {
		// The query parameter pda=1 reaches the server as a posted field alongside time and key,
		// and the stub answers "0".
		assertEquals("0", NHttpUtil.open().getPDAServerData(URL + "?pda=1"));
		JSONObject fields = received().getJSONObject("fields");
		assertEquals("1", fields.getString("pda"));
		assertTimeAndKey(fields);
	}
}
