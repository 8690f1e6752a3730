// Stand-in for the Baidu Map SDK (not the real SDK): the detail of one place (this stand-in never runs detail searches).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	String name, address;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
