/*
 * Tests the scan path from the offline tab to a store's pay screen. The tab's scan button starts
 * AGBarcodeActivity; the test then plays the device's part by creating the preview surface and
 * feeding the camera a built frame that carries a QR code where the target area sits. The scanner
 * returns the decoded text as its result, which is handed back to the tab, and the tab must open
 * the pay screen for the store that text names.
 */
package com.lorrarel.hua.activity.offline;

import static com.lorrarel.hua.Screens.follow;
import static com.lorrarel.hua.Screens.text;
import static com.lorrarel.hua.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorrarel.hua.Screens;
import com.lorrarel.hua.activity.CFragmentBottomTab;
import com.lorrarel.hua.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

@RunWith(RobolectricTestRunner.class)
public class AGBarcodeActivityTest {

	@Rule
	public Screens.Server server = new Screens.Server();

	/** a w×h preview frame (YUV 4:2:0) with a QR code of text where the target area is */
	private static byte[] frame(String text, int w, int h, View area) throws Exception {
		// The QR code is encoded at the size of the target area view so it covers that region
		// pixel for pixel.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, area.getWidth(), area.getHeight());
		// A YUV 4:2:0 frame is w×h luminance bytes plus half as many chroma bytes; for 320×240
		// that is 76800 + 38400 = 115200.
		byte[] yuv = new byte[w * h * 3 / 2];
		// Filling with 255 makes the whole luminance plane white, so only the QR modules written
		// below are dark.
		java.util.Arrays.fill(yuv, (byte) 255);
		for (int y = 0; y < qr.getHeight(); y++) {
			for (int x = 0; x < qr.getWidth(); x++) {
				// Only the luminance plane is written, at row top+y and column left+x of the area;
				// a set module becomes 0, which is black.
				yuv[(area.getTop() + y) * w + area.getLeft() + x] = qr.get(x, y) ? 0 : (byte) 255;
			}
		}
		return yuv;
	}

	@Test
	public void aScannedStoreCodeOpensThePayScreenOfThatStore() throws Exception {
		CFragmentBottomTab tabs = Screens.open(R.id.tab_rb_2);
		// Discards the activity the tab starts when it opens, so the next started intent is the
		// scanner's.
		shadowOf(tabs).getNextStartedActivity();
		tabs.findViewById(R.id.main_loveshop_one_scan).performClick();
		Intent scan = shadowOf(tabs).getNextStartedActivity();
		ActivityController<AGBarcodeActivity> controller = Robolectric.buildActivity(AGBarcodeActivity.class, scan).setup();
		Activity scanner = controller.get();

		// the device makes the preview surface, and the camera gives a frame when asked for one
		SurfaceHolder holder = ((SurfaceView) scanner.findViewById(R.id.get_barcode_camera_view)).getHolder();
		// The camera manager is taken as the first callback registered on the preview's holder, so
		// the test can call its surface methods itself.
		NCameraManager manager = (NCameraManager) ((FakeSurfaceHolder) holder).getCallbacks().iterator().next();
		manager.surfaceCreated(holder);
		manager.surfaceChanged(holder, 0, 320, 470);
		// Autofocus having been requested is taken as the sign that the camera preview is running
		// before a frame is fed.
		waitFor(() -> shadowOf(manager.camera).hasRequestedAutoFocus());
		// The QR text 1 is the store id the pay screen later receives as info.
		shadowOf(manager.camera).invokePreviewCallback(frame("1", manager.getWidth(), manager.getHeight(), scanner.findViewById(R.id.get_barcode_area)));
		// The main looper is drained so work posted from the preview callback runs before the
		// result is read.
		ShadowLooper.idleMainLooper();
		assertEquals(1, shadowOf(scanner).getResultCode());
		assertEquals("1", shadowOf(scanner).getResultIntent().getStringExtra("info"));
		controller.destroy();

		// receiveResult delivers the scanner's result code 1 and intent to the tab, which is what
		// makes it start the pay screen.
		shadowOf(tabs).receiveResult(scan, 1, shadowOf(scanner).getResultIntent());
		Activity pay = follow(tabs);
		assertEquals("1", pay.getIntent().getStringExtra("info"));
		// The store name arrives from a server request, so the test waits until the view shows it.
		waitFor(() -> text(pay, R.id.store_pay_tv_name).equals("南山茶饮店"));
		assertEquals("茶饮九折，会员消费送积分", text(pay, R.id.store_pay_tv_info));
	}
}
