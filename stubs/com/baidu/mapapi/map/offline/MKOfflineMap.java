// Stand-in for the Baidu Map SDK (not the real SDK): offline city maps. The city list comes from offline_cities.txt next to
// com.baidu.mapapi.StandInPlaces; the download state of each city, its running download included, is kept for the whole
// process and shared by all instances, so a pause or remove through any instance stops it. A started city gains 20%
// every half second, each step reported to the listener of the instance that last started it (TYPE_DOWNLOAD_UPDATE,
// state = cityID), on the main thread.
package com.baidu.mapapi.map.offline;

import com.baidu.mapapi.StandInPlaces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;

	static final int STEP = 20;
	static final long STEP_MILLIS = 500;

	/** cityID -> state, in the order the cities were first started. */
	private static final Map<Integer, MKOLUpdateElement> sElements = new LinkedHashMap<Integer, MKOLUpdateElement>();

	/** cityID -> its running download. */
	private static final Map<Integer, Download> sTasks = new HashMap<Integer, Download>();

	private MKOfflineMapListener mListener;

	public boolean init(MKOfflineMapListener listener) {
		mListener = listener;
		return true;
	}

	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
		Map<String, MKOLSearchRecord> provinces = new HashMap<String, MKOLSearchRecord>();
		for (String[] f : StandInPlaces.readTable("offline_cities.txt")) {
			MKOLSearchRecord r = new MKOLSearchRecord();
			r.cityID = Integer.parseInt(f[0]);
			r.cityName = f[1];
			r.cityType = Integer.parseInt(f[2]);
			r.size = Integer.parseInt(f[3]);
			if (r.cityType == 1) {
				r.childCities = new ArrayList<MKOLSearchRecord>();
				provinces.put(f[0], r);
			}
			MKOLSearchRecord parent = provinces.get(f[4]);
			if (parent != null) {
				parent.childCities.add(r);
				parent.size += r.size;
			} else {
				list.add(r);
			}
		}
		return list;
	}

	private static MKOLSearchRecord find(List<MKOLSearchRecord> records, int cityID) {
		for (MKOLSearchRecord r : records) {
			if (r.cityID == cityID) {
				return r;
			}
			if (r.childCities != null) {
				MKOLSearchRecord child = find(r.childCities, cityID);
				if (child != null) {
					return child;
				}
			}
		}
		return null;
	}

	/** The cities started and not removed, or null when there are none. */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		synchronized (sElements) {
			if (sElements.isEmpty()) {
				return null;
			}
			ArrayList<MKOLUpdateElement> list = new ArrayList<MKOLUpdateElement>();
			for (MKOLUpdateElement e : sElements.values()) {
				list.add(copy(e));
			}
			return list;
		}
	}

	public MKOLUpdateElement getUpdateInfo(int cityID) {
		synchronized (sElements) {
			MKOLUpdateElement e = sElements.get(cityID);
			return e == null ? null : copy(e);
		}
	}

	/** Starts (or goes on with) the download of a city (not of a province). */
	public boolean start(final int cityID) {
		MKOLSearchRecord record = find(getOfflineCityList(), cityID);
		if (record == null || record.cityType == 1) {
			return false;
		}
		synchronized (sElements) {
			MKOLUpdateElement e = sElements.get(cityID);
			if (e == null) {
				e = new MKOLUpdateElement();
				e.cityID = cityID;
				e.cityName = record.cityName;
				e.size = record.size;
				sElements.put(cityID, e);
			}
			if (e.ratio >= 100) {
				return true;
			}
			Download task = sTasks.get(cityID);
			if (task != null) {
				task.reporter = this;
				return true;
			}
			task = new Download(cityID, this);
			sTasks.put(cityID, task);
			StandInPlaces.postDelayed(task, STEP_MILLIS);
		}
		return true;
	}

	public boolean pause(int cityID) {
		synchronized (sElements) {
			Download task = sTasks.remove(cityID);
			if (task != null) {
				StandInPlaces.removeCallbacks(task);
			}
			return task != null;
		}
	}

	public boolean remove(int cityID) {
		pause(cityID);
		synchronized (sElements) {
			return sElements.remove(cityID) != null;
		}
	}

	/** Stops the downloads this instance reports. */
	public void destroy() {
		synchronized (sElements) {
			for (Iterator<Download> it = sTasks.values().iterator(); it.hasNext();) {
				Download task = it.next();
				if (task.reporter == this) {
					StandInPlaces.removeCallbacks(task);
					it.remove();
				}
			}
		}
		mListener = null;
	}

	/** One city's running download: a step every STEP_MILLIS until 100%. */
	private static final class Download implements Runnable {
		final int cityID;
		MKOfflineMap reporter;

		Download(int cityID, MKOfflineMap reporter) {
			this.cityID = cityID;
			this.reporter = reporter;
		}

		public void run() {
			MKOfflineMapListener listener;
			synchronized (sElements) {
				MKOLUpdateElement e = sElements.get(cityID);
				e.ratio = Math.min(100, e.ratio + STEP);
				if (e.ratio < 100) {
					StandInPlaces.postDelayed(this, STEP_MILLIS);
				} else {
					sTasks.remove(cityID);
				}
				listener = reporter.mListener;
			}
			if (listener != null) {
				listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
			}
		}
	}

	private static MKOLUpdateElement copy(MKOLUpdateElement e) {
		MKOLUpdateElement c = new MKOLUpdateElement();
		c.cityID = e.cityID;
		c.cityName = e.cityName;
		c.size = e.size;
		c.ratio = e.ratio;
		return c;
	}
}
