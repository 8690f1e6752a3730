// Stand-in for the Baidu Map SDK demo helpers (not the real SDK): draws a driving route: its line and start and end markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {
	private DrivingRouteLine mRouteLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine routeLine) {
		mRouteLine = routeLine;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (mRouteLine == null || mRouteLine.getAllStep() == null) {
			return options;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
			if (step.getWayPoints() != null) {
				points.addAll(step.getWayPoints());
			}
		}
		if (points.isEmpty()) {
			return options;
		}
		// The SDK demo's overlay also marks each step node with an icon and may colour the line by
		// traffic; this stub draws one plain line and two plain markers.
		options.add(new PolylineOptions().points(points));
		options.add(new MarkerOptions().position(points.get(0)));
		options.add(new MarkerOptions().position(points.get(points.size() - 1)));
		return options;
	}
}
