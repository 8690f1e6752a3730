// Stand-in for the Baidu Map SDK (not the real SDK): what a driving route search asks for (every route carries
// its traffic, so the traffic policy changes nothing).
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
	public enum DrivingPolicy {
		ECAR_AVOID_JAM, ECAR_TIME_FIRST, ECAR_DIS_FIRST, ECAR_FEE_FIRST
	}

	public enum DrivingTrafficPolicy {
		ROUTE_PATH_AND_TRAFFIC
	}

	PlanNode from, to;
	DrivingPolicy policy = DrivingPolicy.ECAR_TIME_FIRST;

	public DrivingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}

	public DrivingRoutePlanOption policy(DrivingPolicy policy) {
		this.policy = policy;
		return this;
	}

	public DrivingRoutePlanOption trafficPolicy(DrivingTrafficPolicy trafficPolicy) {
		return this;
	}
}
