// Stand-in for the Baidu Map SDK (not the real SDK): a transit route result (this stand-in never searches transit).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
