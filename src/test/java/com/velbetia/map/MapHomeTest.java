/*
 * Checks the map home screen. After start-up the preset position must be in the Constant globals
 * and at the map centre, the traffic button toggles the traffic layer, and navigation is refused
 * until a destination is picked. The choose-point button enters pick mode. A synthetic drag then
 * moves the map, so the place under the pin is looked up, and the start button hands that point to
 * route planning. A second test feeds a failed location result straight to onReceiveLocation and
 * expects the earlier position to stay.
 */
package com.velbetia.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.velbetia.R;
import com.velbetia.activity.BaiduMapActivity;
import com.velbetia.activity.BaiduRoutePlanActivity;
import com.velbetia.base.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Map home, my location, traffic, dragging the map to pick a destination. */
@RunWith(RobolectricTestRunner.class)
public class MapHomeTest {

	/**
	 * Sends a down, a halfway move and an up event at 0, 50 and 100 ms from a fixed point, so the
	 * view sees one drag of dx, dy pixels. All three events carry the same down time t, which
	 * marks them as one gesture.
	 */
	static void drag(View view, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = 300, y = 300;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	@Test
	public void locatesTogglesTrafficAndPicksADestinationByDragging() {
		BaiduMapActivity activity = Robolectric.buildActivity(BaiduMapActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals("导航", ((TextView) activity.findViewById(R.id.title_center_text)).getText().toString());
		// Constant holds the current position and city as static fields, filled during start-up.
		assertEquals(34.7570, Constant.gCurrentLat, 1e-9);
		assertEquals("郑州市", Constant.gCurrentCity);

		MapView mapView = (MapView) activity.findViewById(R.id.bmapView);
		assertEquals(34.7570, mapView.getMap().getMapStatus().target.latitude, 1e-9);
		// Each click flips the traffic layer, so a second click turns it off again.
		activity.findViewById(R.id.road_condition_fl).performClick();
		assertTrue(mapView.getMap().isTrafficEnabled());
		activity.findViewById(R.id.road_condition_fl).performClick();
		assertFalse(mapView.getMap().isTrafficEnabled());

		activity.findViewById(R.id.start_navi_btn).performClick();
		// Without a picked destination, the start button only shows this toast.
		assertEquals("请先选择目的地", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.choose_point_btn).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pin_fr_layout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.start_navi_layout).getVisibility());
		// from (34.7570, 113.6650) at zoom 16 to about (34.7530, 113.6680), by 二七纪念塔
		drag(mapView, -140, -227);
		ShadowLooper.idleMainLooper();
		// After the drag, the destination label shows the name of the nearest place.
		assertEquals("二七路1号-二七纪念塔", ((TextView) activity.findViewById(R.id.destination_name_tv)).getText().toString());

		activity.findViewById(R.id.start_navi_btn).performClick();
		Intent route = shadowOf(activity).getNextStartedActivity();
		assertEquals(BaiduRoutePlanActivity.class.getName(), route.getComponent().getClassName());
		// The 0.0005-degree tolerance absorbs the pixel-to-coordinate rounding of the drag, and
		// curStep is the same -1 that the place screen sends.
		assertEquals(34.7530, route.getDoubleExtra("target_lat", 0), 0.0005);
		assertEquals(-1, route.getIntExtra("curStep", 0));

		// about 4.7 km from the nearest place, none within 1 km: the label stays as it was
		drag(mapView, 0, -4000);
		ShadowLooper.idleMainLooper();
		assertEquals("二七路1号-二七纪念塔", ((TextView) activity.findViewById(R.id.destination_name_tv)).getText().toString());
	}

	@Test
	public void aFailedFixKeepsThePosition() {
		BaiduMapActivity activity = Robolectric.buildActivity(BaiduMapActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		// no signal: the fix carries an error type and no real coordinates
		BDLocation failed = new BDLocation();
		// The location result carries an error type and the smallest positive double for both
		// coordinates, so it must not move Constant.
		failed.setLocType(63);
		failed.setLatitude(4.9E-324);
		failed.setLongitude(4.9E-324);
		activity.onReceiveLocation(failed);
		ShadowLooper.idleMainLooper();
		// The position set at start-up is unchanged.
		assertEquals(34.7570, Constant.gCurrentLat, 1e-9);
		assertEquals(113.6650, Constant.gCurrentLon, 1e-9);
	}
}
