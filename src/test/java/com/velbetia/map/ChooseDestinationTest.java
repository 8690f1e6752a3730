/*
 * Drives the destination-search screens through Robolectric. Each test starts an activity with
 * start, follows the Intent it launches with next, and asserts on list rows read by title or on
 * view text. The first test walks from the home screen through the suggestion list and the detail
 * results to the place screen. It then returns to the search activity, which is still live, to
 * check that the pick became history and that the voice dialog fills the search box. The second
 * test seeds one history row through PointModelDao before the search screen starts, then checks
 * row recycling, filtering, empty results and clearing.
 */
package com.velbetia.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.activity.BaiduChooseDestinationActivity;
import com.velbetia.activity.BaiduMapActivity;
import com.velbetia.activity.BaiduPointInMapActivity;
import com.velbetia.activity.BaiduSuggestDetailActivity;
import com.velbetia.model.PointModel;
import com.velbetia.model.PointModelDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

/** Choose a destination by suggestion (with history) and by voice, its results, the place on the map. */
@RunWith(RobolectricTestRunner.class)
public class ChooseDestinationTest {

	/**
	 * Builds the activity and runs it up to resumed, then runs posted main-looper work, so that
	 * asynchronous start-up results are in place before the caller asserts.
	 */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/**
	 * Pops the next Intent recorded by the activity's shadow and fails unless its target class is
	 * the expected one. If nothing was started, getNextStartedActivity gives null and the
	 * component lookup throws. The Intent is returned so the caller can start that activity with
	 * it.
	 */
	static Intent next(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Suggestion rows are maps, and their title entry is read as text, so a row with no title
	 * entry throws.
	 */
	static String title(ListView list, int position) {
		return ((Map<?, ?>) list.getAdapter().getItem(position)).get("title").toString();
	}

	/**
	 * Idling the main looper after the text change lets any work that the change posts, such as a
	 * refreshed list, finish before the caller reads the list.
	 */
	static void type(Activity activity, String text) {
		((EditText) activity.findViewById(R.id.act_baidu_suggest_text)).setText(text);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void searchesPicksAPlaceShowsItAndRemembersIt() {
		// Starting from the home screen checks that tapping the search box really opens the choose
		// screen.
		BaiduMapActivity home = start(BaiduMapActivity.class, null);
		home.findViewById(R.id.searchbox_home_tv).performClick();
		BaiduChooseDestinationActivity choose = start(BaiduChooseDestinationActivity.class, next(home, BaiduChooseDestinationActivity.class));
		ListView list = (ListView) choose.findViewById(R.id.activity_baidu_suggest_list);

		type(choose, "火车站");
		// The first suggestion for 火车站 is 郑州火车站, and tapping it must pass that name as keyword and
		// 郑州市 as city to the detail screen.
		assertEquals("郑州火车站", title(list, 0));
		list.performItemClick(null, 0, 0);
		Intent detailIntent = next(choose, BaiduSuggestDetailActivity.class);
		assertEquals("郑州火车站", detailIntent.getStringExtra("keyword"));
		assertEquals("郑州市", detailIntent.getStringExtra("city"));

		BaiduSuggestDetailActivity detail = start(BaiduSuggestDetailActivity.class, detailIntent);
		ListView results = (ListView) detail.findViewById(R.id.suggestDetailLV);
		// The detail search gives exactly one result, and tapping it opens the place screen.
		assertEquals(1, results.getAdapter().getCount());
		results.performItemClick(null, 0, 0);
		BaiduPointInMapActivity point = start(BaiduPointInMapActivity.class, next(detail, BaiduPointInMapActivity.class));
		assertEquals("郑州火车站", ((TextView) point.findViewById(R.id.pointInMap_pointName)).getText().toString());
		// 1.3 km from the set position (34.7570, 113.6650) to (34.7460, 113.6590)
		assertEquals("1.3km | 二七区二马路82号", ((TextView) point.findViewById(R.id.pointInMap_distancePosition)).getText().toString());

		// back on the search screen: the picked place is now history, the last row clears it
		type(choose, "");
		// With an empty box the list holds the one history place plus the clear-history row, so
		// two rows.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("郑州火车站", title(list, 0));
		type(choose, "火车");
		// History rows come first, marked by the string "true" under isHistory, and the live
		// suggestion follows at position 1.
		assertEquals("true", ((Map<?, ?>) list.getAdapter().getItem(0)).get("isHistory"));
		assertEquals("郑州火车站", title(list, 1));

		// voice: the dialog hands back what was said
		choose.findViewById(R.id.act_baidu_suggest_voice_iv).performClick();
		// The voice dialog is reached as the latest shown dialog, and its views are found by tag
		// rather than by id.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.getWindow().getDecorView().findViewWithTag("asr_text")).setText("紫荆山公园。");
		dialog.getWindow().getDecorView().findViewWithTag("asr_done").performClick();
		ShadowLooper.idleMainLooper();
		// The trailing full stop of the recognised text is dropped in the search box, and the list
		// has been refreshed for the new keyword.
		assertEquals("紫荆山公园", ((EditText) choose.findViewById(R.id.act_baidu_suggest_text)).getText().toString());
		assertEquals("紫荆山公园", title(list, 0));
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void historyRowsRules() {
		// The history row is written before the activity starts, so the list built at start-up
		// already holds it.
		PointModelDao dao = new PointModelDao(RuntimeEnvironment.getApplication()).openDbase();
		PointModel station = new PointModel();
		station.setPointName("郑州火车站");
		station.setPointAddress("二七区二马路82号");
		station.setPointCity("郑州市");
		dao.insertHistoryInfo(station);
		dao.closeDbase();

		BaiduChooseDestinationActivity choose = start(BaiduChooseDestinationActivity.class, null);
		ListView list = (ListView) choose.findViewById(R.id.activity_baidu_suggest_list);
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is the marker row, and getView with no convertView builds it fresh.
		View clearRow = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, clearRow.findViewById(R.id.clearHistory).getVisibility());
		// a recycled clear-history row shows a place again
		View reused = list.getAdapter().getView(0, clearRow, list);
		// Passing the marker view back as convertView checks that binding hides the clear-history
		// control again and fills in the place title.
		assertEquals(View.GONE, reused.findViewById(R.id.clearHistory).getVisibility());
		assertEquals("郑州火车站", ((TextView) reused.findViewById(R.id.listitem_widget_tv_title)).getText().toString());

		// text that the marker row's title contains brings no marker row
		type(choose, "st");
		// Only the one matching suggestion is left.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Costa Coffee(德化街店)", title(list, 0));
		// a keyword with no suggestion leaves no stale rows on the list
		type(choose, "火星基地");
		// getChildCount counts the rows the ListView has laid out, so zero shows that the earlier
		// rows were removed and not only the adapter entries.
		assertEquals(0, list.getChildCount());

		// picking a history row keeps the history for later searches
		type(choose, "");
		// With the box empty, position 0 is the history place, and idling runs whatever the pick
		// posts.
		list.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		assertEquals("true", ((Map<?, ?>) list.getAdapter().getItem(0)).get("isHistory"));
		type(choose, "火车");
		assertEquals("true", ((Map<?, ?>) list.getAdapter().getItem(0)).get("isHistory"));

		// the marker row clears the history, and the list stays empty afterwards
		type(choose, "");
		// With one history entry, position 1 is the marker row.
		list.performItemClick(null, 1, 1);
		assertEquals(0, list.getAdapter().getCount());
		// Typing and then clearing again forces a refresh, which must still find no history.
		type(choose, "火车");
		type(choose, "");
		assertEquals(0, list.getAdapter().getCount());
	}
}
