// Stand-in for the Baidu Map SDK (not the real SDK): the point of an address (this stand-in never geocodes addresses).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
