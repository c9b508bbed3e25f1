/*
 * Holds the label, bitmap and click listener of one custom share platform.
 */
package com.lorrarel.hua.share;

import android.graphics.Bitmap;
import android.view.View;

/**单个自定义平台及其点击事件*/
public class CustomerLogo {
	public String label;
	public Bitmap logo;
	public View.OnClickListener listener;
}
