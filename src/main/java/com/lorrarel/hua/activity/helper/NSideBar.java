/*
 * Vertical A–Z index. onMeasure asks for 24dp plus padding in width, and onDraw splits the padded
 * height into 26 equal cells. Touch down or move maps the finger's y to a cell, highlights it and
 * jumps the attached ListView. The jump works only after setListView, and only when the list's
 * adapter, or the adapter inside a header wrapper, is an NCityListAdapter.
 */
package com.lorrarel.hua.activity.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 城市列表右侧的字母索引条: draws A-Z top to bottom; touching a letter moves the ListView to the
 * first row of that letter (NCityListAdapter.getPositionForSection). Letters with no row do nothing.
 */
public class NSideBar extends View {
	private static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	private ListView mListView;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;
	/** 当前按着的字母, -1 为没按 */
	private int mTouched = -1;

	public NSideBar(Context context) {
		this(context, null);
	}

	public NSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		mPaint.setColor(0xFF666666);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize keeps the 24dp width unless the parent's spec forces another size.
		int w = resolveSize((int) (24 * mDensity) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (h <= 0)
			return;
		if (mTouched >= 0)
			canvas.drawColor(0x33000000);
		float cell = (float) h / LETTERS.length;
		// Letters take 80% of a cell, capped at 14dp, so a tall bar doesn't get oversized text.
		float size = Math.min(cell * 0.8f, 14 * mDensity);
		mPaint.setTextSize(size);
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mTouched ? Color.BLACK : 0xFF666666);
			// Adding a third of the text size lowers the baseline so the glyph looks centred in
			// its cell.
			float y = getPaddingTop() + cell * i + cell / 2 + size / 3;
			canvas.drawText(String.valueOf(LETTERS[i]), x, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int h = getHeight() - getPaddingTop() - getPaddingBottom();
			if (h > 0) {
				// y is scaled to 26 cells and clamped, so drags above or below the bar still pick
				// A or Z. On a 520px bar, y=100 gives (100*26)/520 = 5, which is F.
				int i = (int) ((event.getY() - getPaddingTop()) * LETTERS.length / h);
				i = Math.max(0, Math.min(LETTERS.length - 1, i));
				// select runs only when the cell changes, so moving within one letter doesn't
				// reposition the list again.
				if (i != mTouched) {
					mTouched = i;
					select(LETTERS[i]);
					invalidate();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouched = -1;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** 跳到该字母的第一行 */
	private void select(char c) {
		if (mListView == null)
			return;
		ListAdapter adapter = mListView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		if (!(adapter instanceof NCityListAdapter))
			return;
		int pos = ((NCityListAdapter) adapter).getPositionForSection(c);
		if (pos >= 0)
			mListView.setSelection(pos + mListView.getHeaderViewsCount());
	}
}
