// Stand-in for the Baidu Map SDK (not the real SDK): reverse geocoding over the place list (com.baidu.mapapi.StandInPlaces).
// The address is that of the nearest place, at any distance; the places list holds those within 1 km, nearest
// first, and is empty when none is that near. Results reach the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.StandInPlaces;
import com.baidu.mapapi.StandInPlaces.Place;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;

public class GeoCoder {
	private OnGetGeoCoderResultListener mListener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	public void destroy() {
		mListener = null;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		Place nearest = StandInPlaces.near(option.location, 0).get(0);
		ReverseGeoCodeResult.AddressComponent c = new ReverseGeoCodeResult.AddressComponent();
		c.street = nearest.street;
		c.streetNumber = nearest.number;
		result.addressDetail = c;
		result.poiList = new ArrayList<PoiInfo>();
		for (Place p : StandInPlaces.near(option.location, 1000)) {
			PoiInfo info = new PoiInfo();
			info.name = p.name;
			info.address = p.address();
			info.city = p.city;
			info.location = p.location;
			result.poiList.add(info);
		}
		StandInPlaces.post(new Runnable() {
			public void run() {
				if (mListener != null) {
					mListener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}
}
