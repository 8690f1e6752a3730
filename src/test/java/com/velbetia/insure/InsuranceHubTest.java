/*
 * Opens the insurance hub and checks that a hotline row starts a dial intent. It then follows the
 * hub into the expert index screen and from there into one insurer's page, where the expandable
 * list must hold eight groups. Each screen is built from the intent that the previous screen
 * started.
 */
package com.velbetia.insure;

import static com.velbetia.insure.InsureTestSupport.click;
import static com.velbetia.insure.InsureTestSupport.follow;
import static com.velbetia.insure.InsureTestSupport.nextStarted;
import static com.velbetia.insure.InsureTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.velbetia.R;
import com.velbetia.activity.CarInsureMainActivity;
import com.velbetia.activity.ChexianIndexActivity;
import com.velbetia.activity.ChexianInsureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The insurance hub, its insurer hotlines, and the 车险达人 index with an insurer page. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceHubTest {

	@Test
	public void hubDialsHotlinesAndOpensTheIndexAndAnInsurerPage() {
		CarInsureMainActivity hub = Robolectric.buildActivity(CarInsureMainActivity.class).setup().get();
		assertEquals("财险首页", text(hub, R.id.head_same_title_tv));

		click(hub, R.id.car_insure_service_china_peace_ll);
		// A dial intent names no activity class, so the check on the started class is skipped by
		// passing null.
		Intent call = nextStarted(null);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:95589", call.getData().toString());

		click(hub, R.id.car_insure_string_index_ll);
		// follow asserts the class of the started screen and builds it from that exact intent, so
		// the extras the hub put on it reach the index screen.
		ChexianIndexActivity index = follow(ChexianIndexActivity.class);
		assertEquals("车险达人", text(index, R.id.activity_title));

		click(index, R.id.chexian_index_first_call5);
		ChexianInsureActivity insurer = follow(ChexianInsureActivity.class);
		assertEquals("平安车险", text(insurer, R.id.txt_Title));
		// banner + the seven 平安 service groups
		assertEquals(8, ((ExpandableListView) insurer.findViewById(R.id.expandableList)).getExpandableListAdapter().getGroupCount());
	}
}
