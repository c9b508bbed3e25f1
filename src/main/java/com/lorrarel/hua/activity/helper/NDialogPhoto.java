package com.lorrarel.hua.activity.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrarel.hua.activity.R;

/**
 * A dialog showing one picture, a message and a countdown. Tapping the picture reports BUTTON_LEFT
 * to the listener and closes the dialog.
 */
public class NDialogPhoto extends Dialog {
	public static final int BUTTON_LEFT = 0;
	private TextView tvTitle = null;
	private NImageViewEx imageView = null;
	private TextView tvMsg;
	private TextView tvtime;
	private LinearLayout llView = null;
	private OnClickListener nLOnClickListener = null;
	private int FLAG_DISMISS = 1;
	private boolean showing = true;
	/**
	 * Countdown value shown in tvtime. It starts at 6 and is set back to 6 when Countdown finishes.
	 */
	int secondsLeft = 6;

	public NDialogPhoto(Context context) {
		super(context, R.style.custom_dialog_photo);

		setContentView(R.layout.way_dialog_photo);
		this.context = context;
		init();
		// The countdown starts when the dialog is constructed, not when show() is called, so it
		// ticks even before the dialog is visible.
		new Thread(new Countdown()).start();

	}

	public NDialogPhoto(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.way_dialog_photo);
		this.context = context;
		init();
		new Thread(new Countdown()).start();

	}

	/**
	 * The caller's view becomes the content. init() is not run and no countdown thread starts, so
	 * the fields init() fills stay null.
	 */
	public NDialogPhoto(Context context, View view) {
		super(context, R.style.custom_dialog_photo);
		setContentView(view);
		this.context = context;

	}

	@Override
	public void setTitle(CharSequence title) {
		tvTitle.setText(title);
	}

	/**
	 * disable the title entirely
	 */
	public void disableTitle() {
		tvTitle.setVisibility(View.GONE);
		findViewById(R.id.way_dialog_title_divider).setVisibility(View.INVISIBLE);
	}

	/**
	 * show or hide the title divider
	 * 
	 * @param s
	 */
	public void showDivider(boolean s) {
		findViewById(R.id.way_dialog_title_divider).setVisibility(s ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Show the title and its divider;
	 */
	public void enableTitle() {
		tvTitle.setVisibility(View.VISIBLE);
		findViewById(R.id.way_dialog_title_divider).setVisibility(View.VISIBLE);
	}

	/**
	 * set the title of the dialog including the title size;
	 * 
	 * @param title
	 * @param size
	 */
	public void setTitle(CharSequence title, int size, int layout) {
		// size is a dimension resource id read in pixels, and -1 keeps the current size. layout 0,
		// 1 and 2 mean left, center and right; any other value keeps the current gravity.
		if (size != -1)
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(size));
		if (layout == 0) {
			tvTitle.setGravity(Gravity.LEFT);
		} else if (layout == 1) {
			tvTitle.setGravity(Gravity.CENTER);
		} else if (layout == 2) {
			tvTitle.setGravity(Gravity.RIGHT);
		}
		setTitle(title);

	}

	/**
	 * set the title of the dialog including the title size;
	 * 
	 * @param title
	 * @param size
	 */
	public void setTitle(CharSequence title, int size, int layout, int color) {
		if (size != -1)
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(size));
		tvTitle.setTextColor(color);
		if (layout == 0) {
			tvTitle.setGravity(Gravity.LEFT);
		} else if (layout == 1) {
			tvTitle.setGravity(Gravity.CENTER);
		} else if (layout == 2) {
			tvTitle.setGravity(Gravity.RIGHT);
		}
		setTitle(title);

	}

	/**
	 * Unlike setTitle(CharSequence), this also makes the title and its divider visible.
	 */
	@Override
	public void setTitle(int titleId) {
		tvTitle.setText(titleId);
		enableTitle();
	}

	/**
	 * add the view to the view group
	 * 
	 * @param view
	 * @param params
	 */
	public void addContentView(View view, android.view.ViewGroup.LayoutParams params) {
		llView.addView(view, params);
	}

	/**
	 * add the view to the view group
	 * 
	 * @param view
	 */
	public void addContentView(View view) {
		// Replaces any earlier content. The width fills the parent and the height wraps the view.
		android.view.ViewGroup.LayoutParams p = new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		llView.removeAllViews();
		llView.addView(view, p);
	}

	/**
	 * add the view to the view group with width and height
	 * 
	 * @param view
	 * @param w
	 * @param h
	 */
	public void addContentView(View view, int w, int h) {
		android.view.ViewGroup.LayoutParams p = new android.view.ViewGroup.LayoutParams(w, h);
		llView.removeAllViews();
		llView.addView(view, p);
	}

	/**
	 * initial all the views;
	 */
	private void init() {
		tvTitle = (TextView) findViewById(R.id.way_dialog_photo_title_txt);
		tvMsg = (TextView) findViewById(R.id.way_dialog_photo_content_msg);
		imageView = (NImageViewEx) findViewById(R.id.way_dialog_photo_imageView);
		tvtime = (TextView) findViewById(R.id.way_dialog_photo_title_time);
		llView = (LinearLayout) findViewById(R.id.way_dialog_photo_contentview);
		imageView.setOnClickListener(onClickListener);
	}

	/**
	 * does nothing
	 * 
	 * @param view
	 */
	public void setView(View view) {
	}

	/**
	 * Set the picture and the listener called when it is clicked.
	 * 
	 * @param value
	 * @param listener
	 */
	public void setbitmap(Bitmap value, OnClickListener listener) {
		// A null picture falls back to the card_temp drawable.
		if (value != null)
			imageView.setImageBitmapWidthAjust(value);
		else
			imageView.setImageResourceWidthAjust(R.drawable.card_temp);
		nLOnClickListener = listener;
	}

	/**
	 * set the message of the message area
	 * 
	 * @param msg
	 */
	public void setMessage(String msg) {
		tvMsg.setText(msg);
	}

	/**
	 * set the message of the message area
	 * 
	 * @param msg
	 */
	public void setMessage(Spanned msg, int size, int layout) {
		if (size != -1)
			tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(size));
		if (layout == 0) {
			tvMsg.setGravity(Gravity.LEFT);
		} else if (layout == 1) {
			tvMsg.setGravity(Gravity.CENTER);
		} else if (layout == 2) {
			tvMsg.setGravity(Gravity.RIGHT);
		}
		tvMsg.setText(msg);
	}

	public void setMessage(String msg, int size, int layout) {
		if (size != -1)
			tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(size));
		if (layout == 0) {
			tvMsg.setGravity(Gravity.LEFT);
		} else if (layout == 1) {
			tvMsg.setGravity(Gravity.CENTER);
		} else if (layout == 2) {
			tvMsg.setGravity(Gravity.RIGHT);
		}
		tvMsg.setText(msg);
	}

	public void setMessage(String msg, int size, int layout, int color) {
		if (size != -1)
			tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(size));
		tvMsg.setTextColor(color);
		if (layout == 0) {
			tvMsg.setGravity(Gravity.LEFT);
		} else if (layout == 1) {
			tvMsg.setGravity(Gravity.CENTER);
		} else if (layout == 2) {
			tvMsg.setGravity(Gravity.RIGHT);
		}
		tvMsg.setText(msg);
	}

	/**
	 * set the message of the message area
	 * 
	 * @param msg
	 */
	public void setMessage(CharSequence msg) {
		tvMsg.setText(msg);
	}

	/**
	 * set the message of the message area
	 * 
	 * @param msgId
	 */
	public void setMessage(int msgId) {
		tvMsg.setText(msgId);
	}

	/**
	 * set the message of the message area
	 * 
	 * @param msgId
	 */
	public void setMessage(int msgId, int size, int layout) {
		if (size != -1)
			tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(size));
		if (layout == 0) {
			tvMsg.setGravity(Gravity.LEFT);
		} else if (layout == 1) {
			tvMsg.setGravity(Gravity.CENTER);
		} else if (layout == 2) {
			tvMsg.setGravity(Gravity.RIGHT);
		}
		tvMsg.setText(msgId);
	}

	/**
	 * delay the dismiss;
	 * 
	 * @param time
	 */
	public void delayDismiss(long time) {
		// Blocks the calling thread for the whole delay. On the UI thread the interface freezes
		// until dismiss.
		SystemClock.sleep(time);
		dismiss();
	}

	public static interface OnClickListener {
		public void onClick(View v, int item);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the picture uses this listener. The caller's listener runs before the dialog is
			// dismissed.
			if (v.getId() == R.id.way_dialog_photo_imageView) {
				if (nLOnClickListener != null) {
					nLOnClickListener.onClick(v, BUTTON_LEFT);
				}
				dismiss();
			}
		}
	};

	@Override
	public void show() {
		super.show();
		// Starts the auto-dismiss timer once the dialog is on screen. A thread starts only once, so
		// a dialog shown again after dismiss runs the timer on a new thread.
		showing = true;
		(mThread.getState() == Thread.State.NEW ? mThread : new Thread(mThread)).start();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing showing ends mThread's loop after its current sleep.
		showing = false;
	}

	private Context context;

	/**
	 * Counts secondsLeft down once a second and posts each value to tvtime through mHandler,
	 * because views may only be changed on the thread that created them. Starting from 6, it shows
	 * 5 down to 0 over about six seconds.
	 */
	class Countdown implements Runnable {
		@Override
		public void run() {
			while (secondsLeft > 0) {
				secondsLeft--;
				mHandler.post(new Runnable() {
					public void run() {
						tvtime.setText(secondsLeft + "");
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
			mHandler.post(new Runnable() {
				public void run() {
					tvtime.setText("0");
				}
			});
			secondsLeft = 6;
		}
	}

	/**
	 * While showing holds, sends FLAG_DISMISS every 6000 ms, so the dialog closes about six seconds
	 * after show, in step with the countdown.
	 */
	private Thread mThread = new Thread() {
		@Override
		public void run() {
			super.run();
			while (showing) {
				try {
					sleep(6000);
					Message msg = mHandler.obtainMessage();
					msg.what = FLAG_DISMISS;
					mHandler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	};
	/**
	 * Created with no Looper argument, so it binds to the thread constructing the dialog, and
	 * dismiss runs there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == FLAG_DISMISS) {
				dismiss();
			}
		}
	};

}
