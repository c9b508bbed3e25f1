/*
 * Draws a row of dots for a ViewFlow. It sizes itself from the flow's dot count, redraws at the
 * new position on each switch, and restarts the fade timer on every switch or scroll when fading
 * is on. ViewFlow drives it through setViewFlow, onSwitched and onScrolled; mLastCount, recorded
 * while measuring, lets a switch request a new layout only when the count changed.
 */
package com.lorrarel.hua.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorrarel.hua.activity.R;

/**
 * ViewFlow 的圆点指示器: one circle per item (ViewFlow.getViewsCount()), the current one
 * (position % count) drawn with the active colour and radius. With fadeOut set it hides itself
 * that many ms after the last switch or scroll.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	public static final int STYLE_STROKE = 0;
	public static final int STYLE_FILL = 1;
	/** fadeOut="true" 时的淡出延时 */
	private static final int DEFAULT_FADE_OUT = 1500;

	private float mRadius;
	private float mActiveRadius;
	private float mCircleSeparation;
	private boolean mCentered;
	/**
	 * 0 means never fade; a positive value is the delay in ms before hiding.
	 */
	private int mFadeOut;
	private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private ViewFlow mViewFlow;
	private int mPosition = 0;
	/**
	 * -1 before the first measure, and getCount never returns a negative value, so the first
	 * switch always requests layout.
	 */
	private int mLastCount = -1;

	private final Runnable mFadeRunnable = new Runnable() {
		@Override
		public void run() {
			// Only alpha animates to 0, so the view keeps its space in the layout; show() restores
			// alpha.
			animate().alpha(0f).setDuration(300);
		}
	};

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		int activeColor = a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF);
		int inactiveColor = a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0xFF999999);
		mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * density);
		mActiveRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, mRadius);
		// The default separation is centre to centre: e.g. density 2 gives radius 8px and
		// separation 2*8+8 = 24px, leaving an 8px gap (one radius) between dot edges.
		mCircleSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation,
				2 * Math.max(mRadius, mActiveRadius) + mRadius);
		mCentered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
		// 整数为毫秒; true 读出来是 -1, 用默认延时
		mFadeOut = a.getInt(R.styleable.CircleFlowIndicator_fadeOut, 0);
		if (mFadeOut < 0)
			mFadeOut = DEFAULT_FADE_OUT;
		int activeType = a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL);
		int inactiveType = a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE);
		a.recycle();
		setPaint(mActivePaint, activeColor, activeType);
		setPaint(mInactivePaint, inactiveColor, inactiveType);
	}

	private static void setPaint(Paint p, int color, int type) {
		p.setColor(color);
		p.setStyle(type == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
		// The 1.5px stroke width only shows in STROKE style.
		p.setStrokeWidth(1.5f);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		// Layout is requested because the measured width depends on the new flow's count.
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		mPosition = position;
		if (getCount() != mLastCount)
			requestLayout();
		show();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		show();
	}

	/** 有 fadeOut 时: 显示, 过一会再淡出 */
	private void show() {
		if (mFadeOut <= 0)
			return;
		// Cancels both the pending fade and a fade already running before resetting alpha, so
		// repeated scrolls keep the dots visible.
		removeCallbacks(mFadeRunnable);
		animate().cancel();
		setAlpha(1f);
		postDelayed(mFadeRunnable, mFadeOut);
	}

	private int getCount() {
		return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		mLastCount = count;
		float big = Math.max(mRadius, mActiveRadius);
		int w = getPaddingLeft() + getPaddingRight()
				+ (count > 0 ? (int) Math.ceil(2 * big + (count - 1) * mCircleSeparation) + 2 : 0);
		int h = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * big) + 2;
		// resolveSize lets an exact or smaller parent size override the wanted size.
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count <= 0)
			return;
		float big = Math.max(mRadius, mActiveRadius);
		float total = 2 * big + (count - 1) * mCircleSeparation;
		// Starts one pixel in, matching the slack added in onMeasure.
		float left = getPaddingLeft() + 1;
		if (mCentered)
			left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// Wraps positions from a looping adapter as well as negative values: position 7 with 3
		// dots gives 1, and -1 gives 2.
		int active = ((mPosition % count) + count) % count;
		for (int i = 0; i < count; i++) {
			float cx = left + big + i * mCircleSeparation;
			if (i == active)
				canvas.drawCircle(cx, cy, mActiveRadius, mActivePaint);
			else
				canvas.drawCircle(cx, cy, mRadius, mInactivePaint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops a pending fade so it doesn't fire after the view has left the window.
		removeCallbacks(mFadeRunnable);
	}
}
