package com.lorrarel.hua.netutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorrarel.hua.stub.ShopServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NNetModulePhoneTest {

	private ShopServer server;

	@Before
	public void setUp() throws Exception {
		server = new ShopServer();
		System.setProperty("hua.server", server.start());
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("hua.server");
	}

	private JSONObject lastCall() throws Exception {
		return server.store().getJSONArray("phoneCalls").getJSONObject(0);
	}

	@Test
	public void doCallAsksForACallBackBetweenTwoNumbers() throws Exception {
		assertEquals("OK", new NNetModulePhone().doCall("13800000001", "13900000002"));
		assertEquals("13800000001", lastCall().getString("caller"));
		assertEquals("13900000002", lastCall().getString("callee"));
	}

	@Test
	public void doTellIsRecorded() throws Exception {
		assertTrue(new NNetModulePhone().doTell("13800000001", "13900000003"));
		assertEquals("13900000003", lastCall().getString("callee"));
	}

	@Test
	public void doGetTimeGivesThePhonesTalkTime() {
		assertEquals("120", new NNetModulePhone().doGetTime("13800000001"));
	}
}
