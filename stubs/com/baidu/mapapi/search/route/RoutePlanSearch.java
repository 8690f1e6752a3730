// Stand-in for the Baidu Map SDK (not the real SDK): driving routes built over the place list (com.baidu.mapapi.StandInPlaces).
// Up to three routes: the straight one and two through the places that lengthen the trip least. Each leg is
// two steps, each step three segments; a segment's traffic is that of the nearest place within 800 m.
// Speeds: clear 40, slow 20, congested 10 km/h. The policy orders the routes (time, distance, jam length).
// Points more than 50 km from every place are outside the list: RESULT_NOT_FOUND.
// The result reaches the listener on the main thread.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.StandInPlaces;
import com.baidu.mapapi.StandInPlaces.Place;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoutePlanSearch {
	private static final double[] SPEED = { 11.1, 11.1, 5.6, 2.8 };
	private OnGetRoutePlanResultListener mListener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		mListener = listener;
	}

	public void destroy() {
		mListener = null;
	}

	/**
	 * Builds the routes at once from the place list and returns true whatever the outcome, error
	 * results included; the SDK's drivingSearch instead sends a request to Baidu's online route
	 * service and returns whether that request went out.
	 */
	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = plan(option);
		StandInPlaces.post(new Runnable() {
			public void run() {
				if (mListener != null) {
					mListener.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}

	static DrivingRouteResult plan(DrivingRoutePlanOption option) {
		DrivingRouteResult result = new DrivingRouteResult();
		LatLng from = option.from == null ? null : option.from.location;
		LatLng to = option.to == null ? null : option.to.location;
		if (!covered(from) || !covered(to)) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			return result;
		}
		final double direct = DistanceUtil.getDistance(from, to);
		if (direct < 10) {
			result.error = SearchResult.ERRORNO.ST_EN_TOO_NEAR;
			return result;
		}
		List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
		lines.add(line(from, null, to));
		final LatLng a = from, b = to;
		List<Place> vias = new ArrayList<Place>();
		for (Place p : StandInPlaces.all()) {
			if (DistanceUtil.getDistance(a, p.location) > 50 && DistanceUtil.getDistance(b, p.location) > 50
					&& detour(a, p, b) < Math.max(2000, direct / 2)) {
				vias.add(p);
			}
		}
		Collections.sort(vias, new Comparator<Place>() {
			public int compare(Place p, Place q) {
				return Double.compare(detour(a, p, b), detour(a, q, b));
			}
		});
		for (int i = 0; i < vias.size() && i < 2; i++) {
			lines.add(line(from, vias.get(i), to));
		}
		final DrivingRoutePlanOption.DrivingPolicy policy = option.policy;
		Collections.sort(lines, new Comparator<DrivingRouteLine>() {
			public int compare(DrivingRouteLine x, DrivingRouteLine y) {
				// ECAR_FEE_FIRST is ordered by length here, as these routes carry no fees; in the
				// SDK that policy prefers cheaper routes, which need not be the shortest.
				if (policy == DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST
						|| policy == DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST) {
					return Integer.compare(x.getDistance(), y.getDistance());
				}
				if (policy == DrivingRoutePlanOption.DrivingPolicy.ECAR_AVOID_JAM) {
					return Double.compare(jam(x), jam(y));
				}
				return Integer.compare(x.getDuration(), y.getDuration());
			}
		});
		result.routeLines = lines;
		return result;
	}

	private static boolean covered(LatLng point) {
		return point != null && !StandInPlaces.near(point, 50000).isEmpty();
	}

	private static double detour(LatLng a, Place p, LatLng b) {
		return DistanceUtil.getDistance(a, p.location) + DistanceUtil.getDistance(p.location, b) - DistanceUtil.getDistance(a, b);
	}

	private static double jam(DrivingRouteLine line) {
		double jam = 0;
		for (DrivingRouteLine.DrivingStep step : line.getAllStep()) {
			for (int i = 0; i < step.getTrafficList().length; i++) {
				if (step.getTrafficList()[i] == 3) {
					jam += DistanceUtil.getDistance(step.getWayPoints().get(i), step.getWayPoints().get(i + 1));
				}
			}
		}
		return jam;
	}

	private static DrivingRouteLine line(LatLng from, Place via, LatLng to) {
		List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
		RouteNode start = new RouteNode(from, "起点"), end = new RouteNode(to, "终点");
		if (via == null) {
			leg(steps, start, end);
		} else {
			RouteNode middle = new RouteNode(via.location, via.name);
			leg(steps, start, middle);
			leg(steps, middle, end);
		}
		return new DrivingRouteLine(steps);
	}

	/** Two steps from a to b: out to the half-way point, then on to b. */
	private static void leg(List<DrivingRouteLine.DrivingStep> steps, RouteNode a, RouteNode b) {
		LatLng p = a.getLocation(), q = b.getLocation();
		RouteNode half = new RouteNode(between(p, q, 0.5), "");
		String dir = direction(p, q);
		steps.add(step("从" + a.getTitle() + "出发，向" + dir + "行驶", "", a, half));
		steps.add(step("继续向" + dir + "行驶", "，到达" + b.getTitle(), half, b));
	}

	private static DrivingRouteLine.DrivingStep step(String head, String tail, RouteNode a, RouteNode b) {
		List<LatLng> points = new ArrayList<LatLng>();
		for (int i = 0; i <= 3; i++) {
			points.add(between(a.getLocation(), b.getLocation(), i / 3.0));
		}
		int[] traffic = new int[3];
		double distance = 0, duration = 0;
		for (int i = 0; i < 3; i++) {
			LatLng mid = between(points.get(i), points.get(i + 1), 0.5);
			List<Place> near = StandInPlaces.near(mid, 800);
			traffic[i] = near.isEmpty() ? 1 : near.get(0).traffic;
			double d = DistanceUtil.getDistance(points.get(i), points.get(i + 1));
			distance += d;
			duration += d / SPEED[traffic[i]];
		}
		int metres = (int) Math.round(distance);
		String length = metres < 1000 ? metres + "米" : String.format(java.util.Locale.ROOT, "%.1f公里", metres / 1000.0);
		return new DrivingRouteLine.DrivingStep(head + length + tail, a, b, points, traffic, metres, (int) Math.round(duration));
	}

	private static LatLng between(LatLng a, LatLng b, double f) {
		return new LatLng(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f);
	}

	private static String direction(LatLng a, LatLng b) {
		double dy = b.latitude - a.latitude;
		double dx = (b.longitude - a.longitude) * Math.cos(Math.toRadians(a.latitude));
		String[] names = { "东", "东北", "北", "西北", "西", "西南", "南", "东南" };
		int sector = (int) Math.round(Math.toDegrees(Math.atan2(dy, dx)) / 45.0);
		return names[(sector + 8) % 8];
	}
}
