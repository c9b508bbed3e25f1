/*
 * Checks that a PhotoInfo with a drawable set can be written with Java serialization, and that an
 * https address counts as a full URL.
 */
package com.lorrarel.hua.module;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoInfoTest {

	@Test
	public void aPhotoWithItsPictureIsSerializedAndAnHttpsAddressIsFull() throws Exception {
		PhotoInfo photo = new PhotoInfo();
		photo.url = "https://www.shop.example/upload/store/1.jpg";
		photo.drawable = new ColorDrawable(0xFFD81E06);
		// The bytes are discarded: the test only needs writeObject not to throw with a drawable
		// set.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(photo);
		assertTrue(photo.isUrlFull());
	}
}
