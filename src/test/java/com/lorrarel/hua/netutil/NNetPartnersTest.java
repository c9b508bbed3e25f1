/*
 * Runs under Robolectric with a Screens.Server rule whose store() the test reads back. It sets the
 * user's name and password and calls getMylist before the partner application. Then it checks that
 * the league name and address reach the server's "leagues" store exactly as typed.
 */
package com.lorrarel.hua.netutil;

import static org.junit.Assert.assertEquals;

import com.lorrarel.hua.Screens;
import com.lorrarel.hua.application.NApplication;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NNetPartnersTest {

	/**
	 * JUnit makes a new test-class instance for each test method, so each test gets its own Server
	 * rule.
	 */
	@Rule
	public Screens.Server server = new Screens.Server();
	private final NApplication app = (NApplication) RuntimeEnvironment.getApplication();

	@Test
	public void anApplicationIsRecordedAsTypedWithSpacesAndAmpersands() throws Exception {
		app.getMyInfo().setUserName("13800000001");
		app.getMyInfo().setPassword("hua123");
		app.getMylist();
		assertEquals("success", new NNetPartners().togetpartners(app, "2", "1", "xianguo", "王五 & 赵六",
				"wangwu@example.com", "13700000005", "深圳市宝安区 新安路5号", app.getMyInfo().getUnique()));
		// The test expects the new application at index 1, which is the second entry of the
		// store's "leagues" array.
		JSONObject league = server.s.store().getJSONArray("leagues").getJSONObject(1);
		assertEquals("王五 & 赵六", league.getString("league_name"));
		assertEquals("深圳市宝安区 新安路5号", league.getString("league_address"));
	}
}
