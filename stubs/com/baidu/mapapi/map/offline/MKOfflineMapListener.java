// Stand-in for the Baidu Map SDK (not the real SDK): hears of offline map events.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
	void onGetOfflineMapState(int type, int state);
}
