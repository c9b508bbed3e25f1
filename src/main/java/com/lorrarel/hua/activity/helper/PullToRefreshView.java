/*
 * Pull-to-refresh container: a vertical LinearLayout whose own header and footer sit around the
 * wrapped list, one of them growing as the finger drags. onInterceptTouchEvent takes a gesture
 * only when it moves past the touch slop toward an edge the list cannot scroll further;
 * onTouchEvent then calls pull on each move and release on lift. release starts a refresh when the
 * pull reached mRefreshDist and a listener is set, and new pulls are refused until the matching
 * on*RefreshComplete clears the refreshing flag.
 */
package com.lorrarel.hua.activity.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrarel.hua.activity.R;

/**
 * 下拉刷新/上拉加载. Wraps one ListView or GridView declared as its child in XML: a header
 * (header_refresh_layout) is added above it and a footer (footer_refresh_layout) below, both hidden.
 * Pulling down while the list is at its top shows the header, pulling up at its end the footer;
 * releasing past REFRESH_DIST calls the listener, which must call on*RefreshComplete() when done.
 */
public class PullToRefreshView extends LinearLayout {
	private static final int PULL_NONE = 0;
	private static final int PULL_HEADER = 1;
	private static final int PULL_FOOTER = 2;
	/** 触发刷新的拉动距离 (dp) */
	private static final int REFRESH_DIST = 40;

	private View mHeaderView;
	private View mFooterView;
	private TextView mHeaderText;
	private TextView mFooterText;
	private int mRefreshDist;
	private int mTouchSlop;

