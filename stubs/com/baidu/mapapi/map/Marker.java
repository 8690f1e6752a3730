// Stand-in for the Baidu Map SDK (not the real SDK): a marker at one point; a tap near it reports it clicked.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	private final LatLng position;

	Marker(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}
}
