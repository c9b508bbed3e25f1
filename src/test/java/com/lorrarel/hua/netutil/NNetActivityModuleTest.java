/*
 * Tests the activity network module against the stub server. Each call fills the caller's lists,
 * and the tests then check their sizes and names.
 */
package com.lorrarel.hua.netutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorrarel.hua.Screens;
import com.lorrarel.hua.application.NApplication;
import com.lorrarel.hua.module.NActivityInfo;
import com.lorrarel.hua.module.NBoolean;
import com.lorrarel.hua.module.NObject;
import com.lorrarel.hua.module.SafeList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NNetActivityModuleTest {

	@Rule
	public Screens.Server server = new Screens.Server();
	private final NApplication app = (NApplication) RuntimeEnvironment.getApplication();

	@Test
	public void categoriesAndBusinessCirclesOfACity() {
		SafeList<NObject> circles = new SafeList<NObject>(), cats = new SafeList<NObject>();
		// Both lists are filled in place for city 1: circles first, then categories.
		new NNetActivityModule().doGetHomeStoreCatogary(app, "1", circles, cats);
		assertEquals(2, cats.size());
		assertEquals("丽人", cats.get(1).getName());
		assertEquals("王府井", circles.get(0).getName());
	}

	@Test
	public void activitiesOfACityAndCategory() {
		SafeList<NActivityInfo> list = new SafeList<NActivityInfo>();
		NBoolean over = new NBoolean();
		// The call fills list and sets the over flag. Here one activity comes back and the flag
		// ends up true.
		new NNetActivityModule().doGetActivitysList(app, "1", "1", null, null, null, null, "1", "10", null, list, over);
		assertEquals(1, list.size());
		assertEquals("午餐八折", list.get(0).getActivityTitle());
		assertEquals("京味小馆", list.get(0).getStoreName());
		assertTrue(over.isTrue);
	}
}
