/*
 * An ImageView that sizes itself to its image's aspect ratio. Each setter records the image's
 * pixel or intrinsic size and chooses which side is fixed: the `WidthAjust` setters fix the width,
 * and the `FixHeight` setters fix the height. `onMeasure` takes the fixed side from its measure
 * spec and scales the other side by the recorded ratio, falling back to ImageView's own measuring
 * when no size can be computed.
 */
package com.lorrarel.hua.activity.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NImageViewEx extends ImageView {

	public Drawable myDrawable = null;
	/**
	 * The size last computed in `onMeasure`. It is kept between measures.
	 */
	public int desiredWidth = 0;
	public int desiredHeight = 0;
	/**
	 * The image's size. It is 0 until an image is set, which turns off ratio sizing.
	 */
	public int adjustWidth = 0;
	public int adjustHeight = 0;
	/**
	 * True means the width from the spec sets the height; false means the height sets the width.
	 */
	public boolean isWidthFixed = true;

	public NImageViewEx(Context context) {
		super(context);
	}

	public NImageViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NImageViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A null drawable clears the image but keeps the previous `adjustWidth` and `adjustHeight`, so
	 * later measures still use the old ratio.
	 */
	public void setImageDrawableWidthAjust(Drawable d) {
		if (d == null) {
			setImageDrawable(d);
		} else {
			adjustWidth = d.getIntrinsicWidth();
			adjustHeight = d.getIntrinsicHeight();
			setScaleType(ScaleType.FIT_XY);
			setAdjustViewBounds(true);
			isWidthFixed = true;
			setImageDrawable(d);
		}
	}

	/**
	 * The resource is decoded here so its pixel size is known before it is shown.
	 */
	public void setImageResourceWidthAjust(int id) {
		Bitmap b = BitmapFactory.decodeResource(this.getResources(), id);
		adjustWidth = b.getWidth();
		adjustHeight = b.getHeight();
		setScaleType(ScaleType.FIT_XY);
		isWidthFixed = true;
		setAdjustViewBounds(true);
		setImageBitmap(b);
	}

	public void setImageBitmapWidthAjust(Bitmap b) {
		if (b == null) {
			setImageBitmap(null);
		} else {
			isWidthFixed = true;
			adjustWidth = b.getWidth();
			adjustHeight = b.getHeight();
			setScaleType(ScaleType.FIT_XY);
			setAdjustViewBounds(true);
			setImageBitmap(b);
		}
	}

	public void setImageDrawableWidthAjustFixHeight(Drawable d) {
		if (d == null) {
			setImageDrawable(d);
		} else {
			adjustWidth = d.getIntrinsicWidth();
			adjustHeight = d.getIntrinsicHeight();
			setScaleType(ScaleType.FIT_XY);
			setAdjustViewBounds(true);
			isWidthFixed = false;
			setImageDrawable(d);
		}
	}

	public void setImageResourceWidthAjustFixHeight(int id) {
		Bitmap b = BitmapFactory.decodeResource(this.getResources(), id);
		adjustWidth = b.getWidth();
		adjustHeight = b.getHeight();
		setScaleType(ScaleType.FIT_XY);
		isWidthFixed = false;
		setAdjustViewBounds(true);
		setImageBitmap(b);
	}

	/**
	 * A null bitmap is ignored: the current image and sizes stay as they are.
	 */
	public void setImageBitmapWidthAjustFixHeight(Bitmap b) {
		if (b != null) {
			isWidthFixed = false;
			adjustWidth = b.getWidth();
			adjustHeight = b.getHeight();
			setScaleType(ScaleType.FIT_XY);
			setAdjustViewBounds(true);
			setImageBitmap(b);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the spec's size is used, not its mode. Example with a 300x200 image: fixed width
		// 600 gives height 600/300*200 = 400, and fixed height 300 gives width 300/200*300 = 450.
		// The float cast matters: with integer division, 500/300 would give 1 and a height of 200
		// instead of 333.
		if (adjustWidth != 0) {
			if (isWidthFixed) {
				desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
				desiredHeight = (int) ((float) desiredWidth / adjustWidth * adjustHeight);
			} else {
				desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
				desiredWidth = (int) ((float) desiredHeight / adjustHeight * adjustWidth);
			}
		}
		// A zero result, from no image or a spec size of 0, falls back to ImageView's own
		// measurement.
		if (desiredHeight == 0 || desiredWidth == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			this.setMeasuredDimension(desiredWidth, desiredHeight);
		}
	}

}
