/*
 * Builds an NDialogCanScroll on a plain activity under the xhdpi qualifier and checks that
 * setMessage with a dimension resource leaves the message view's text size equal to that dimension
 * resolved to pixels.
 */
package com.lorrarel.hua.activity.helper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.lorrarel.hua.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NDialogCanScrollTest {

	@Test
	@Config(qualifiers = "xhdpi")
	public void theMessageTakesTheDimensionsSizeOnADenseScreen() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		NDialogCanScroll d = new NDialogCanScroll(a);
		d.setMessage("当前版本:1.0", R.dimen.txt14sp, 1);
		TextView msg = (TextView) d.findViewById(R.id.way_dialog_content_msg);
		// The expected size comes from getDimension, which already applies the xhdpi density, and
		// the 0.01 tolerance absorbs float rounding between the two values.
		assertEquals(a.getResources().getDimension(R.dimen.txt14sp), msg.getTextSize(), 0.01f);
	}
}
