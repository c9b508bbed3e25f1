/*
 * Checks under Robolectric that WXEntryActivity is declared as exported in the manifest and that a
 * full lifecycle setup builds an instance of exactly that class.
 */
package com.lorrarel.hua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void declaredAndStartsOnTheShareStandIn() throws Exception {
		ComponentName wx = new ComponentName(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
		// getActivityInfo throws NameNotFoundException for an activity missing from the manifest,
		// so this line also fails when the declaration is absent.
		assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(wx, 0).exported);
		assertEquals(WXEntryActivity.class, Robolectric.buildActivity(WXEntryActivity.class).setup().get().getClass());
	}
}
