/*
 * Exercises NDialogPhoto on a plain activity: a view given to addContentView must land directly in
 * the view with the way_dialog_photo_contentview id, and after setTitle the dialog must be able to
 * show again after a dismiss.
 */
package com.lorrarel.hua.activity.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lorrarel.hua.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NDialogPhotoTest {

	@Test
	public void contentAndTitleAreSetAndTheDialogShowsAgain() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		NDialogPhoto d = new NDialogPhoto(a);
		TextView extra = new TextView(a);
		d.addContentView(extra);
		assertEquals(R.id.way_dialog_photo_contentview, ((View) extra.getParent()).getId());
		d.setTitle(R.string.app_name);
		// Show, dismiss, show proves a dismissed dialog can be reopened; the last dismiss closes
		// it so no window stays open.
		d.show();
		d.dismiss();
		d.show();
		assertTrue(d.isShowing());
		d.dismiss();
	}
}
