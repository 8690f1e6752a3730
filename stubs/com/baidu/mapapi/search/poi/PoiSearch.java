// Stand-in for the Baidu Map SDK (not the real SDK): place searches over the place list (com.baidu.mapapi.StandInPlaces).
// A place matches a keyword when its name or address contains it. Nearby: within the radius, nearest
// first; in a city: places of that city, in list order. Paged by pageCapacity/pageNum; no match gives
// RESULT_NOT_FOUND, a page past the end NO_ERROR with no places. Results reach the listener on the main thread.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.StandInPlaces;
import com.baidu.mapapi.StandInPlaces.Place;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private OnGetPoiSearchResultListener mListener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		mListener = listener;
	}

	public void destroy() {
		mListener = null;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		List<Place> found = new ArrayList<Place>();
		if (option.location != null) {
			for (Place p : StandInPlaces.near(option.location, option.radius)) {
				if (p.matches(option.keyword)) {
					found.add(p);
				}
			}
		}
		deliver(page(found, option.pageCapacity, option.pageNum));
		return true;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		List<Place> found = new ArrayList<Place>();
		for (Place p : StandInPlaces.all()) {
			if (p.inCity(option.city) && p.matches(option.keyword)) {
				found.add(p);
			}
		}
		deliver(page(found, option.pageCapacity, option.pageNum));
		return true;
	}

	private static PoiResult page(List<Place> found, int capacity, int pageNum) {
		PoiResult result = new PoiResult();
		if (found.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return result;
		}
		capacity = Math.max(1, capacity);
		result.totalPageNum = (found.size() + capacity - 1) / capacity;
		result.pois = new ArrayList<PoiInfo>();
		for (int i = pageNum * capacity; i >= 0 && i < found.size() && i < (pageNum + 1) * capacity; i++) {
			Place p = found.get(i);
			PoiInfo info = new PoiInfo();
			info.name = p.name;
			info.address = p.address();
			info.city = p.city;
			info.location = p.location;
			result.pois.add(info);
		}
		return result;
	}

	private void deliver(final PoiResult result) {
		StandInPlaces.post(new Runnable() {
			public void run() {
				if (mListener != null) {
					mListener.onGetPoiResult(result);
				}
			}
		});
	}
}
