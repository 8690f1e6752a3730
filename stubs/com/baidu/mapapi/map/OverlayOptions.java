// Stand-in for the Baidu Map SDK (not the real SDK): what BaiduMap.addOverlay draws.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay build();
}
