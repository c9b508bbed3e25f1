/*
 * Provides the same dialog as NDialog, with a title, message, content area and two optional
 * buttons, but built on the way_dialog layout. Every constructor sets that layout and calls init.
 * init wires both buttons to one listener, which reports BUTTON_LEFT or BUTTON_RIGHT to the stored
 * callback and then dismisses. This differs from NDialog in three ways: the sized setMessage
 * overloads always apply sizeId, setTitle(int) leaves title visibility alone, and the single-view
 * addContentView overloads append rather than replace.
 */
package com.lorrarel.hua.activity.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrarel.hua.activity.R;

public class NDialogCanScroll extends Dialog {
	private Button btRight = null;
	private Button btLeft = null;
	private TextView tvTitle = null;
	private TextView tvMsg = null;
	private LinearLayout llView = null;
	/**
	 * Per-button callbacks; null means a click only dismisses.
	 */
	private NDialogCanScroll.OnClickListener nLOnClickListener = null;
	private NDialogCanScroll.OnClickListener nROnClickListener = null;
	private Context context = null;

	public static final int BUTTON_LEFT = 0;
	public static final int BUTTON_RIGHT = 1;

	/**
	 * Identifies the button by id, runs its callback if one is set, then dismisses; other ids are
	 * ignored.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.way_dialog_bt_yes) {
				if (nROnClickListener != null) {
					nROnClickListener.onClick(v, BUTTON_RIGHT);
				}
				NDialogCanScroll.this.dismiss();
			} else if (v.getId() == R.id.way_dialog_bt_no) {
				if (nLOnClickListener != null) {
					nLOnClickListener.onClick(v, BUTTON_LEFT);
				}
				NDialogCanScroll.this.dismiss();
			}
		}
	};

	public interface OnClickListener {
		void onClick(View v, int button);
	}

	public NDialogCanScroll(Context context) {
		super(context, R.style.custom_dialog);
		// init relies on this layout already being set to find its views.
		setContentView(R.layout.way_dialog);
		this.context = context;
		init();
	}

	public NDialogCanScroll(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.way_dialog);
		this.context = context;
		init();
	}

	public NDialogCanScroll(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		setContentView(R.layout.way_dialog);
		this.context = context;
		init();
	}

	@Override
	public void setTitle(CharSequence title) {
		tvTitle.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		// Only sets the text; title visibility is left as the layout defines it.
		tvTitle.setText(titleId);
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		llView.addView(view, params);
	}

	/**
	 * Appends below any views already added, so repeated calls stack content rather than replace
	 * it.
	 */
	public void addContentView(View view) {
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llView.addView(view, p);
	}

	/**
	 * w and h are pixel sizes or MATCH_PARENT and WRAP_CONTENT; the view is appended as in the
	 * single-argument form.
	 */
	public void addContentView(View view, int w, int h) {
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(w, h);
		llView.addView(view, p);
	}

	private void init() {
		llView = (LinearLayout) findViewById(R.id.way_dialog_contentview);
		btRight = (Button) findViewById(R.id.way_dialog_bt_yes);
		btLeft = (Button) findViewById(R.id.way_dialog_bt_no);
		tvTitle = (TextView) findViewById(R.id.way_dialog_title_txt);
		tvMsg = (TextView) findViewById(R.id.way_dialog_content_msg);
		btLeft.setOnClickListener(onClickListener);
		btRight.setOnClickListener(onClickListener);
	}

	/**
	 * Shows the button's container and replaces any earlier callback for that button.
	 */
	public void enableRightButton(String txt, OnClickListener l) {
		findViewById(R.id.way_dialog_bt_yes_parent).setVisibility(
				View.VISIBLE);
		btRight.setText(txt);
		nROnClickListener = l;
	}

	public void enableLeftButton(String txt, OnClickListener l) {
		findViewById(R.id.way_dialog_bt_no_parent).setVisibility(
				View.VISIBLE);
		btLeft.setText(txt);
		nLOnClickListener = l;
	}

	public void enableLeftButton(int txtId, OnClickListener l) {
		findViewById(R.id.way_dialog_bt_no_parent).setVisibility(
				View.VISIBLE);
		btLeft.setText(txtId);
		nLOnClickListener = l;
	}

	public void enableRightButton(int txtId, OnClickListener l) {
		findViewById(R.id.way_dialog_bt_yes_parent).setVisibility(
				View.VISIBLE);
		btRight.setText(txtId);
		nROnClickListener = l;
	}

	/**
	 * Same effect as enableLeftButton with a resource id.
	 */
	public void enablLeftButton(int txtId, OnClickListener l) {
		findViewById(R.id.way_dialog_bt_no_parent).setVisibility(
				View.VISIBLE);
		btLeft.setText(txtId);
		nLOnClickListener = l;
	}

	public void setMessage(String msg) {
		tvMsg.setText(msg);
	}

	public void setMessage(Spanned msg, int sizeId, int layout) {
		// The dimension is read in pixels, so it is set in pixel units, as NDialog does.
		tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(sizeId));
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
	 * sizeId always goes to getDimension, so -1 does not mean keep-size here and sizeId must name
	 * a real dimension resource. layout 0, 1 and 2 choose left, center and right, and other values
	 * keep the gravity.
	 */
	public void setMessage(String msg, int sizeId, int layout) {
		tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(sizeId));
		if (layout == 0) {
			tvMsg.setGravity(Gravity.LEFT);
		} else if (layout == 1) {
			tvMsg.setGravity(Gravity.CENTER);
		} else if (layout == 2) {
			tvMsg.setGravity(Gravity.RIGHT);
		}

		tvMsg.setText(msg);
	}

	public void setMessage(CharSequence msg) {
		tvMsg.setText(msg);
	}

	public void setMessage(int msgId) {
		tvMsg.setText(msgId);
	}

	/**
	 * Same size and alignment rules as the String form; the text comes from a string resource.
	 */
	public void setMessage(int msgId, int sizeId, int layout) {
		tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(sizeId));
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
	 * Blocks the calling thread for t milliseconds before dismissing.
	 */
	public void delayDismiss(long t) {
		SystemClock.sleep(t);
		dismiss();
	}
}
