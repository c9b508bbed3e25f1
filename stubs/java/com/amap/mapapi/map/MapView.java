// Stand-in for the AMap 2D map SDK: a ViewGroup that draws its overlays (no map tiles) and places geo-anchored children.
package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	static final int MIN_ZOOM = 3;
	static final int MAX_ZOOM = 18;

	/** A child's size and, when point is set, the geo point it is pinned to (by its alignment). */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = 12;
	private float downX, downY;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setClickable(true);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** There are no zoom buttons here: a no-op. */
	public void setBuiltInZoomControls(boolean on) {
	}

	public Projection getProjection() {
		return projection;
	}

	GeoPoint getMapCenter() {
		return center;
	}

	int getZoomLevel() {
		return zoom;
	}

	void setCenter(GeoPoint point) {
		center = point;
		requestLayout();
		invalidate();
	}

	int setZoom(int level) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		requestLayout();
		invalidate();
		return zoom;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point p = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			int x = 0, y = 0;
			if (lp instanceof LayoutParams && ((LayoutParams) lp).point != null) {
				projection.toPixels(((LayoutParams) lp).point, p);
				int a = ((LayoutParams) lp).alignment;
				switch (a & Gravity.HORIZONTAL_GRAVITY_MASK) {
				case Gravity.CENTER_HORIZONTAL: x = p.x - w / 2; break;
				case Gravity.RIGHT: x = p.x - w; break;
				default: x = p.x;
				}
				switch (a & Gravity.VERTICAL_GRAVITY_MASK) {
				case Gravity.CENTER_VERTICAL: y = p.y - h / 2; break;
				case Gravity.BOTTOM: y = p.y - h; break;
				default: y = p.y;
				}
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long now = getDrawingTime();
		for (Overlay o : new ArrayList<Overlay>(overlays))
			o.draw(canvas, this, true, now);
		for (Overlay o : new ArrayList<Overlay>(overlays))
			o.draw(canvas, this, false, now);
	}

	/** A tap (down and up without moving) is offered to the overlays, topmost first. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		// A drag past the touch slop is dropped here, so it neither moves the map nor reaches an
		// overlay. The SDK's MapView, by contrast, pans the map on a drag.
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
				GeoPoint p = projection.fromPixels((int) event.getX(), (int) event.getY());
				List<Overlay> list = new ArrayList<Overlay>(overlays);
				for (int i = list.size() - 1; i >= 0; i--) {
					if (list.get(i).onTap(p, this))
						break;
				}
				invalidate();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
