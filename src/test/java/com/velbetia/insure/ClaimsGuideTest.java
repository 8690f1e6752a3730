/*
 * Walks from the insurance hub into the claims guide through InsureTestSupport's click and follow
 * helpers and checks its three-page pager. Tapping the second tab selects page 1, whose expandable
 * list has five accident groups, with 7 documents in the first group and 13 in the last. Tapping
 * the third tab and then an insurer's progress link opens the web page screen with its title set
 * and that insurer's inquiry page loaded.
 */
package com.velbetia.insure;

import static com.velbetia.insure.InsureTestSupport.click;
import static com.velbetia.insure.InsureTestSupport.follow;
import static com.velbetia.insure.InsureTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;

import com.velbetia.R;
import com.velbetia.activity.CarInsureMainActivity;
import com.velbetia.activity.ChexianLipeiMainActivity;
import com.velbetia.activity.ChexianLipeiWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The claims guide's three tabs: steps, documents per accident, claim progress pages. */
@RunWith(RobolectricTestRunner.class)
public class ClaimsGuideTest {

	@Test
	public void tabsShowDocumentsAndOpenAProgressPage() {
		CarInsureMainActivity hub = Robolectric.buildActivity(CarInsureMainActivity.class).setup().get();
		click(hub, R.id.car_insure_claims_ll);
		ChexianLipeiMainActivity guide = follow(ChexianLipeiMainActivity.class);
		assertEquals("车险理赔", text(guide, R.id.text_title));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vPager);
		assertEquals(3, pager.getAdapter().getCount());

		click(guide, R.id.tv_guide_week);
		// Idling the main looper runs the page change before the pager is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		ExpandableListView documents = (ExpandableListView) guide.findViewById(R.id.mEList);
		assertEquals(5, documents.getExpandableListAdapter().getGroupCount());
		// no blank rows: 单方肇事无人伤 needs exactly 7 documents, 盗抢险案件 13
		assertEquals(7, documents.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(13, documents.getExpandableListAdapter().getChildrenCount(4));

		click(guide, R.id.tv_guide_month);
		click(guide, R.id.cx_chajindu_pingan);
		ChexianLipeiWebviewActivity web = follow(ChexianLipeiWebviewActivity.class);
		assertEquals("理赔进度查询", text(web, R.id.text_title));
		// The shadow WebView reports the last URL passed to loadUrl, so this checks which page was
		// requested, not what was rendered.
		assertEquals("http://www.pingan.com/property_insurance/pa18AutoInquiry",
				Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
