/*
 * Tests the second loading screen. It downloads the boot image named in the stub data into the
 * product image cache, shows it, and starts the tab shell only after one more second; with no
 * server at all, it toasts a network error. The server is started inside the test rather than by a
 * rule, so the server-down test runs without one, and tearDown stops it only when it was made.
 */
package com.lorrarel.hua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lorrarel.hua.Screens;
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
		// This stays null in serverDownShowsNetworkError, which never starts a server.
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
		// The loop allows up to 50 tries of 100 ms each, about five seconds, for the download to
		// land in the cache.
		for (int i = 0; i < 50 && !app.isExistCachedImg(app.getProductImageDir(), bootImg); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(app.isExistCachedImg(app.getProductImageDir(), bootImg));
		// the loaded image is shown, and no further load follows it
		Screens.waitFor(() -> Screens.picture(loading.findViewById(R.id.loading_img_two)) == 32);
		Thread.sleep(300);
		// isIdle means nothing is due to run right now. The start of the tab shell is still held
		// back by its delay, so no activity has started yet.
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		assertNull(shadowOf(loading).getNextStartedActivity());

		// Moving the clock one second ahead fires the delayed start, which must open
		// CFragmentBottomTab.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(CFragmentBottomTab.class.getName(),
				shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void serverDownShowsNetworkError() throws Exception {
		// A loopback address where requests fail, with no stub server started, so the loading
		// screen's first request ends in the error toast.
		System.setProperty("hua.server", "http://127.0.0.1:1");
		Robolectric.buildActivity(CLoading_twoActivity.class).setup();
		Screens.waitFor(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()));
	}
}
