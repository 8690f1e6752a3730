/*
 * Drives the main screen through its home entries, its news list and one article. Each of four
 * entry views is clicked, and the class of the activity it starts is checked. The news list is
 * then waited on until two items arrive, and list position 1 is clicked. The Intent it starts is
 * fed into a NewsDetailActivity, whose title and body layout are checked. The whole path is one
 * test, so an early failure skips every later check.
 */
package com.velbetia.maint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.TestBackend;
import com.velbetia.activity.BaiduMapActivity;
import com.velbetia.activity.CarInsureMainActivity;
import com.velbetia.activity.CarMaintainMainActivity;
import com.velbetia.activity.MainActivity;
import com.velbetia.activity.NewsDetailActivity;
import com.velbetia.activity.UsedCarIndexActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab's entries, its news list with paging, and an article. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	@BeforeClass
	public static void backend() {
		TestBackend.ensureStarted();
	}

	/**
	 * Clicks the view with id entry and returns the class name of the Intent that click started.
	 * getNextStartedActivity removes that Intent from the queue, so each call sees only its own
	 * click's start. A click that starts nothing gives null, and the chained getComponent then
	 * throws.
	 */
	private static String started(MainActivity main, int entry) {
		main.findViewById(entry).performClick();
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void entriesNewsAndArticle() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(CarInsureMainActivity.class.getName(), started(main, R.id.index_insure));
		assertEquals(CarMaintainMainActivity.class.getName(), started(main, R.id.index_maintain));
		assertEquals(BaiduMapActivity.class.getName(), started(main, R.id.index_map));
		assertEquals(UsedCarIndexActivity.class.getName(), started(main, R.id.index_used_car));

		ListView news = (ListView) main.findViewById(R.id.information_listview);
		// The adapter is a HeaderViewListAdapter, so header and footer rows are left out by
		// counting the wrapped adapter instead. Wait.until fails with timed out if the two items
		// never arrive.
		Wait.until(() -> ((HeaderViewListAdapter) news.getAdapter()).getWrappedAdapter().getCount() == 2);
		// Position 1 counts any header rows; the Intent it starts must carry CompID "1".
		news.performItemClick(null, 1, 1);
		Intent toArticle = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), toArticle.getComponent().getClassName());
		assertEquals("1", toArticle.getStringExtra("CompID"));

		// The captured Intent is passed on unchanged, so the article screen gets the same CompID.
		// Its title fills in later, hence the wait for non-empty text.
		NewsDetailActivity article = Robolectric.buildActivity(NewsDetailActivity.class, toArticle).setup().get();
		TextView title = (TextView) article.findViewById(R.id.news_detail_content_title);
		Wait.until(() -> title.getText().length() > 0);
		assertEquals("新能源汽车购置税减免政策延续", title.getText().toString());
		// two text paragraphs, then the closing image: text block, image, (empty) text block
		LinearLayout body = (LinearLayout) article.findViewById(R.id.news_detail_content_fullText);
		assertEquals(3, body.getChildCount());
	}
}
