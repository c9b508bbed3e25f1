/*
 * Progress ring. setMax and setProgress keep progress within 0..max and redraw. onDraw fits a
 * square ring inside the padding, paints the full grey track, sweeps the orange arc from
 * startAngle in proportion to progress, and centres the integer percentage.
 */
package com.lorrarel.hua.activity.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条: a grey ring with the done part drawn from startAngle clockwise, and the percentage
 * in the middle.
 */
public class NCircleProgressBar extends View {
	/** 起始角度 (度, 0 为三点钟方向, 270 为十二点) */
	public float startAngle = 270f;

	private int mMax = 100;
	private int mProgress = 0;
	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public NCircleProgressBar(Context context) {
		this(context, null);
	}

	public NCircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mTextPaint.setColor(0xFF666666);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setMax(int max) {
		// A negative max becomes 0, and progress is pulled down so it never exceeds the new max.
		mMax = Math.max(0, max);
		if (mProgress > mMax)
			mProgress = mMax;
		invalidate();
	}

	public int getMax() {
		return mMax;
	}

	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(mMax, progress));
		invalidate();
	}

	public int getProgress() {
		return mProgress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float size = Math.min(w, h);
		if (size <= 0)
			return;
		// The stroke is a twelfth of the ring size, but at least 2px. For a 120px square that is
		// 10px, which gives a radius of (120-10)/2 = 55, so the stroke stays inside the view.
		float stroke = Math.max(2f, size / 12);
		float cx = getPaddingLeft() + w / 2;
		float cy = getPaddingTop() + h / 2;
		float r = (size - stroke) / 2;
		mRect.set(cx - r, cy - r, cx + r, cy + r);
		mRingPaint.setStrokeWidth(stroke);
		// 底环
		mRingPaint.setColor(0x66CCCCCC);
		canvas.drawOval(mRect, mRingPaint);
		// 进度
		float sweep = mMax > 0 ? 360f * mProgress / mMax : 0f;
		mRingPaint.setColor(0xFFFF6600);
		canvas.drawArc(mRect, startAngle, sweep, false, mRingPaint);
		// 百分比
		int percent = mMax > 0 ? (int) (100L * mProgress / mMax) : 0;
		mTextPaint.setTextSize(size / 4);
		canvas.drawText(percent + "%", cx, cy + size / 12, mTextPaint);
	}
}
