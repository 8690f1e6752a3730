/*
 * Tests driving route planning from a place screen through the plan cards, a change of policy and
 * the step list, then back into one step. routeTo builds the route screen for target coordinates
 * with curStep -1. text reads a TextView's text and is also used by other test classes. The main
 * test keeps the ActivityController, so it can later hand the step list's Intent to the same
 * activity and check that the screen switches from plan cards to per-step pages at that step.
 */
package com.velbetia.map;

import static com.velbetia.map.ChooseDestinationTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velbetia.R;
import com.velbetia.activity.BaiduDrivingStepDetailActivity;
import com.velbetia.activity.BaiduPointInMapActivity;
import com.velbetia.activity.BaiduRoutePlanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowLooper;

/** Plan a driving route, switch plans and policy, the step list and back to a step. */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanTest {

	/**
	 * Returns the controller rather than the activity, so a caller can drive later lifecycle
	 * steps. The keyword extra is fixed to 路线规划.
	 */
	static ActivityController<BaiduRoutePlanActivity> routeTo(double lat, double lon) {
		Intent intent = new Intent();
		intent.putExtra("target_lat", lat);
		intent.putExtra("target_lon", lon);
		intent.putExtra("curStep", -1);
		intent.putExtra("keyword", "路线规划");
		ActivityController<BaiduRoutePlanActivity> controller = Robolectric.buildActivity(BaiduRoutePlanActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	/**
	 * Throws ClassCastException when the id is not a TextView and NullPointerException when it is
	 * absent under root.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void plansRoutesChangesPolicyListsStepsAndReturnsToAStep() {
		// from the place screen of 紫荆山公园 (34.7640, 113.6900), as the search results open it
		Intent place = new Intent();
		place.putExtra("poiLat", 34.7640);
		place.putExtra("poiLng", 113.6900);
		place.putExtra("poiName", "紫荆山公园");
		place.putExtra("poiAddress", "金水区金水路28号");
		BaiduPointInMapActivity point = ChooseDestinationTest.start(BaiduPointInMapActivity.class, place);
		point.findViewById(R.id.map_goLocal).performClick();
		Intent routeIntent = next(point, BaiduRoutePlanActivity.class);
		// The place screen's route button sends curStep -1, which opens the plan cards.
		assertEquals(-1, routeIntent.getIntExtra("curStep", 0));
		ActivityController<BaiduRoutePlanActivity> controller = Robolectric.buildActivity(BaiduRoutePlanActivity.class, routeIntent).setup();
		ShadowLooper.idleMainLooper();
		BaiduRoutePlanActivity activity = controller.get();
		ViewFlipper plans = (ViewFlipper) activity.findViewById(R.id.router_viewflipper);
		// The plan count read here is the denominator of the 1/count label checked below.
		int count = plans.getChildCount();
		assertTrue(count >= 2);
		View card = plans.getChildAt(0);
		// Minutes, four spaces, then kilometres with exactly one decimal, for example 25分钟
		// 6.3公里.
		assertTrue(text(card, R.id.time_distance_id).matches("\\d+分钟    \\d+\\.\\d公里"));
		TextView scheme = (TextView) card.findViewById(R.id.scheme_overall_id);
		assertEquals("时间优先  路线：1/" + count, scheme.getText().toString());
		Spanned spanned = (Spanned) scheme.getText();
		ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
		// Only the 1/count part of the label is coloured, so exactly one ForegroundColorSpan must
		// cover exactly that text.
		assertEquals(1, spans.length);
		assertEquals("1/" + count, spanned.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());
		// The congestion length is given in whole metres.
		assertTrue(text(card, R.id.tv_realtime_route_status_id).matches("拥堵\\d+米"));

		// policy 最短距离
		activity.findViewById(R.id.topbar_righttxt_btn).performClick();
		// The policy popup is reached as the application shadow's latest PopupWindow.
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		((RadioButton) popup.getContentView().findViewById(R.id.popup_radio_distance)).setChecked(true);
		((Button) popup.getContentView().findViewById(R.id.driving_plan_btn_ensure_id)).performClick();
		ShadowLooper.idleMainLooper();
		// The chosen policy name replaces 时间优先 in the label, while the plan index stays at
		// 1/count.
		assertEquals("最短距离  路线：1/" + count, text(plans.getChildAt(0), R.id.scheme_overall_id));

		// the step list of the shown plan, then back to its second step
		plans.getChildAt(0).findViewById(R.id.step_detail_id).performClick();
		Intent stepsIntent = next(activity, BaiduDrivingStepDetailActivity.class);
		BaiduDrivingStepDetailActivity steps = Robolectric.buildActivity(BaiduDrivingStepDetailActivity.class, stepsIntent).setup().get();
		// The step screen repeats the label of the plan shown.
		assertEquals("最短距离  路线：1/" + count, text(steps.getWindow().getDecorView(), R.id.route_scheme));
		ListView stepList = (ListView) steps.findViewById(R.id.step_list);
		assertTrue(stepList.getAdapter().getCount() >= 2);
		// The first step starts from the origin with 从起点出发.
		assertTrue(((java.util.Map<?, ?>) stepList.getAdapter().getItem(0)).get("step_instruction").toString().startsWith("从起点出发"));
		// Tapping position 1 sends curStep 1 back to route planning.
		stepList.performItemClick(null, 1, 1);
		Intent back = next(steps, BaiduRoutePlanActivity.class);
		assertEquals(1, back.getIntExtra("curStep", -1));

		// Takes the existing activity through the lifecycle of one being returned to, delivering
		// the Intent with newIntent, so the views fetched earlier are still the ones checked.
		controller.pause().stop().newIntent(back).restart().start().resume();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.router_perroad_view_rl).getVisibility());
		// The per-step view replaces the plan cards, shows the tapped step, and holds one page for
		// each row of the step list.
		assertEquals(View.GONE, plans.getVisibility());
		ViewFlipper stepPages = (ViewFlipper) activity.findViewById(R.id.perroad_viewflipper);
		assertEquals(1, stepPages.getDisplayedChild());
		assertEquals(stepList.getAdapter().getCount(), stepPages.getChildCount());
	}
}
