/*
 * Starts the place screen from an Intent carrying a destination's coordinates, name and address,
 * taps its navigation button, and follows the resulting Intent to the guidance screen. External
 * storage is reported as mounted before anything starts. The guidance screen's views are found by
 * tag. The test checks the title, the distance summary, the arrival text of the last step, and
 * that the end button finishes the activity.
 */
package com.velbetia.map;

import static com.velbetia.map.ChooseDestinationTest.next;
import static com.velbetia.map.ChooseDestinationTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.velbetia.R;
import com.velbetia.activity.BaiduNaviGuideActivity;
import com.velbetia.activity.BaiduPointInMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Turn-by-turn navigation from a place on the map to the guidance screen. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Test
	public void startsNavigationToAPlaceAndShowsTheGuidance() {
		// Set before the place screen starts, so any storage check on the way to navigation sees
		// storage as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = new Intent();
		intent.putExtra("poiLat", 34.7800);
		intent.putExtra("poiLng", 113.6650);
		intent.putExtra("poiName", "郑州市人民医院");
		intent.putExtra("poiAddress", "金水区黄河路33号");
		BaiduPointInMapActivity point = start(BaiduPointInMapActivity.class, intent);

		point.findViewById(R.id.map_startNavi).performClick();
		// Idled so that work the tap posts has run before the started Intent is read.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		Intent guideIntent = next(point, BaiduNaviGuideActivity.class);
		// The start node travels as a Serializable extra under routePlanNode.
		BNRoutePlanNode startNode = (BNRoutePlanNode) guideIntent.getSerializableExtra("routePlanNode");
		assertEquals("起点", startNode.getName());

		BaiduNaviGuideActivity guide = start(BaiduNaviGuideActivity.class, guideIntent);
		View root = guide.getWindow().getDecorView();
		assertEquals("导航中：起点 → 终点", ((TextView) root.findViewWithTag("navi_title")).getText().toString());
		assertTrue(((TextView) root.findViewWithTag("navi_summary")).getText().toString().startsWith("全程2.6公里"));
		LinearLayout steps = (LinearLayout) root.findViewWithTag("navi_steps");
		// The steps are TextView children in order, so the last child is the arrival step.
		assertTrue(((TextView) steps.getChildAt(steps.getChildCount() - 1)).getText().toString().endsWith("到达终点"));

		root.findViewWithTag("navi_end").performClick();
		assertTrue(guide.isFinishing());
	}
}
