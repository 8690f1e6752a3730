/*
 * Tests the tabbed offline-map screen. Its first fragment lists downloaded cities in a
 * LinearLayout, and its second lists cities as groups of an ExpandableListView. A click on a city
 * group toggles that city between downloading and paused, and progress moves only as waitMillis
 * advances the main-looper clock. The first test follows 北京市 from the home screen's offline button
 * through download, pause, going on, finish and deletion. It then deletes 上海市 mid-download and
 * downloads it again. The second test checks that two cities pause on their own, and the After
 * method removes both cities' downloads.
 */
package com.velbetia.map;

import static com.velbetia.map.RoutePlanTest.text;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.velbetia.R;
import com.velbetia.activity.BaiduMapActivity;
import com.velbetia.activity.BaiduOfflineMapTabActivity;
import com.velbetia.fragment.OfflineMapFragment;
import com.velbetia.fragment.OfflinedMapFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Offline city maps: download, pause, go on, then delete the downloaded city. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {

	/**
	 * Reads a view from a freshly built group row, so it sees the adapter's current state.
	 */
	static String groupText(ExpandableListView list, int group, int id) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		return text(adapter.getGroupView(group, false, null, list), id);
	}

	/**
	 * Idles the main looper while moving its clock forward by millis, which runs the delayed
	 * callbacks that fall due in that span.
	 */
	static void waitMillis(int millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	@Test
	public void downloadsPausesGoesOnAndDeletesACity() {
		BaiduMapActivity home = ChooseDestinationTest.start(BaiduMapActivity.class, null);
		home.findViewById(R.id.offline_map_ib).performClick();
		BaiduOfflineMapTabActivity activity = ChooseDestinationTest.start(BaiduOfflineMapTabActivity.class,
				ChooseDestinationTest.next(home, BaiduOfflineMapTabActivity.class));
		// Fragment order is relied on: index 0 is the downloaded tab and index 1 is the city list.
		List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
		View downloaded = ((OfflinedMapFragment) fragments.get(0)).getView();
		ExpandableListView cities = (ExpandableListView) ((OfflineMapFragment) fragments.get(1)).getView().findViewById(R.id.expandablelistview);
		assertEquals("北京市", groupText(cities, 1, R.id.cityname));
		assertEquals("70.0M", groupText(cities, 1, R.id.citySize));

		// 北京市 is group 1, and the first click only queues it.
		cities.performItemClick(null, 1, 1);
		assertEquals("【等待下载】", groupText(cities, 1, R.id.downloadProgress));
		waitMillis(1000);
		// After 1000 ms it shows 40% and downloading. The second click pauses it, and 2000 ms more
		// leave it at 40%.
		assertEquals("40%【正在下载】", groupText(cities, 1, R.id.downloadProgress));
		cities.performItemClick(null, 1, 1);
		waitMillis(2000);
		assertEquals("40%", groupText(cities, 1, R.id.downloadProgress));

		// A third click goes on, and 3000 ms later it has finished. The downloaded tab then holds
		// exactly one row for it.
		cities.performItemClick(null, 1, 1);
		waitMillis(3000);
		assertEquals("(已下载)", groupText(cities, 1, R.id.downloadProgress));
		LinearLayout rows = (LinearLayout) downloaded.findViewById(R.id.ll_offlined_map_item_downloading);
		assertEquals(1, rows.getChildCount());
		assertEquals("北京市", text(rows.getChildAt(0), R.id.tv_child_city));
		assertEquals("(已下载)", text(rows.getChildAt(0), R.id.tv_child_city_down));

		// Deleting on the downloaded tab removes that row and clears the status on the city list.
		rows.getChildAt(0).findViewById(R.id.ib_citylist_delete).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, rows.getChildCount());
		assertEquals("", groupText(cities, 1, R.id.downloadProgress));

		// 上海市 deleted in 下载管理 while downloading; a later download from the city list starts over and goes on
		cities.performItemClick(null, 2, 2);
		waitMillis(500);
		// Row 0 is now 上海市, since 北京市 was deleted above.
		rows.getChildAt(0).findViewById(R.id.ib_citylist_delete).performClick();
		waitMillis(1000);
		cities.performItemClick(null, 2, 2);
		waitMillis(500);
		// The new download starts over, so 500 ms give 20% again instead of going on from the
		// earlier progress.
		assertEquals("20%【正在下载】", groupText(cities, 2, R.id.downloadProgress));
		ShadowLooper.idleMainLooper();
		rows.getChildAt(0).findViewById(R.id.ib_citylist_delete).performClick();
	}

	@Test
	public void pausesEachCityOnItsOwn() {
		BaiduOfflineMapTabActivity activity = ChooseDestinationTest.start(BaiduOfflineMapTabActivity.class, null);
		ExpandableListView cities = (ExpandableListView) ((OfflineMapFragment) activity.getSupportFragmentManager()
				.getFragments().get(1)).getView().findViewById(R.id.expandablelistview);
		// start 北京市 and 上海市, pause 北京市, then pause 上海市 while it is still downloading
		cities.performItemClick(null, 1, 1);
		cities.performItemClick(null, 2, 2);
		waitMillis(500);
		cities.performItemClick(null, 1, 1);
		cities.performItemClick(null, 2, 2);
		waitMillis(1000);
		// Both stay at 20%: pausing 上海市 did not touch 北京市, and neither advanced during the 1000
		// ms.
		assertEquals("20%", groupText(cities, 1, R.id.downloadProgress));
		assertEquals("20%", groupText(cities, 2, R.id.downloadProgress));
	}

	@After
	public void forgetTheDownloads() {
		// the stand-in keeps downloads for the whole process
		new MKOfflineMap().remove(131);
		new MKOfflineMap().remove(289);
	}
}
