// Stand-in for the Baidu Location SDK (not the real SDK): the position is the setting string "map_location" of the app's resources,
// "lat,lon,city" in BD09LL (res/values/map.xml). start() reports it to the listeners on the main thread;
// getLastKnownLocation() gives it at once.
package com.baidu.location;

import android.content.Context;

import com.baidu.mapapi.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context mContext;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private boolean mStarted;

	public LocationClient(Context context) {
		mContext = context;
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void start() {
		mStarted = true;
		StandInPlaces.post(new Runnable() {
			public void run() {
				BDLocation location = getLastKnownLocation();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					if (mStarted) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}

	public void stop() {
		mStarted = false;
	}

	/** The set position, or null when the setting is missing or unreadable. */
	public BDLocation getLastKnownLocation() {
		int id = mContext.getResources().getIdentifier("map_location", "string", mContext.getPackageName());
		if (id == 0) {
			return null;
		}
		String[] f = mContext.getString(id).split(",");
		try {
			BDLocation location = new BDLocation();
			location.setLatitude(Double.parseDouble(f[0].trim()));
			location.setLongitude(Double.parseDouble(f[1].trim()));
			location.setCity(f.length > 2 ? f[2].trim() : null);
			location.setRadius(30f);
			location.setLocType(BDLocation.TypeGpsLocation);
			return location;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Converts a fix; only "bd09ll2gcj" (BD09LL to GCJ02) is known, any other type gives null. */
	public static BDLocation getBDLocationInCoorType(BDLocation source, String coorType) {
		if (source == null || !"bd09ll2gcj".equals(coorType)) {
			return null;
		}
		double x = source.getLongitude() - 0.0065, y = source.getLatitude() - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
		BDLocation result = new BDLocation();
		result.setLongitude(z * Math.cos(theta));
		result.setLatitude(z * Math.sin(theta));
		result.setCity(source.getCity());
		result.setRadius(source.getRadius());
		result.setLocType(source.getLocType());
		return result;
	}
}
