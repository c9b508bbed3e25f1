// Stand-in for the AMap 2D map SDK: moves and zooms a MapView (no animation).
package com.amap.mapapi.map;

import com.amap.mapapi.core.GeoPoint;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** Centres the map on the point at once. */
	public void animateTo(GeoPoint point) {
		if (point != null)
			mapView.setCenter(point);
	}

	/** Returns the zoom level set, clamped to the map's range. */
	public int setZoom(int zoomLevel) {
		return mapView.setZoom(zoomLevel);
	}

	/** Zooms in as far as a span this size still fits in the view; the centre does not move. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		if (latSpanE6 <= 0 && lonSpanE6 <= 0)
			return;
		int w = mapView.getWidth() > 0 ? mapView.getWidth() : Projection.TILE_SIZE;
		int h = mapView.getHeight() > 0 ? mapView.getHeight() : Projection.TILE_SIZE;
		int zoom = MapView.MIN_ZOOM;
		for (int z = MapView.MAX_ZOOM; z >= MapView.MIN_ZOOM; z--) {
			double e6PerPixel = Projection.e6PerPixel(z);
			if (latSpanE6 / e6PerPixel <= h && lonSpanE6 / e6PerPixel <= w) {
				zoom = z;
				break;
			}
		}
		mapView.setZoom(zoom);
	}
}
