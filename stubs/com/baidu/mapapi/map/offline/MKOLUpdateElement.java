// Stand-in for the Baidu Map SDK (not the real SDK): the download state of one city.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
	public int cityID;
	public String cityName;
	/** Bytes. */
	public int size;
	/** Percent downloaded, 0-100. */
	public int ratio;
}
