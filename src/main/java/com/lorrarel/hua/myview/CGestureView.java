/*
 * Gives a RelativeLayout a press effect: while a finger is down its padding grows in five steps so
 * the content shrinks inward, and on release, drag-away or cancel it grows back. onTouchEvent sets
 * isDown and posts message 100 to MyHandler, which steps count up or down and re-posts until count
 * passes 5 or drops below 0. The step size comes from the first onLayout, and the listener gets a
 * click only for a press released without moving over 10 px.
 */
package com.lorrarel.hua.myview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CGestureView extends RelativeLayout {
	/** 基础padding **/
	private int basePaddingLeft, basePaddingRight, basePaddingTop, basePaddingBottom;
	/** padding width **/
	private float PerWidth;
	/** padding height **/
	private float PerHeight;
	/** 记录上次触摸点的X坐标 **/
	private float mLastPosX;
	/** 记录上次触摸点的Y坐标 **/
	private float mLastPosY;
	/** 屏幕分成宽度 **/
	private int mSpaceWidth;
	/** 屏幕分成高度 **/
	private int mSpaceHeight;
	/** 屏幕分成count个部分 **/
	private static final int MaxCount = 5;
	/** 位置标记 **/
	private int count = 0;
	// 是否按下
	private boolean isDown = false;
	
	private OnGestureListener mListener;
	private MyHandler mHandler = new MyHandler();
	
	public CGestureView(Context context) {
		this(context, null);
	}
	
	public void setOnGestureListener(OnGestureListener mListener) {
		this.mListener = mListener;
	}

	public CGestureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The XML padding is captured once here because setPadding later changes what getPadding
		// returns; every animation step adds onto these base values.
		basePaddingBottom = this.getPaddingBottom();
		basePaddingLeft = this.getPaddingLeft();
		basePaddingRight = this.getPaddingRight();
		basePaddingTop = this.getPaddingTop();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Sizes are computed only while either is still 0, so later layouts with a new size keep
		// the first step size.
		if (mSpaceWidth == 0 || mSpaceHeight == 0) {
			mSpaceWidth = (r - l) - basePaddingLeft - basePaddingRight;
			mSpaceHeight = (b - t) - basePaddingTop - basePaddingBottom;
			// Each step adds inner size /40/5 per side; for an inner width of 400 px PerWidth is
			// 2.0, so at count 5 each side gains 10 px.
			System.out.println("mSpaceWidth:"+mSpaceWidth+"   mSpaceHeight:"+mSpaceHeight);
			// 宽度只计算左右
			PerWidth = mSpaceWidth / 40.0f / MaxCount;
			// 高度只计算上下
			PerHeight = mSpaceHeight / 40.0f / MaxCount;
			System.out.println("mSpaceWidth  perWidth:"+PerWidth);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			mLastPosX = event.getX();
			mLastPosY = event.getY();
			isDown = true;
			mHandler.sendMessage(Message.obtain(mHandler, 100));
			
			if (mListener != null) {
				mListener.viewChange(OnGestureListener.STATE_TO_ONE);
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (mListener != null && isDown) {
				mListener.viewChange(OnGestureListener.STATE_TO_THREE);
				mListener.click();
			}
			
			isDown = false;
			
			mHandler.sendMessage(Message.obtain(mHandler, 100));
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			// A parent took the gesture: the press ends as a drag-away does, without a click.
			if (mListener != null && isDown) {
				mListener.viewChange(OnGestureListener.STATE_TO_TWO);
			}
			isDown = false;
			mHandler.sendMessage(Message.obtain(mHandler, 100));
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			final float x = event.getX();
			final float y = event.getY();
			// A move over 10 px on either axis ends the press early: isDown goes false, the shrink
			// reverses, and the later ACTION_UP gives no click.
			if ((Math.abs(x-mLastPosX) > 10 || Math.abs(y-mLastPosY) > 10) && isDown) {
				isDown = false;
				mHandler.sendMessage(Message.obtain(mHandler, 100));
				if (mListener != null) {
					mListener.viewChange(OnGestureListener.STATE_TO_TWO);
				}
			}
		}
		}
		
		// Returning true for every action, ACTION_DOWN included, keeps the later MOVE, UP and
		// CANCEL events coming to this view.
		return true;
	}
	
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Dropping any pending message 100 keeps a single step chain alive, so a DOWN and UP
			// in quick succession don't run two chains at double speed.
			removeMessages(msg.what);
			
			if (isDown) {
				count++;
				// Counts 1 to 5 set padding and re-post; at count 6 nothing is set or posted, the
				// chain stops and the clamp below puts count back to 5.
				if (count <= 5) {
					setPadding(basePaddingLeft + (int)(PerWidth * count), basePaddingTop + (int)(PerHeight * count), 
							basePaddingRight + (int)(PerWidth * count), basePaddingBottom + (int)(PerHeight * count));
					sendMessage(Message.obtain(mHandler, 100));
				}
			} else {
				count--;
				// Down to zero the base padding is set again.
				if (count >= 0) {
					setPadding(basePaddingLeft + (int)(PerWidth * count), basePaddingTop + (int)(PerHeight * count), 
							basePaddingRight + (int)(PerWidth * count), basePaddingBottom + (int)(PerHeight * count));
					sendMessage(Message.obtain(mHandler, 100));
				}
			}
			if (count < 0) {
				count = 0;
			}
			if (count > 5) {
				count = 5;
			}
		}
	}
	
	/**
	 * This view sends only STATE_TO_ONE on press, STATE_TO_TWO on drag-away or cancel and
	 * STATE_TO_THREE on release.
	 */
	public interface OnGestureListener {
		public static final int STATE_TO_ONE = 0;
		public static final int STATE_TO_TWO = 1;
		public static final int STATE_TO_THREE = 2;
		public static final int STATE_TO_FOUR = 3;
		public static final int STATE_TO_FIVE = 4;
		public static final int STATE_TO_SIX = 5;
		public static final int STATE_TO_SEVEN = 6;
		public static final int STATE_TO_EIGHT = 7;
		
		public void viewChange(int state);
		public void click();
	}
}
