package com.lorrarel.hua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.stub.ShopServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CLoadingTwoActivityTest {

	private ShopServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
		System.clearProperty("hua.server");
	}

	@Test
	public void bootImageIsCachedAndTabShellFollowsAfterOneSecond() throws Exception {
		server = new ShopServer();
		System.setProperty("hua.server", server.start());
		NApplication app = (NApplication) RuntimeEnvironment.getApplication();
		String bootImg = server.store().getString("bootImg");

		Activity loading = Robolectric.buildActivity(CLoading_twoActivity.class).setup().get();
		for (int i = 0; i < 50 && !app.isExistCachedImg(app.getProductImageDir(), bootImg); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(app.isExistCachedImg(app.getProductImageDir(), bootImg));
		assertNull(shadowOf(loading).getNextStartedActivity());

		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(CFragmentBottomTab.class.getName(),
				shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void serverDownShowsNetworkError() {
		System.setProperty("hua.server", "http://127.0.0.1:1");
		Robolectric.buildActivity(CLoading_twoActivity.class).setup();
		ShadowLooper.idleMainLooper();
		assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
	}
}
