// Stand-in for the Baidu Map SDK (not the real SDK): an icon for a marker (the plain map view draws none).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
}
