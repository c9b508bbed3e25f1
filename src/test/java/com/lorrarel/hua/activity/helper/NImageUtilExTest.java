/*
 * Checks that NImageUtilEx accepts stop before any work was started, and that both it and the
 * NImageUtil singleton return null from returnBitMap for an empty address instead of throwing.
 */
package com.lorrarel.hua.activity.helper;

import static org.junit.Assert.assertNull;

import com.lorrarel.hua.application.NApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NImageUtilExTest {

	private final NApplication app = (NApplication) RuntimeEnvironment.getApplication();

	@Test
	public void stopBeforeAnyTaskAndAPictureWithoutAddressGiveNothing() {
		NImageUtilEx util = new NImageUtilEx(app);
		util.stop();
		assertNull(util.returnBitMap(""));
		assertNull(NImageUtil.getInstance().returnBitMap(""));
	}
}
