/*
 * Checks the group-buy tab and its search results screen against the local test backend. The first
 * test opens tab two on the main activity, waits for seven categories and clicks the first
 * subcategory cell. It follows the started intent into the results screen, whose web view must
 * load a search URL. The second test shows an unknown subcategory falling back to its parent
 * category in the URL, and, when there is no parent, the error layout shown with the loading bar
 * hidden. The last test opens a group-buy page from a url extra and checks that it loads
 * unchanged.
 */
package com.velbetia.maint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.velbetia.R;
import com.velbetia.TestBackend;
import com.velbetia.activity.MainActivity;
import com.velbetia.activity.SearchWebviewActivity;
import com.velbetia.fragment.SearchFragmentToDianPing;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C9: group-buy categories (tab 2), Dianping results for a category, a group-buy page by Intent. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

	@BeforeClass
	public static void backend() {
		// Started once for the class so the category list and search pages have a server on
		// 127.0.0.1.
		TestBackend.ensureStarted();
	}

	private static String loadedUrl(SearchFragmentToDianPing screen) {
		// Returns the last URL the shadow web view was asked to load; the waits below treat null
		// as not loaded yet.
		return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void categoriesThenResultsForASubcategory() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rg_bottom_two).performClick();
		ListView categories = (ListView) main.findViewById(R.id.categories_listview);
		Wait.until(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 7);

		// the 美食 row's first subcategory cell
		ViewGroup row = (ViewGroup) categories.getAdapter().getView(0, null, categories);
		// Each category row holds a grid of subcategory cells, and clicking a cell starts the
		// results screen with its parent category name as oneCategory.
		GridView grid = (GridView) row.findViewById(R.id.listview_inner_item);
		View cell = grid.getAdapter().getView(0, null, grid);
		cell.performClick();
		Intent toResults = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchFragmentToDianPing.class.getName(), toResults.getComponent().getClassName());
		assertEquals("美食", toResults.getStringExtra("oneCategory"));

		SearchFragmentToDianPing results = Robolectric.buildActivity(SearchFragmentToDianPing.class, toResults).setup()
				.get();
		// Waiting for a non-null URL covers the time between building the screen and its web view
		// being given a page.
		Wait.until(() -> loadedUrl(results) != null);
		assertTrue(loadedUrl(results).contains("/dianping/search?city="));
	}

	@Test
	public void unknownCategoryFallsBackToItsParentOrShowsTheError() {
		SearchFragmentToDianPing fallback = Robolectric.buildActivity(SearchFragmentToDianPing.class,
				new Intent().putExtra("subCategory", "不存在的分类").putExtra("oneCategory", "美食")).setup().get();
		Wait.until(() -> loadedUrl(fallback) != null);
		// The parent name is URL-encoded as UTF-8 and must be the last parameter in the URL, as
		// endsWith checks.
		assertTrue(loadedUrl(fallback).endsWith("category=" + java.net.URLEncoder.encode("美食", java.nio.charset.StandardCharsets.UTF_8)));

		SearchFragmentToDianPing fromTitle = Robolectric.buildActivity(SearchFragmentToDianPing.class,
				new Intent().putExtra("subCategory", "不存在的分类")).setup().get();
		// With no oneCategory extra there is no parent to fall back to, so the error layout is the
		// expected outcome.
		View error = fromTitle.findViewById(R.id.layout_neterror);
		Wait.until(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, fromTitle.findViewById(R.id.loading_bar).getVisibility());
	}

	@Test
	public void groupBuyPageByIntent() {
		// TestBackend.PORT keeps the URL on the local server.
		String url = "http://127.0.0.1:" + TestBackend.PORT + "/dianping/search?city=x&category=y";
		SearchWebviewActivity page = Robolectric.buildActivity(SearchWebviewActivity.class,
				new Intent().putExtra("url", url)).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.group_buy_webview)).getLastLoadedUrl());
	}
}
