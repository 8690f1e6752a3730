// Stand-in for the Baidu Map SDK (not the real SDK): hears of route search results.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);
}
