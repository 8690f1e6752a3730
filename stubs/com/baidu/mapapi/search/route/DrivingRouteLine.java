// Stand-in for the Baidu Map SDK (not the real SDK): one driving route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

	DrivingRouteLine(List<DrivingStep> steps) {
		this.steps = steps;
		for (DrivingStep step : steps) {
			distance += step.getDistance();
			duration += step.getDuration();
		}
	}

	public static class DrivingStep extends RouteStep {
		private final String instructions;
		private final RouteNode entrance, exit;
		/** One state per pair of way points: 0 unknown, 1 clear, 2 slow, 3 congested. */
		private final int[] trafficList;

		DrivingStep(String instructions, RouteNode entrance, RouteNode exit, List<LatLng> wayPoints, int[] trafficList,
				int distance, int duration) {
			this.instructions = instructions;
			this.entrance = entrance;
			this.exit = exit;
			this.wayPoints = wayPoints;
			this.trafficList = trafficList;
			this.distance = distance;
			this.duration = duration;
		}

		public String getInstructions() {
			return instructions;
		}

		public RouteNode getEntrance() {
			return entrance;
		}

		public RouteNode getExit() {
			return exit;
		}

		public int[] getTrafficList() {
			return trafficList;
		}
	}
}
