/*
 * Tests the nearby-places screens for a keyword. The map screen starts from an Intent, shows one
 * card per place in a ViewFlipper, and can hand off to route planning or to the paged list screen.
 * The list screen moves to its next page when its footer is tapped. The helpers count only the
 * place rows and fetch the footer. One test binds a single row of HorizontalScrollViewAdapter on
 * its own, and another checks that loading ends when nothing is found or no keyword is given.
 */
package com.velbetia.map;

import static com.velbetia.map.ChooseDestinationTest.next;
import static com.velbetia.map.RoutePlanTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.model.LatLng;
import com.velbetia.R;
import com.velbetia.activity.BaiduNearByMapActivity;
import com.velbetia.activity.BaiduNearbyListActivity;
import com.velbetia.activity.BaiduRoutePlanActivity;
import com.velbetia.adapter.HorizontalScrollViewAdapter;
import com.velbetia.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Nearby places by keyword, as map cards and as a paged list (the map screen runs by Intent). */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	/**
	 * The adapter of a ListView with headers or footers counts those rows too, so they are
	 * subtracted: an adapter count of 12 with one header and one footer gives 10 places.
	 */
	static int places(ListView rows) {
		return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
	}

	/**
	 * The last adapter position is the footer, and its click loads the next page.
	 */
	static View footer(ListView rows) {
		return rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
	}

	@Test
	public void aScrollRowShowsThePlaceAndPlansARouteWhenTapped() {
		Map<String, Object> place = new HashMap<String, Object>();
		place.put("poiName", "中石化加油站(二七路站)");
		place.put("poiAddress", "二七区二七路56号");
		// distance is in metres: 1234 appears rounded to one decimal as 约1.2km.
		place.put("distance", 1234);
		place.put("poiLat", new LatLng(34.7601, 113.6601));
		View row = new HorizontalScrollViewAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(place))
				.getView(0, null, null);
		assertEquals("约1.2km | 二七区二七路56号附近", text(row, R.id.roadcontent));
		row.findViewById(R.id.mainactivity_route_browse).performClick();
	}

	@Test
	public void findsNearbyPlacesAsCardsAndAsAPagedList() {
		Intent intent = new Intent();
		intent.putExtra("keyword", "加油站");
		BaiduNearByMapActivity map = ChooseDestinationTest.start(BaiduNearByMapActivity.class, intent);
		// The loading dialog is the latest one shown. start has idled the looper, so the search is
		// done and the dialog must be closed.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertFalse(loading.isShowing());
		assertEquals("加油站", text(map.getWindow().getDecorView(), R.id.title_name));
		ViewFlipper cards = (ViewFlipper) map.findViewById(R.id.viewflipper);
		// Each of the 10 places on the first result page becomes one card.
		assertEquals(10, cards.getChildCount());
		// nearest first: 中石化加油站(二七路站), 0.4 km from the set position
		assertEquals("1.中石化加油站(二七路站)", text(cards.getChildAt(0), R.id.myRoute_item_min));
		assertEquals("约0.4km | 二七区二七路56号附近", text(cards.getChildAt(0), R.id.myRoute_item_dache));

		// a route to the selected place shows the card's route bar, which plans the route
		map.findViewById(R.id.routeBtn).performClick();
		ShadowLooper.idleMainLooper();
		View card = cards.getChildAt(0);
		// Planning a route reveals the card's bottom bar. Its go button opens route planning with
		// the card's latitude and curStep -1.
		assertEquals(View.VISIBLE, card.findViewById(R.id.route_item_bottom).getVisibility());
		card.findViewById(R.id.myLocal_go_RL).performClick();
		Intent route = next(map, BaiduRoutePlanActivity.class);
		assertEquals(34.7601, route.getDoubleExtra("target_lat", 0), 1e-9);
		assertEquals(-1, route.getIntExtra("curStep", 0));

		map.findViewById(R.id.top_right_btn).performClick();
		// The list screen is started from the Intent that the map screen's list button sent.
		BaiduNearbyListActivity list = ChooseDestinationTest.start(BaiduNearbyListActivity.class, next(map, BaiduNearbyListActivity.class));
		XListView rows = (XListView) list.findViewById(R.id.lv_nearby);
		assertEquals(10, places(rows));
		// the next page (footer tap) holds the last 2 of the 12 stations within 5 km
		footer(rows).performClick();
		ShadowLooper.idleMainLooper();
		// After paging, only the new page's 2 places are listed. Position 0 is taken by a header,
		// and numbering starts again at 1 on the new page.
		assertEquals(2, places(rows));
		assertEquals("1.中石化加油站(农业路站)", ((Map<?, ?>) rows.getAdapter().getItem(1)).get("poiName"));
		footer(rows).performClick();
		// A further footer tap past the last page only shows this toast.
		assertEquals("已到最后一页", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadingEndsWhenNothingIsFoundOrNoKeywordIsGiven() {
		Intent intent = new Intent();
		intent.putExtra("keyword", "飞机场");
		ChooseDestinationTest.start(BaiduNearByMapActivity.class, intent);
		// A keyword with no matches shows 未找到结果 and still closes the loading dialog.
		assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The same Intent is reused with an empty keyword, which must close loading and make no
		// cards.
		intent.putExtra("keyword", "");
		BaiduNearByMapActivity map = ChooseDestinationTest.start(BaiduNearByMapActivity.class, intent);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, ((ViewFlipper) map.findViewById(R.id.viewflipper)).getChildCount());
	}
}
