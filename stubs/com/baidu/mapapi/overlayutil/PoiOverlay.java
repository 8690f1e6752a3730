// Stand-in for the Baidu Map SDK demo helpers (not the real SDK): draws the places of a PoiResult as markers; a tap on marker i calls onPoiClick(i).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends OverlayManager {
	private PoiResult mPoiResult;

	public PoiOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(PoiResult poiResult) {
		mPoiResult = poiResult;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
			return options;
		}
		for (PoiInfo poi : mPoiResult.getAllPoi()) {
			options.add(new MarkerOptions().position(poi.location));
		}
		return options;
	}

	public boolean onPoiClick(int index) {
		return false;
	}

	@Override
	public final boolean onMarkerClick(Marker marker) {
		int index = mOverlayList.indexOf(marker);
		return index >= 0 && onPoiClick(index);
	}
}
