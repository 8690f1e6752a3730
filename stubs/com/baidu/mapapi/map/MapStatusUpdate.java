// Stand-in for the Baidu Map SDK (not the real SDK): a change of the map status, applied by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
	final MapStatus status;
	final LatLngBounds bounds;
	final int width, height;

	MapStatusUpdate(MapStatus status, LatLngBounds bounds, int width, int height) {
		this.status = status;
		this.bounds = bounds;
		this.width = width;
		this.height = height;
	}

	/** The status this update leads to from the current one; a view of width x height pixels fits bounds. */
	MapStatus apply(MapStatus current, int viewWidth, int viewHeight) {
		if (bounds != null) {
			int w = width > 0 ? width : viewWidth;
			int h = height > 0 ? height : viewHeight;
			double lngSpan = Math.max(1e-6, bounds.northeast.longitude - bounds.southwest.longitude);
			double latSpan = Math.max(1e-6, (bounds.northeast.latitude - bounds.southwest.latitude)
					/ Math.cos(Math.toRadians(bounds.getCenter().latitude)));
			double zoom = Math.min(log2(w * 360.0 / (256 * lngSpan)), log2(h * 360.0 / (256 * latSpan)));
			return new MapStatus(bounds.getCenter(), (float) Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, Math.floor(zoom))));
		}
		LatLng target = status.target != null ? status.target : current.target;
		float zoom = status.zoom >= 0 ? Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, status.zoom)) : current.zoom;
		return new MapStatus(target, zoom);
	}

	private static double log2(double v) {
		return Math.log(v) / Math.log(2);
	}
}
