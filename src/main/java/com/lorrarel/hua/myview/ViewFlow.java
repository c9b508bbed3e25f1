/*
 * Keeps a window of adapter views, the selection plus up to mSideBuffer on each side, as
 * consecutive full-width children, and scrolls so the selected child fills the view. fill rebuilds
 * that window around a position, keeping views still in range and handing the rest back to the
 * adapter as convertViews; mFirstPosition and mCurrentBufferIndex map adapter positions to child
 * slots. Drags, the auto-flow timer and setSelection change the selection through fill. moveBy
 * then animates from the old page via mScrollRunnable on the main-thread handler, and
 * notifySwitched tells the indicator and the listener.
 */
package com.lorrarel.hua.myview;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.lorrarel.hua.activity.R;

/**
 * 横向翻页的 AdapterView (广告轮播). Each adapter view is shown full size, side by side; a fling
 * moves one page, and the auto-flow timer moves to the next page every timeSpan ms. Views for
 * positions selection-sideBuffer .. selection+sideBuffer are kept, the others are recycled.
 * The selection changes at once; the scroll only animates the move.
 */
public class ViewFlow extends AdapterView<Adapter> {
	/**
	 * Converted to px/s in init; a release faster than this moves one page whatever the drag
	 * distance.
	 */
	private static final int SNAP_VELOCITY = 500; // dp/s
	private static final int SCROLL_DURATION = 400; // ms
	private static final int FRAME_TIME = 16; // ms
	/** 没有实际数量时, 指示器最多画的点数 */
	private static final int MAX_INDICATOR_COUNT = 10;

	private Adapter mAdapter;
	private DataSetObserver mDataObserver;
	/** 已加载的视图 (位置 mFirstPosition 起) */
	private final LinkedList<View> mLoadedViews = new LinkedList<View>();
	/** 回收的视图, 作 convertView 再用 */
	private final LinkedList<View> mRecycledViews = new LinkedList<View>();
	/**
	 * Adapter position of the first loaded view; while the adapter is non-empty, fill keeps
	 * mCurrentAdapterIndex == mFirstPosition + mCurrentBufferIndex.
	 */
	private int mFirstPosition = 0;
	private int mCurrentAdapterIndex = 0;
	/**
	 * Index of the selected view in mLoadedViews and among the children, so scrollX = index *
	 * width shows it.
	 */
	private int mCurrentBufferIndex = 0;
	private int mSideBuffer = 2;
	/** 实际图片数 (循环适配器报 Integer.MAX_VALUE), 给指示器用 */
	private int mRealCount = 0;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private float mDownX, mDownY, mLastMotionX;
	private boolean mDragging = false;
	private int mTouchSlop, mMaxVelocity, mSnapVelocity;

	private FlowIndicator mIndicator;
	private ViewSwitchListener mViewSwitchListener;

	// 自动播放
	private long mTimeSpan = 3000;
	/**
	 * Stays true across detach, so onAttachedToWindow and endDrag know to reschedule the timer.
	 */
	private boolean mAutoFlow = false;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mAutoFlowRunnable = new Runnable() {
		@Override
		public void run() {
			// Moves forward with animation until the last item, then jumps back to 0 without
			// scrolling, e.g. with 4 items at index 3 it calls setSelection(0). With one item or
			// none it does nothing but still reschedules.
			if (mAdapter != null && mAdapter.getCount() > 1) {
				if (mCurrentAdapterIndex < mAdapter.getCount() - 1)
					moveBy(1);
				else
					setSelection(0);
			}
			if (mAutoFlow)
				mHandler.postDelayed(this, mTimeSpan);
		}
	};

	public ViewFlow(Context context) {
		super(context);
		init(context);
	}

	public ViewFlow(Context context, int sideBuffer) {
		super(context);
		mSideBuffer = Math.max(0, sideBuffer);
		init(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		mSideBuffer = Math.max(0, a.getInt(R.styleable.ViewFlow_sidebuffer, 2));
		a.recycle();
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		ViewConfiguration conf = ViewConfiguration.get(context);
		mTouchSlop = conf.getScaledTouchSlop();
		mMaxVelocity = conf.getScaledMaximumFlingVelocity();
		mSnapVelocity = (int) (SNAP_VELOCITY * context.getResources().getDisplayMetrics().density);
	}

	public interface ViewSwitchListener {
		/** 切换到 position 后调用 */
		void onSwitched(View view, int position);
	}

	public void setOnViewSwitchListener(ViewSwitchListener l) {
		mViewSwitchListener = l;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		if (mIndicator != null) {
			mIndicator.setViewFlow(this);
			mIndicator.onSwitched(getSelectedView(), mCurrentAdapterIndex);
		}
	}

	public FlowIndicator getFlowIndicator() {
		return mIndicator;
	}

	public void setTimeSpan(long timeSpan) {
		// The span is at least 1 ms. An already posted tick keeps its old delay; the new span
		// applies from the next post.
		mTimeSpan = Math.max(1, timeSpan);
	}

	public long getTimeSpan() {
		return mTimeSpan;
	}

	/** 两边各保留的视图数; 调用处传的是实际图片数, 也记作指示器的点数 */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = Math.max(0, sideBuffer);
		// This also overwrites the indicator's dot count, so 0 falls back to the adapter count in
		// getViewsCount; e.g. 5 keeps up to 11 views loaded.
		mRealCount = mSideBuffer;
		// Refills around the current item so the new window size applies now, and re-binds the
		// indicator so it measures again.
		if (mAdapter != null)
			fill(mCurrentAdapterIndex);
		if (mIndicator != null)
			mIndicator.setViewFlow(this);
	}

