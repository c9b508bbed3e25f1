/*
 * Tests the phone network module against the stub server, which records calls in its phoneCalls
 * list.
 */
package com.lorrarel.hua.netutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.json.JSONObject;
import com.lorrarel.hua.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NNetModulePhoneTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	private JSONObject lastCall() throws Exception {
		// The first recorded call, since each test starts from a fresh store.
		return server.s.store().getJSONArray("phoneCalls").getJSONObject(0);
	}

	@Test
	public void doCallAsksForACallBackBetweenTwoNumbers() throws Exception {
		// The server answers OK and records the caller and the callee.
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
	public void doTellFailsWithoutAReply() {
		// With the server stopped, doTell returns false instead of throwing.
		server.s.stop();
		assertFalse(new NNetModulePhone().doTell("13800000001", "13900000003"));
	}

	@Test
	public void doGetTimeGivesThePhonesTalkTime() {
		// 120 is the talk time the stub holds for this number.
		assertEquals("120", new NNetModulePhone().doGetTime("13800000001"));
	}
}
