/*
 * Checks the used-car market screen and the valuation screen. The market list must hold 22 rows,
 * and a city picker result must replace the city label. The valuation entry must start the
 * valuation screen. The assess helper fills purchase month, price and mileage, clears the result
 * and clicks query. An empty return therefore means the screen rejected the input and showed a
 * toast. The second test walks the mileage bands and each input check.
 */
package com.velbetia.maint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.activity.UsedCarAssessActivity;
import com.velbetia.activity.UsedCarIndexActivity;
import com.velbetia.activity.WeatherProvinceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** C7: used-car market and valuation. */
@RunWith(RobolectricTestRunner.class)
public class UsedCarTest {

	private UsedCarAssessActivity mAssess;

	private String assess(String date, String price, String miles) {
		((EditText) mAssess.findViewById(R.id.used_car_assess_time)).setText(date);
		((EditText) mAssess.findViewById(R.id.used_car_assess_price_et)).setText(price);
		((EditText) mAssess.findViewById(R.id.used_car_assess_miles_et)).setText(miles);
		TextView result = (TextView) mAssess.findViewById(R.id.used_car_assess_result_price);
		// Cleared first, so a rejected query shows up as empty rather than as the previous answer.
		result.setText("");
		mAssess.findViewById(R.id.used_car_assess_query_bt).performClick();
		return result.getText().toString();
	}

	/**
	 * A yyyyMM date in May of last year, so the car's age stays about a year whatever the current
	 * year.
	 */
	private String lastYear() {
		return (Calendar.getInstance().get(Calendar.YEAR) - 1) + "05";
	}

	@Test
	public void marketListCityAndValuation() {
		UsedCarIndexActivity market = Robolectric.buildActivity(UsedCarIndexActivity.class).setup().get();
		ListView list = (ListView) market.findViewById(R.id.used_car_infor_xlistview);
		assertEquals(22, list.getAdapter().getCount());
		market.findViewById(R.id.index_used_city_txt).performClick();
		Intent toCities = shadowOf(market).getNextStartedActivity();
		assertEquals(WeatherProvinceListActivity.class.getName(), toCities.getComponent().getClassName());
		// The screen takes city_name from the returned data and shows it on the city label.
		shadowOf(market).receiveResult(toCities, 1, new Intent().putExtra("city_name", "天河区"));
		assertEquals("天河区", ((TextView) market.findViewById(R.id.index_used_city_txt)).getText().toString());

		market.findViewById(R.id.used_car_index_assess).performClick();
		Intent toAssess = shadowOf(market).getNextStartedActivity();
		assertEquals(UsedCarAssessActivity.class.getName(), toAssess.getComponent().getClassName());
		mAssess = Robolectric.buildActivity(UsedCarAssessActivity.class, toAssess).setup().get();
		// 15万 bought last year, 4万公里: 10 + 2 × 15/6 × 5/15
		assertEquals("11.66", assess(lastYear(), "15", "4"));
	}

	@Test
	public void valuationBandsAndChecks() {
		mAssess = Robolectric.buildActivity(UsedCarAssessActivity.class).setup().get();
		// Same 15万 car bought last year, with mileage choosing the band: 3 gives 12.5, 12 gives
		// 6.0, 15 gives 4.5, 21 gives 2.0 and 27 gives 0.5. At 30 the screen says the car is not
		// worth valuing.
		assertEquals("12.5", assess(lastYear(), "15", "3"));
		assertEquals("6.0", assess(lastYear(), "15", "12"));
		assertEquals("4.5", assess(lastYear(), "15", "15"));
		assertEquals("2.0", assess(lastYear(), "15", "21"));
		assertEquals("0.5", assess(lastYear(), "15", "27"));
		assertEquals("太旧了，划不来", assess(lastYear(), "15", "30"));
		// A four-digit date fails the six-digit check, and month 13 fails the month check. A price
		// below 1 and an empty mileage each get their own toast.
		assertEquals("", assess("2015", "15", "3"));
		assertEquals("请输入6位长时间且有效范围为距今20年", ShadowToast.getTextOfLatestToast());
		assertEquals("", assess(lastYear().substring(0, 4) + "13", "15", "3"));
		assertEquals("月份输入不正确", ShadowToast.getTextOfLatestToast());
		assertEquals("", assess(lastYear(), "0.5", "3"));
		assertEquals("输入的最小值为1", ShadowToast.getTextOfLatestToast());
		assertEquals("", assess(lastYear(), "15", ""));
		assertEquals("请输入正确合理的行驶里程数", ShadowToast.getTextOfLatestToast());
	}
}
