package com.lorrarel.hua.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lorrarel.hua.stub.ShopServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CShopCarMainFragmentTest {

	private ShopServer server;

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("hua.server");
	}

	@Test
	public void loggedOutCartShowsEmptyPanelWhoseHomeButtonOpensTabShell() throws Exception {
		server = new ShopServer();
		System.setProperty("hua.server", server.start());
		CFragmentBottomTab tabs = Robolectric.buildActivity(CFragmentBottomTab.class).setup().get();
		ShadowLooper.idleMainLooper();

		assertEquals(View.VISIBLE, tabs.findViewById(R.id.shopcar_main_n).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.shopcar_main_y).getVisibility());

		tabs.findViewById(R.id.shopcar_back_home).performClick();
		assertEquals(CFragmentBottomTab.class.getName(),
				shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}
}
