/*
 * Checks that CGestureView shifts its left padding on a press and restores it on release or
 * cancel, and which state values it reports to its listener in that order.
 */
package com.lorrarel.hua.myview;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CGestureViewTest {

	private final List<Integer> states = new ArrayList<Integer>();

	private int touch(CGestureView v, int action) {
		// The touch point (500, 500) is the middle of the 1000 × 1000 view laid out below.
		v.onTouchEvent(MotionEvent.obtain(0, 0, action, 500, 500, 0));
		ShadowLooper.idleMainLooper();
		// The left padding is read as the view's visible state after each event.
		return v.getPaddingLeft();
	}

	@Test
	public void releaseAndCancelBringTheBasePaddingBack() {
		CGestureView v = new CGestureView(RuntimeEnvironment.getApplication());
		v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1000, 1000);
		v.setOnGestureListener(new CGestureView.OnGestureListener() {
			public void viewChange(int state) { states.add(state); }
			public void click() { }
		});
		// A press moves the padding to 25, and release or cancel returns it to 0.
		assertEquals(25, touch(v, MotionEvent.ACTION_DOWN));
		assertEquals(0, touch(v, MotionEvent.ACTION_UP));
		assertEquals(25, touch(v, MotionEvent.ACTION_DOWN));
		assertEquals(0, touch(v, MotionEvent.ACTION_CANCEL));
		// The reported states are press 0, release 2, press 0, cancel 1.
		assertEquals("[0, 2, 0, 1]", states.toString());
	}
}
