// Stand-in for the Baidu Map SDK (not the real SDK): the place list (places.txt) that the search,
// geocoding and route stand-ins answer from, and the main-thread delivery of their results.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class StandInPlaces {

	public static final class Place {
		public final String name, city, district, street, number;
		public final LatLng location;
		public final int traffic;

		Place(String[] f) {
			name = f[0];
			city = f[1];
			district = f[2];
			street = f[3];
			number = f[4];
			location = new LatLng(Double.parseDouble(f[5]), Double.parseDouble(f[6]));
			traffic = Integer.parseInt(f[7]);
		}

		public String address() {
			return district + street + number;
		}

		public boolean matches(String keyword) {
			if (keyword == null || keyword.trim().length() == 0) {
				return false;
			}
			String k = keyword.trim().toLowerCase(Locale.ROOT);
			return name.toLowerCase(Locale.ROOT).contains(k) || address().contains(k);
		}

		public boolean inCity(String wanted) {
			if (wanted == null || wanted.length() == 0) {
				return true;
			}
			return city.contains(wanted) || wanted.contains(city);
		}
	}

	private static List<Place> sPlaces;
	private static Handler sMainHandler;

	private StandInPlaces() {
	}

	public static synchronized List<Place> all() {
		if (sPlaces == null) {
			sPlaces = new ArrayList<Place>();
			for (String[] f : readTable("places.txt")) {
				sPlaces.add(new Place(f));
			}
		}
		return sPlaces;
	}

	/** Places sorted by distance from the point, nearest first, within radius metres (<= 0: any). */
	public static List<Place> near(LatLng point, int radius) {
		List<Place> result = new ArrayList<Place>();
		for (Place p : all()) {
			if (radius <= 0 || DistanceUtil.getDistance(point, p.location) <= radius) {
				result.add(p);
			}
		}
		final LatLng from = point;
		java.util.Collections.sort(result, new java.util.Comparator<Place>() {
			public int compare(Place a, Place b) {
				return Double.compare(DistanceUtil.getDistance(from, a.location), DistanceUtil.getDistance(from, b.location));
			}
		});
		return result;
	}

	/** Rows of a '|' separated data file next to this class; '#' lines are comments. */
	public static List<String[]> readTable(String file) {
		List<String[]> rows = new ArrayList<String[]>();
		try (InputStream in = StandInPlaces.class.getResourceAsStream(file)) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0 && !line.startsWith("#")) {
					rows.add(line.split("\\|", -1));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("stand-in data " + file + " unreadable", e);
		}
		return rows;
	}

	/** Runs the callback on the main thread, later, as the SDK delivers its results. */
	public static void post(Runnable r) {
		postDelayed(r, 0);
	}

	public static synchronized void postDelayed(Runnable r, long delayMillis) {
		if (sMainHandler == null || sMainHandler.getLooper() != Looper.getMainLooper()) {
			sMainHandler = new Handler(Looper.getMainLooper());
		}
		sMainHandler.postDelayed(r, delayMillis);
	}

	public static void removeCallbacks(Runnable r) {
		if (sMainHandler != null) {
			sMainHandler.removeCallbacks(r);
		}
	}
}
