// Stand-in for the Baidu Navi SDK (not the real SDK): a start, end or via point of a navigation route.
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The app gives every node in GCJ02. */
	public enum CoordinateType {
		GCJ02
	}

	private final double longitude, latitude;
	private final String name;

	public BNRoutePlanNode(double longitude, double latitude, String name, String description, CoordinateType coordinateType) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getName() {
		return name;
	}
}
