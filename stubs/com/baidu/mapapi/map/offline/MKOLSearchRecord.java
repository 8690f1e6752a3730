// Stand-in for the Baidu Map SDK (not the real SDK): one city (or province with its cities) of the offline city list.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
	public int cityID;
	public String cityName;
	/** 0 whole country, 1 province with childCities, 2 city. */
	public int cityType;
	/** Bytes. */
	public int size;
	public ArrayList<MKOLSearchRecord> childCities;
}
