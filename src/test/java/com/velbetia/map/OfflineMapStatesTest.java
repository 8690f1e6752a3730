/*
 * Runs the single-screen offline city list straight from an Intent and steps one city through
 * waiting, downloading, paused and finished. Each status is read from a child row built fresh from
 * the adapter. Time moves only through waitMillis, which idles the main looper over that span, so
 * the progress figures follow the simulated clock. After the test the city's download is removed
 * again.
 */
package com.velbetia.map;

import static com.velbetia.map.OfflineMapTest.waitMillis;
import static com.velbetia.map.RoutePlanTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.velbetia.R;
import com.velbetia.activity.BaiduOfflineMapActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Offline-map states on the single-screen city list (runs by Intent): waiting, downloading, paused, done. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapStatesTest {

	/**
	 * Building the child view with no convertView makes the text reflect the adapter's data at
	 * call time, not a row already on screen.
	 */
	static String childStatus(ExpandableListView list, int group, int child) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		return text(adapter.getChildView(group, child, false, null, list), R.id.child_city_status);
	}

	@Test
	public void provinceOnlyExpandsCityGoesWaitingDownloadingPausedDone() {
		BaiduOfflineMapActivity activity = ChooseDestinationTest.start(BaiduOfflineMapActivity.class, null);
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.lv_offline_map);
		// 河南省 is group 3 with 郑州市, 洛阳市, 开封市
		assertEquals("河南省", text(list.getExpandableListAdapter().getGroupView(3, false, null, list), R.id.tv_city_list_text));
		// Clicking a province row only expands it, and its group status stays empty.
		list.performItemClick(null, 3, 3);
		assertTrue(list.isGroupExpanded(3));
		assertEquals("", text(list.getExpandableListAdapter().getGroupView(3, true, null, list), R.id.tv_offline_download_status));
		assertEquals("30.0M", text(list.getExpandableListAdapter().getChildView(3, 0, false, null, list), R.id.child_city_size));

		int zhengzhou = 4; // flat position of the first child of the expanded group 3
		// A click on the city row starts or goes on when it is idle and pauses when it is running.
		// The first click gives 【等待下载】 and 500 ms later 20% while downloading. The second click
		// pauses at 20%, which then holds through 1000 ms.
		list.performItemClick(null, zhengzhou, 0);
		assertEquals("【等待下载】", childStatus(list, 3, 0));
		waitMillis(500);
		assertEquals("20%【正在下载】", childStatus(list, 3, 0));
		list.performItemClick(null, zhengzhou, 0);
		assertEquals("20%", childStatus(list, 3, 0));
		waitMillis(1000);
		assertEquals("20%", childStatus(list, 3, 0));

		list.performItemClick(null, zhengzhou, 0);
		// After going on, 2000 ms is enough to reach the finished state.
		waitMillis(2000);
		assertEquals("(已下载)", childStatus(list, 3, 0));
		// a finished city no longer starts or pauses
		list.performItemClick(null, zhengzhou, 0);
		assertEquals("(已下载)", childStatus(list, 3, 0));

		activity.findViewById(R.id.btn_top_left).performClick();
		// The top-left button finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@After
	public void forgetTheDownload() {
		// the stand-in keeps downloads for the whole process
		new MKOfflineMap().remove(268);
	}
}
