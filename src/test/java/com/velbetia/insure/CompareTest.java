/*
 * Goes from the insurance hub through the index screen into the comparison screen. It checks the
 * third column's insurer and its plan-1 total, and that ticking the second plan changes that
 * total. It also checks that the region label takes the city_name returned from the region picker,
 * and that tapping the fourth insurer's header opens the insure screen with that insurer as its
 * keyword extra.
 */
package com.velbetia.insure;

import static com.velbetia.insure.InsureTestSupport.click;
import static com.velbetia.insure.InsureTestSupport.follow;
import static com.velbetia.insure.InsureTestSupport.nextStarted;
import static com.velbetia.insure.InsureTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velbetia.R;
import com.velbetia.activity.CarInsureMainActivity;
import com.velbetia.activity.ChexianCompareActivity;
import com.velbetia.activity.ChexianIndexActivity;
import com.velbetia.activity.ChexianInsureActivity;
import com.velbetia.activity.WeatherProvinceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Comparing four insurers across three plans, with the region picker. */
@RunWith(RobolectricTestRunner.class)
public class CompareTest {

	@Test
	public void plansRegionAndInsurerPage() {
		CarInsureMainActivity hub = Robolectric.buildActivity(CarInsureMainActivity.class).setup().get();
		click(hub, R.id.car_insure_string_index_ll);
		click(follow(ChexianIndexActivity.class), R.id.chexian_index_first_btn5);
		ChexianCompareActivity compare = follow(ChexianCompareActivity.class);
		assertEquals("报价比价", text(compare, R.id.tv_title_head));
		// plan 1 at 20万: 大地 = 85.12×20+357 + 17.76×20+243.24 + 845.6
		assertEquals("大地车险", text(compare, R.id.layout_chexian_compairhead_row1_value3));
		// Traced: 1702.40+357 = 2059.40, 355.20+243.24 = 598.44, and 2059.40+598.44+845.60 =
		// 3503.44.
		assertEquals("3503.44元", text(compare, R.id.layout_chexian_compairhead_row2_value3));

		click(compare, R.id.cb_compare_value2);
		assertEquals("4386.85元", text(compare, R.id.layout_chexian_compairhead_row2_value3));

		click(compare, R.id.tv_insurance_city);
		Intent toRegion = nextStarted(WeatherProvinceListActivity.class);
		// receiveResult hands the comparison screen a result for the captured picker intent, with
		// result code 1 and the chosen city, as if the picker had finished.
		shadowOf(compare).receiveResult(toRegion, 1, new Intent().putExtra("city_name", "杭州"));
		assertEquals("杭州", text(compare, R.id.tv_insurance_city));

		click(compare, R.id.layout_chexian_compairhead_row1_value4);
		assertEquals("太平车险", follow(ChexianInsureActivity.class).getIntent().getStringExtra("keyword"));
	}
}
