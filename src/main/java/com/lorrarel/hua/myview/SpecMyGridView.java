package com.lorrarel.hua.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 规格选择用的 GridView: measures all its rows, so it shows whole inside a list row instead of
 * scrolling.
 */
public class SpecMyGridView extends GridView {

	public SpecMyGridView(Context context) {
		super(context);
	}

	public SpecMyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpecMyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
