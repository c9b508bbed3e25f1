/*
 * An image reference with a normal and a large URL; the drawable is transient, so it is dropped on
 * serialization and comes back null.
 */
package com.lorrarel.hua.module;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String url = null;
	public String bigUrl = null;
	public transient Drawable drawable = null;
	
	public boolean isUrlFull() {
		return (url != null && (url.toUpperCase().startsWith("HTTP://") || url.toUpperCase().startsWith("HTTPS://")));
	}
}
