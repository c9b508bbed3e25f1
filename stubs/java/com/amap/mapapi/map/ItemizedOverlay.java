// Stand-in for the AMap 2D map SDK: an overlay of marked points, drawn with one marker.
package com.amap.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	/** Used when the marker has no bounds: a tap this many pixels from a point hits it. */
	private static final int TAP_RADIUS = 24;

	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Sets the bounds so that the drawable's bottom centre sits on the point. */
	protected static Drawable boundCenterBottom(Drawable d) {
		if (d != null) {
			int w = d.getIntrinsicWidth();
			int h = d.getIntrinsicHeight();
			d.setBounds(-w / 2, -h, w - w / 2, 0);
		}
		return d;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads every item again through createItem(0 .. size()-1). */
	protected final void populate() {
		items.clear();
		int n = size();
		for (int i = 0; i < n; i++)
			items.add(createItem(i));
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || defaultMarker == null || canvas == null)
			return;
		Projection pro = mapView.getProjection();
		Point p = new Point();
		for (Item item : items) {
			if (item == null || item.getPoint() == null)
				continue;
			pro.toPixels(item.getPoint(), p);
			canvas.save();
			canvas.translate(p.x, p.y);
			defaultMarker.draw(canvas);
			canvas.restore();
		}
	}

	protected boolean onTap(int index) {
		return false;
	}

	/** Finds the item whose marker is under the tap (the nearest one if several) and calls onTap(int). */
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		if (point == null || mapView == null)
			return false;
		Projection pro = mapView.getProjection();
		Point tap = pro.toPixels(point, null);
		Rect bounds = defaultMarker == null ? new Rect() : defaultMarker.getBounds();
		Point p = new Point();
		int best = -1;
		long bestDist = Long.MAX_VALUE;
		for (int i = 0; i < items.size(); i++) {
			Item item = items.get(i);
			if (item == null || item.getPoint() == null)
				continue;
			pro.toPixels(item.getPoint(), p);
			int dx = tap.x - p.x;
			int dy = tap.y - p.y;
			boolean hit = bounds.isEmpty() ? dx * dx + dy * dy <= TAP_RADIUS * TAP_RADIUS
					: bounds.contains(dx, dy);
			if (!hit)
				continue;
			long dist = (long) dx * dx + (long) dy * dy;
			if (dist < bestDist) {
				bestDist = dist;
				best = i;
			}
		}
		return best >= 0 && onTap(best);
	}

	public int getLatSpanE6() {
		int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
		for (Item item : items) {
			if (item == null || item.getPoint() == null)
				continue;
			min = Math.min(min, item.getPoint().getLatitudeE6());
			max = Math.max(max, item.getPoint().getLatitudeE6());
		}
		return max < min ? 0 : max - min;
	}

	public int getLonSpanE6() {
		int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
		for (Item item : items) {
			if (item == null || item.getPoint() == null)
				continue;
			min = Math.min(min, item.getPoint().getLongitudeE6());
			max = Math.max(max, item.getPoint().getLongitudeE6());
		}
		return max < min ? 0 : max - min;
	}
}
