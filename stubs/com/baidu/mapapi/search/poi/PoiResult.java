// Stand-in for the Baidu Map SDK (not the real SDK): one page of places found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
	List<PoiInfo> pois;
	int totalPageNum;

	public List<PoiInfo> getAllPoi() {
		return pois;
	}

	public int getTotalPageNum() {
		return totalPageNum;
	}
}