	private float mDownY;
	/** 当前拉动方向 */
	private int mPull = PULL_NONE;
	/** 当前拉出的高度 */
	private int mPullOffset = 0;
	private boolean mHeaderRefreshing = false;
	private boolean mFooterRefreshing = false;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// 40dp converted to pixels with rounding. At density 2 this is 80px of header, which takes
		// 160px of finger travel because pull halves the distance.
		mRefreshDist = (int) (REFRESH_DIST * context.getResources().getDisplayMetrics().density + 0.5f);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.header_refresh_layout, this, false);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.header_refresh_tv);
		mHeaderView.setVisibility(View.GONE);
		// The header goes in at index 0 and the footer after it, before any XML children arrive,
		// so later children pass through the override below and land between them.
		addView(mHeaderView, 0);
		mFooterView = inflater.inflate(R.layout.footer_refresh_layout, this, false);
		mFooterText = (TextView) mFooterView.findViewById(R.id.footer_refresh_tv);
		mFooterView.setVisibility(View.GONE);
		addView(mFooterView);
	}

	/** XML 子视图放在头尾之间; 高度 match_parent 的改成占满剩余空间, 头尾才看得见 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child != mHeaderView && child != mFooterView) {
			if (mFooterView != null && mFooterView.getParent() == this) {
				int footerIndex = indexOfChild(mFooterView);
				// A child appended with index -1, or one placed past the footer, goes just before
				// the footer.
				if (index < 0 || index > footerIndex)
					index = footerIndex;
			}
			// Index 0 would put a child above the header, so it moves to 1.
			if (index == 0 && mHeaderView != null && mHeaderView.getParent() == this)
				index = 1;
			// A match_parent height would take all the space and push the footer out of view.
			// Height 0 with weight 1 gives the list whatever the header and footer leave.
			if (params instanceof LinearLayout.LayoutParams && params.height == LayoutParams.MATCH_PARENT) {
				params.height = 0;
				((LinearLayout.LayoutParams) params).weight = 1;
			}
		}
		super.addView(child, index, params);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/** 下拉刷新结束, 收起头部 */
	public void onHeaderRefreshComplete() {
		mHeaderRefreshing = false;
		hide(mHeaderView, mHeaderText);
	}

	/** 上拉加载结束, 收起尾部 */
	public void onFooterRefreshComplete() {
		mFooterRefreshing = false;
		hide(mFooterView, mFooterText);
	}

	private void hide(View v, TextView tv) {
		tv.setText(R.string.pull_to_refresh);
		// The height goes back to wrap_content because pull set a fixed pixel height.
		v.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		v.setVisibility(View.GONE);
		v.requestLayout();
	}

	/** 被包着的列表 (第一个 AdapterView, 否则第一个普通子视图) */
	private View getTarget() {
		// An AdapterView child wins over any other child; the first plain child is the fallback.
		View other = null;
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v == mHeaderView || v == mFooterView)
				continue;
			if (v instanceof AdapterView)
				return v;
			if (other == null)
				other = v;
		}
		return other;
	}

	/** 列表能否再往 direction 方向滚动 (-1 向上, 1 向下); 空的或短的列表两头都不能 */
	private boolean canScroll(int direction) {
		View v = getTarget();
		if (v == null)
			return false;
		if (v instanceof AbsListView)
			return ((AbsListView) v).canScrollList(direction);
		return v.canScrollVertically(direction);
	}

	/** 按 dy 判断是否开始拉动 */
	private boolean startPull(float dy) {
		// No new pull starts while either refresh runs, so a refreshing header can't be dragged
		// again.
		if (mHeaderRefreshing || mFooterRefreshing)
			return false;
		// A positive dy means the finger moved down, and the header is pulled only when the list
		// is already at its top.
		if (dy > mTouchSlop && !canScroll(-1)) {
			mPull = PULL_HEADER;
			return true;
		}
		if (dy < -mTouchSlop && !canScroll(1)) {
			mPull = PULL_FOOTER;
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPull = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the gesture passes the slop it is taken from the list, and the first pull is
			// applied at once so the header doesn't lag one move event behind.
			if (mPull == PULL_NONE && startPull(ev.getY() - mDownY)) {
				pull(ev.getY() - mDownY);
				return true;
			}
			break;
		}
		return mPull != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPull = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (mPull == PULL_NONE)
				startPull(dy);
			if (mPull != PULL_NONE)
				pull(dy);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			release();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** 拉动中: 头/尾的高度跟着手指走 (一半距离) */
	private void pull(float dy) {
		View v;
		TextView tv;
		int offset;
		if (mPull == PULL_HEADER) {
			v = mHeaderView;
			tv = mHeaderText;
			// The offset is half the finger travel and never negative. Dragging 100px down shows a
			// 50px header; dragging back above the start point collapses it.
			offset = (int) Math.max(0, dy / 2);
		} else {
			v = mFooterView;
			tv = mFooterText;
			offset = (int) Math.max(0, -dy / 2);
		}
		mPullOffset = offset;
		tv.setText(offset >= mRefreshDist ? R.string.release_to_refresh : R.string.pull_to_refresh);
		v.getLayoutParams().height = offset;
		v.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
		v.requestLayout();
	}

	/** 松手: 超过距离就刷新, 否则收起 */
	private void release() {
		int pull = mPull;
		mPull = PULL_NONE;
		// A lift with no pull started, such as a tap, does nothing.
		if (pull == PULL_NONE)
			return;
		boolean refresh = mPullOffset >= mRefreshDist;
		mPullOffset = 0;
		if (pull == PULL_HEADER) {
			// Without a listener, a long pull just collapses, so neither side is left in the
			// refreshing state.
			if (refresh && mOnHeaderRefreshListener != null) {
				mHeaderRefreshing = true;
				showRefreshing(mHeaderView, mHeaderText);
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else {
				hide(mHeaderView, mHeaderText);
			}
		} else {
			if (refresh && mOnFooterRefreshListener != null) {
				mFooterRefreshing = true;
				showRefreshing(mFooterView, mFooterText);
				mOnFooterRefreshListener.onFooterRefresh(this);
			} else {
				hide(mFooterView, mFooterText);
			}
		}
	}

	private void showRefreshing(View v, TextView tv) {
		tv.setText(R.string.refreshing);
		v.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		v.setVisibility(View.VISIBLE);
		v.requestLayout();
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
