// Stand-in for the Baidu Map SDK (not the real SDK): a walking route result (this stand-in never searches walking routes).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
