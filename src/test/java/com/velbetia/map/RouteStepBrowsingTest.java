/*
 * Drives the route-plan screen through a simulated swipe helper, button clicks and a back key,
 * checking which child of the plan flipper and the step flipper is shown after each action. The
 * test first pages between plans and then opens step mode for plan 0, which hides the plan flipper
 * and the top-bar right button. It then pages the steps forward and back. A back key leaves step
 * mode without finishing the activity, and only the top-bar back button then finishes it.
 */
package com.velbetia.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.velbetia.R;
import com.velbetia.activity.BaiduRoutePlanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Route step browsing on the route screen: plan swipes, step mode, step paging, back out. */
@RunWith(RobolectricTestRunner.class)
public class RouteStepBrowsingTest {

	/**
	 * Sends a touch-down at fromX and a touch-up at toX 100 ms later, both at y 50, so the
	 * flipper's own gesture handling decides the direction from the horizontal distance alone.
	 */
	static void swipe(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	@Test
	public void swipesPlansPagesStepsAndBacksOut() {
		// to 郑州市人民医院 (34.7800, 113.6650)
		BaiduRoutePlanActivity activity = RoutePlanTest.routeTo(34.7800, 113.6650).get();
		ViewFlipper plans = (ViewFlipper) activity.findViewById(R.id.router_viewflipper);
		ViewFlipper steps = (ViewFlipper) activity.findViewById(R.id.perroad_viewflipper);

		// A 200-pixel right-to-left swipe moves from plan 0 to plan 1; the 20-pixel move that
		// follows is too short to change the page, and the reverse swipe returns to plan 0.
		swipe(plans, 500, 300);
		assertEquals(1, plans.getDisplayedChild());
		swipe(plans, 300, 320);
		assertEquals(1, plans.getDisplayedChild());
		swipe(plans, 300, 500);
		assertEquals(0, plans.getDisplayedChild());

		// The browse button lives inside the first plan's own layout, so it is looked up on child
		// 0 rather than on the activity.
		plans.getChildAt(0).findViewById(R.id.viewflipper_browser_policy_btn_id).performClick();
		// Work posted to the main looper by the click has to run before the visibility of the step
		// layout can be checked.
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.router_perroad_view_rl).getVisibility());
		assertEquals(View.GONE, plans.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.topbar_righttxt_btn).getVisibility());
		// Paging needs at least two step pages, or the next-button check below would have nowhere
		// to go.
		assertTrue(steps.getChildCount() >= 2);

		activity.findViewById(R.id.router_next).performClick();
		assertEquals(1, steps.getDisplayedChild());
		activity.findViewById(R.id.router_previous).performClick();
		assertEquals(0, steps.getDisplayedChild());

		// In step mode the back key only returns to the plan list, so the activity must still be
		// alive afterwards; the top-bar back button is what finishes it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, plans.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.router_perroad_view_rl).getVisibility());
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.topbar_back_btn).performClick();
		assertTrue(activity.isFinishing());
	}
}