	public int getmSideBuffer() {
		return mSideBuffer;
	}

	/** 指示器的点数: 实际图片数, 没有就用适配器的数量 (有上限) */
	public int getViewsCount() {
		if (mRealCount > 0)
			return mRealCount;
		return mAdapter == null ? 0 : Math.min(mAdapter.getCount(), MAX_INDICATOR_COUNT);
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		mHandler.removeCallbacks(mAutoFlowRunnable);
		mHandler.postDelayed(mAutoFlowRunnable, mTimeSpan);
	}

	public void stopAutoFlowTimer() {
		mAutoFlow = false;
		mHandler.removeCallbacks(mAutoFlowRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoFlow)
			startAutoFlowTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mAutoFlowRunnable);
		// 滚动直接到位
		mHandler.removeCallbacks(mScrollRunnable);
		mScroller.abortAnimation();
		// Lands on the page that is already selected, since moveBy changed the selection before
		// the animation began.
		scrollTo(mCurrentBufferIndex * getWidth(), 0);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Old views are dropped rather than recycled, so the new adapter never receives views
		// built by the old one as convertViews.
		if (mAdapter != null && mDataObserver != null)
			mAdapter.unregisterDataSetObserver(mDataObserver);
		mAdapter = adapter;
		mRecycledViews.clear();
		mLoadedViews.clear();
		removeAllViewsInLayout();
		if (mAdapter != null) {
			mDataObserver = new DataSetObserver() {
				@Override
				public void onChanged() {
					// 数据变了, 视图全部重取
					mRecycledViews.addAll(mLoadedViews);
					// Because mLoadedViews is emptied first, fill keeps none of the views and
					// rebuilds every visible one from recycled views. The selection is clamped if
					// the data shrank, and no switch is reported.
					mLoadedViews.clear();
					fill(mCurrentAdapterIndex);
				}

				@Override
				public void onInvalidated() {
					onChanged();
				}
			};
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		if (mCurrentBufferIndex >= 0 && mCurrentBufferIndex < mLoadedViews.size())
			return mLoadedViews.get(mCurrentBufferIndex);
		return null;
	}

	@Override
	public int getSelectedItemPosition() {
		return mAdapter == null || mAdapter.getCount() == 0 ? INVALID_POSITION : mCurrentAdapterIndex;
	}

	@Override
	public long getSelectedItemId() {
		int pos = getSelectedItemPosition();
		return pos == INVALID_POSITION ? INVALID_ROW_ID : mAdapter.getItemId(pos);
	}

	/** 直接跳到 position, 不滚动 */
	@Override
	public void setSelection(int position) {
		mScroller.forceFinished(true);
		fill(position);
		// Before the first layout the width is 0, so this scrolls to 0; onLayout sets the real
		// offset later, since the scroller is finished.
		scrollTo(mCurrentBufferIndex * getWidth(), 0);
		notifySwitched();
	}

	/** 加载 position 两边的视图, position 成为当前项 */
	private void fill(int position) {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		List<View> old = new ArrayList<View>(mLoadedViews);
		int oldFirst = mFirstPosition;
		mLoadedViews.clear();
		// All children are removed and re-added in position order, so child index equals buffer
		// index, which onLayout and the scroll math rely on.
		removeAllViewsInLayout();
		if (count <= 0) {
			mRecycledViews.addAll(old);
			mFirstPosition = mCurrentAdapterIndex = mCurrentBufferIndex = 0;
			requestLayout();
			return;
		}
		position = Math.max(0, Math.min(count - 1, position));
		// long arithmetic keeps position + mSideBuffer from overflowing with a looping adapter
		// near Integer.MAX_VALUE.
		int first = (int) Math.max(0L, (long) position - mSideBuffer);
		int last = (int) Math.min(count - 1L, (long) position + mSideBuffer);
		// 还在范围内的留着, 其余回收
		View[] views = new View[last - first + 1];
		// e.g. 10 items, buffer 2, old window 3..7 and fill(6): the new window is 4..8, the views
		// for 4..7 move to slots 0..3, the view for 3 is recycled, and the view for 8 is fetched
		// with a recycled convertView.
		for (int i = 0; i < old.size(); i++) {
			int p = oldFirst + i;
			if (p >= first && p <= last)
				views[p - first] = old.get(i);
			else
				mRecycledViews.add(old.get(i));
		}
		for (int p = first; p <= last; p++) {
			View v = views[p - first];
			if (v == null)
				v = mAdapter.getView(p, mRecycledViews.poll(), this);
			mLoadedViews.add(v);
			LayoutParams lp = v.getLayoutParams();
			if (lp == null)
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addViewInLayout(v, -1, lp, true);
		}
		mFirstPosition = first;
		mCurrentAdapterIndex = position;
		mCurrentBufferIndex = position - first;
		requestLayout();
		invalidate();
	}

