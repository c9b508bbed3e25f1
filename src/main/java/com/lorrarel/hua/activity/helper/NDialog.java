/*
 * Builds a styled dialog from an inflated layout with a title, a message, a content area and two
 * optional buttons. Constructors that set a layout then call init, which finds those views and
 * routes both button clicks to one internal listener. That listener reports BUTTON_LEFT or
 * BUTTON_RIGHT to the callback stored by enableLeftButton or enableRightButton, then dismisses the
 * dialog. The setTitle and setMessage overloads restyle the views in place, and addContentView
 * fills the content area.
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

public class NDialog extends Dialog {

	private Button btRight = null;
	private Button btLeft = null;
	private TextView tvTitle = null;
	private TextView tvMsg = null;
	private LinearLayout llView = null;
	/**
	 * Callbacks stored by the enable*Button methods; either may stay null, and then a click only
	 * dismisses.
	 */
	private OnClickListener nLOnClickListener = null;
	private OnClickListener nROnClickListener = null;
	private Context context = null;

	public static final int BUTTON_LEFT = 0;
	public static final int BUTTON_RIGHT = 1;

	/**
	 * Serves both buttons and tells them apart by view id. It runs the stored callback first and
	 * dismisses afterwards. Clicks from any other id do nothing.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.way_dialog_bt_yes) {
				if (nROnClickListener != null) {
					nROnClickListener.onClick(v, BUTTON_RIGHT);
				}
				NDialog.this.dismiss();
			} else if (v.getId() == R.id.way_dialog_bt_no) {
				if (nLOnClickListener != null) {
					nLOnClickListener.onClick(v, BUTTON_LEFT);
				}
				NDialog.this.dismiss();
			}
		}
	};

	/**
	 * Gets the clicked view plus BUTTON_LEFT or BUTTON_RIGHT, so one listener can serve both
	 * buttons.
	 */
	public interface OnClickListener {
		void onClick(View v, int button);
	}

	public NDialog(Context context) {
		super(context, R.style.custom_dialog);
		// The layout must be set before init, because init finds its views with findViewById.
		setContentView(R.layout.way_dialog_noscroll);
		this.context = context;
		init();
	}

	/**
	 * Uses the given view as the whole content and skips init, so the view fields stay null. The
	 * title, message, button and content-area methods have no views to work on in a dialog built
	 * this way.
	 */
	public NDialog(Context context, View view) {
		super(context, R.style.custom_dialog);
		this.setContentView(view);
		this.context = context;
	}

	public NDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.way_dialog_noscroll);
		this.context = context;
		init();
	}

	public NDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		setContentView(R.layout.way_dialog_noscroll);
		init();
	}

	@Override
	public void setTitle(CharSequence title) {
		tvTitle.setText(title);
	}

	/**
	 * The title text takes no space (GONE) while the divider only turns invisible and keeps its
	 * space.
	 */
	public void disableTitle() {
		tvTitle.setVisibility(View.GONE);
		findViewById(R.id.way_dialog_title_divider).setVisibility(
				View.INVISIBLE);
	}

	public void showDivider(boolean s) {
		findViewById(R.id.way_dialog_title_divider).setVisibility(
				s ? View.VISIBLE : View.INVISIBLE);
	}

	public void enableTitle() {
		tvTitle.setVisibility(View.VISIBLE);
		findViewById(R.id.way_dialog_title_divider)
				.setVisibility(View.VISIBLE);
	}

	/**
	 * sizeId of -1 keeps the current size. The unit is pixels, matching getDimension's pixel result.
	 * layout 0, 1 and 2 mean left, center and right; any other value keeps the current gravity.
	 */
	public void setTitle(CharSequence title, int sizeId, int layout) {
		if (sizeId != -1) {
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
					.getDimension(sizeId));
		}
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
	 * Follows the same size and alignment rules as the three-argument overload. The color is
	 * applied on every call, as a color value rather than a resource id.
	 */
	public void setTitle(CharSequence title, int sizeId, int layout, int color) {
		if (sizeId != -1) {
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
					.getDimension(sizeId));
		}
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

	@Override
	public void setTitle(int titleId) {
		tvTitle.setText(titleId);
		enableTitle();
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		llView.addView(view, params);
	}

	/**
	 * Clears the content area first, so each call replaces the previous content; the view fills
	 * the width and wraps its height.
	 */
	public void addContentView(View view) {
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llView.removeAllViews();
		llView.addView(view, p);
	}

	/**
	 * Also replaces prior content. w and h are pixel sizes or the MATCH_PARENT and WRAP_CONTENT
	 * constants.
	 */
	public void addContentView(View view, int w, int h) {
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(w, h);
		llView.removeAllViews();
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
	 * Shows the button's container and replaces any earlier right-button callback; with null the
	 * button only dismisses.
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

	/**
	 * Uses the same sizeId and layout rules as the three-argument setTitle. For example, sizeId -1
	 * with layout 1 keeps the size and centers the text. Spanned text keeps its styling spans.
	 */
	public void setMessage(Spanned msg, int sizeId, int layout) {
		if (sizeId != -1) {
			tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
					.getDimension(sizeId));
		}
		if (layout == 0) {
			tvMsg.setGravity(Gravity.LEFT);
		} else if (layout == 1) {
			tvMsg.setGravity(Gravity.CENTER);
		} else if (layout == 2) {
			tvMsg.setGravity(Gravity.RIGHT);
		}

		tvMsg.setText(msg);
	}

	public void setMessage(String msg, int sizeId, int layout) {
		if (sizeId != -1) {
			tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
					.getDimension(sizeId));
		}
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
	 * Like the three-argument String form, but it also sets the text color on every call.
	 */
	public void setMessage(String msg, int sizeId, int layout, int color) {
		if (sizeId != -1) {
			tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
					.getDimension(sizeId));
		}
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

	public void setMessage(CharSequence msg) {
		tvMsg.setText(msg);
	}

	public void setMessage(int msgId) {
		tvMsg.setText(msgId);
	}

	public void setMessage(int msgId, int sizeId, int layout) {
		if (sizeId != -1) {
			tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
					.getDimension(sizeId));
		}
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
	 * Blocks the calling thread for t milliseconds with SystemClock.sleep, then dismisses; that
	 * thread does nothing else during the wait.
	 */
	public void delayDismiss(long t) {
		SystemClock.sleep(t);
		dismiss();
	}
}
