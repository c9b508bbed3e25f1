/*
 * Tests the goods screen opened from a banner's list URL, which is passed in the param extra: an
 * encoded URL must still show its goods, and an empty page must be reported.
 */
package com.lorrarel.hua.activity;

import static com.lorrarel.hua.Screens.text;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.lorrarel.hua.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The last goods of a banner's goods list URL: a URL with an encoded character, an empty page, the quantity. */
@RunWith(RobolectricTestRunner.class)
public class CMainPicContentActivityTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	/**
	 * The screen is built directly, with the list URL in the param extra, as the banner would pass
	 * it.
	 */
	private static Activity content(String param) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CMainPicContentActivity.class).putExtra("param", param);
		return Robolectric.buildActivity(CMainPicContentActivity.class, in).setup().get();
	}

	@Test
	public void aUrlWithAnEncodedCharacterShowsItsGoodsWhoseQuantityStaysAtLeastOne() throws Exception {
		// The title parameter stays percent-encoded in the URL, and the goods must still load.
		Activity a = content("http://www.mall.example/index.php?act=appReturn&pageSize=10&curpage=1&title=%E7%B2%BE%E5%93%81");
		waitFor(() -> "紫砂茶壶".equals(text(a, R.id.main_pic_detial_name)));
		// Pressing minus at quantity 1 leaves it at 1, so the quantity never drops below one.
		a.findViewById(R.id.main_pic_detial_del).performClick();
		assertEquals("1", text(a, R.id.main_pic_detial_edit_num));
	}

	@Test
	public void anEmptyPageIsToldAsANetworkError() throws Exception {
		// Page 2 of this list is empty on the test server, and the screen reports that as 网络连接错误.
		content("http://www.mall.example/index.php?act=appReturn&pageSize=10&curpage=2");
		waitFor(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()));
	}
}