	/** 移动 delta 页: 选中项马上变, 画面从原位置滚过去 */
	private void moveBy(int delta) {
		if (mAdapter == null || mAdapter.getCount() == 0)
			return;
		int w = getWidth();
		// How far the user has dragged from the current page, kept so the animation starts where
		// the finger left it.
		int offset = getScrollX() - mCurrentBufferIndex * w;
		long target = Math.max(0L, Math.min(mAdapter.getCount() - 1L, (long) mCurrentAdapterIndex + delta));
		delta = (int) (target - mCurrentAdapterIndex);
		if (delta != 0) {
			fill((int) target);
			notifySwitched();
		}
		mScroller.forceFinished(true);
		// With zero width (not yet laid out) no animation runs; onLayout places the scroll
		// instead.
		if (w > 0) {
			// After fill the old page sits delta slots before the new current one, e.g. 10 items,
			// buffer 2, width 1000, current 2 at scrollX 2300 and delta 1: new first is 1, buffer
			// index 2, from = 1*1000 + 300 = 1300, to = 2000, so the remaining 700px animate with
			// no jump.
			int from = (mCurrentBufferIndex - delta) * w + offset;
			int to = mCurrentBufferIndex * w;
			scrollTo(from, 0);
			mScroller.startScroll(from, 0, to - from, 0, SCROLL_DURATION);
			mHandler.removeCallbacks(mScrollRunnable);
			mHandler.post(mScrollRunnable);
		}
	}

	private void notifySwitched() {
		View v = getSelectedView();
		if (mIndicator != null)
			mIndicator.onSwitched(v, mCurrentAdapterIndex);
		if (mViewSwitchListener != null)
			mViewSwitchListener.onSwitched(v, mCurrentAdapterIndex);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An exact height is forced on every child; otherwise each child measures against its
			// own layout height.
			int childHeightSpec = heightMode == MeasureSpec.EXACTLY
					? MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
					: getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height);
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height;
		if (heightMode == MeasureSpec.EXACTLY)
			height = heightSize;
		else if (heightMode == MeasureSpec.AT_MOST)
			height = Math.min(maxHeight, heightSize);
		else
			height = maxHeight;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + w, child.getMeasuredHeight());
			left += w;
		}
		// Skipped while animating or dragging so a layout pass doesn't cut the motion short; when
		// idle it re-snaps the scroll after a width change.
		if (mScroller.isFinished() && !mDragging)
			scrollTo(mCurrentBufferIndex * w, 0);
	}

	/** 滚动动画: 每帧走一步 (用自己的 Handler, 不依赖绘制) */
	private final Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset turns false once the scroll ends or is force-finished, which
			// stops the loop.
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				mHandler.postDelayed(this, FRAME_TIME);
			}
		}
	};

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null)
			mIndicator.onScrolled(h, v, oldh, oldv);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = ev.getX();
			mDownY = ev.getY();
			mDragging = !mScroller.isFinished();
			if (mDragging)
				startDrag();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			// Takes over only after a move beyond the touch slop that is more horizontal than
			// vertical, leaving taps and vertical swipes to children and parents.
			if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				mLastMotionX = ev.getX();
				startDrag();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0)
			return false;
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = x;
			mDownY = ev.getY();
			if (!mScroller.isFinished())
				startDrag();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(x - mDownX) > mTouchSlop)
				startDrag();
			if (mDragging) {
				int dx = (int) (mLastMotionX - x);
				mLastMotionX = x;
				// The drag is clamped to the loaded children, so it can't pass the first or last
				// loaded view.
				int max = (getChildCount() - 1) * getWidth();
				int newX = Math.max(0, Math.min(max, getScrollX() + dx));
				scrollTo(newX, 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
				float velocity = mVelocityTracker.getXVelocity();
				int w = Math.max(1, getWidth());
				int delta;
				// A positive x velocity (finger moving right) goes back a page. A slow release
				// rounds the drag offset: width 1000 and offset 600 gives 1, while offset 400
				// gives 0 and snaps back.
				if (velocity > mSnapVelocity)
					delta = -1;
				else if (velocity < -mSnapVelocity)
					delta = 1;
				else
					delta = Math.round((float) (getScrollX() - mCurrentBufferIndex * w) / w);
				endDrag();
				moveBy(delta);
			} else {
				endDrag();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			moveBy(0);
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** 开始拖动: 停住滚动和自动播放, 父视图不要拦截 */
	private void startDrag() {
		mDragging = true;
		mScroller.forceFinished(true);
		mHandler.removeCallbacks(mAutoFlowRunnable);
		ViewParent parent = getParent();
		if (parent != null)
			parent.requestDisallowInterceptTouchEvent(true);
	}

	private void endDrag() {
		mDragging = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
		if (mAutoFlow) {
			mHandler.removeCallbacks(mAutoFlowRunnable);
			mHandler.postDelayed(mAutoFlowRunnable, mTimeSpan);
		}
	}
}
