// Stand-in for the Baidu Map SDK (not the real SDK): the map of a MapView: its status, overlays and listeners. Status changes
// (animations, drags of the view) are reported to the listener on the main thread.
package com.baidu.mapapi.map;

import com.baidu.mapapi.StandInPlaces;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	static final float MIN_ZOOM = 3f, MAX_ZOOM = 19f;

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mView;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus mStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private boolean mTraffic;
	private OnMapStatusChangeListener mStatusListener;
	private OnMarkerClickListener mMarkerListener;

	BaiduMap(MapView view) {
		mView = view;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mStatusListener = listener;
	}

	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		if (callback != null) {
			StandInPlaces.post(new Runnable() {
				public void run() {
					callback.onMapLoaded();
				}
			});
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerListener = listener;
	}

	public boolean isTrafficEnabled() {
		return mTraffic;
	}

	public void setTrafficEnabled(boolean enabled) {
		mTraffic = enabled;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public MapStatus getMapStatus() {
		return mStatus;
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.build();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
	}

	/** Moves the map; the listener hears of it on the main thread, once the move has ended. */
	public void animateMapStatus(MapStatusUpdate update) {
		if (update == null) {
			return;
		}
		final MapStatusUpdate change = update;
		StandInPlaces.post(new Runnable() {
			public void run() {
				MapStatus next = change.apply(mStatus, viewWidth(), viewHeight());
				OnMapStatusChangeListener listener = mStatusListener;
				if (listener != null) {
					listener.onMapStatusChangeStart(mStatus);
				}
				mStatus = next;
				if (listener != null) {
					listener.onMapStatusChange(mStatus);
					listener.onMapStatusChangeFinish(mStatus);
				}
			}
		});
	}

	/** A drag of the view by dx, dy pixels: the map follows the finger. */
	void drag(float dx, float dy, int phase) {
		OnMapStatusChangeListener listener = mStatusListener;
		if (phase == 0) {
			if (listener != null) {
				listener.onMapStatusChangeStart(mStatus);
			}
			return;
		}
		double degPerPx = 360.0 / (256 * Math.pow(2, mStatus.zoom));
		LatLng t = mStatus.target;
		mStatus = new MapStatus(new LatLng(t.latitude + dy * degPerPx * Math.cos(Math.toRadians(t.latitude)),
				t.longitude - dx * degPerPx), mStatus.zoom);
		if (listener != null) {
			listener.onMapStatusChange(mStatus);
			if (phase == 2) {
				listener.onMapStatusChangeFinish(mStatus);
			}
		}
	}

	/** A tap at pixel x, y of the view: the nearest marker within 48 pixels is reported as clicked. */
	boolean tap(float x, float y) {
		double degPerPx = 360.0 / (256 * Math.pow(2, mStatus.zoom));
		double cos = Math.cos(Math.toRadians(mStatus.target.latitude));
		Marker nearest = null;
		double best = 48;
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
				LatLng p = ((Marker) overlay).getPosition();
				double px = viewWidth() / 2.0 + (p.longitude - mStatus.target.longitude) / degPerPx;
				double py = viewHeight() / 2.0 - (p.latitude - mStatus.target.latitude) / (degPerPx * cos);
				double d = Math.hypot(px - x, py - y);
				if (d <= best) {
					best = d;
					nearest = (Marker) overlay;
				}
			}
		}
		return nearest != null && mMarkerListener != null && mMarkerListener.onMarkerClick(nearest);
	}

	private int viewWidth() {
		return mView != null && mView.getWidth() > 0 ? mView.getWidth() : 1080;
	}

	private int viewHeight() {
		return mView != null && mView.getHeight() > 0 ? mView.getHeight() : 1920;
	}
}
