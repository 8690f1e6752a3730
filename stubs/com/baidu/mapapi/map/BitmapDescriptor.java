// Stand-in for the Baidu Map SDK (not the real SDK): an icon for a marker (a drawable resource id).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
