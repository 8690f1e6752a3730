/*
 * Checks the maintenance home screen. It shows the car stored under user_info_file, and it maps a
 * typed mileage to a tier that it passes on as input_miles. The query helper types a mileage,
 * clicks the query button and returns the Intent that click started. It returns null when the
 * screen refused the input and showed a toast instead. Each test builds its own activity, so
 * preferences must be committed before setup to be seen.
 */
package com.velbetia.maint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.activity.CarMaintainMainActivity;
import com.velbetia.activity.CarMaintainProjectListActivity;
import com.velbetia.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** C2: the maintenance home shows my car and sends the mileage tier on. */
@RunWith(RobolectricTestRunner.class)
public class MaintainMainTest {

	/**
	 * Screen under test; each test must set it before calling query, which reads it.
	 */
	private CarMaintainMainActivity mHome;

	private Intent query(String miles) {
		((EditText) mHome.findViewById(R.id.edit_query)).setText(miles);
		mHome.findViewById(R.id.bt_query).performClick();
		return shadowOf(mHome).getNextStartedActivity();
	}

	@Test
	public void showsMyCarAndQueriesPackagesForTheMileage() {
		// Committed before the activity is built, because the screen reads these keys during
		// setup. car_type_series ends in a space, so joining year and type gives the style line
		// with a single space.
		PreferencesUtils.getPreferences("user_info_file").edit().putString("car_model_id", "111")
				.putString("car_series_name", "奥迪A4L").putString("car_type_series", "2015款 ")
				.putString("car_type_name", "35 TFSI 自动标准型").commit();
		mHome = Robolectric.buildActivity(CarMaintainMainActivity.class).setup().get();
		assertEquals("奥迪A4L", ((TextView) mHome.findViewById(R.id.series_name)).getText().toString());
		assertEquals("2015款 35 TFSI 自动标准型", ((TextView) mHome.findViewById(R.id.style_info)).getText().toString());

		Intent next = query("12000");
		assertEquals(CarMaintainProjectListActivity.class.getName(), next.getComponent().getClassName());
		// 12000 lies in the band from 7501 to 15000, so the tier passed on is 10000, not the typed
		// value.
		assertEquals(10000, next.getIntExtra("input_miles", 0));
	}

	@Test
	public void mileageTiersAndLimits() {
		mHome = Robolectric.buildActivity(CarMaintainMainActivity.class).setup().get();
		// Band edges: 1 to 7500 give 5000, 7501 to 15000 give 10000, and 15001 to 120000 give
		// 20000. Above 120000 nothing starts and a range toast appears; empty input gets the
		// invalid-mileage toast.
		assertEquals(5000, query("1").getIntExtra("input_miles", 0));
		assertEquals(5000, query("7500").getIntExtra("input_miles", 0));
		assertEquals(10000, query("7501").getIntExtra("input_miles", 0));
		assertEquals(10000, query("15000").getIntExtra("input_miles", 0));
		assertEquals(20000, query("15001").getIntExtra("input_miles", 0));
		assertEquals(20000, query("120000").getIntExtra("input_miles", 0));
		assertNull(query("120001"));
		assertEquals("当前保养里程表只提供1至12万公里的保养数据，请您见谅！", ShadowToast.getTextOfLatestToast());
		assertNull(query(""));
		assertEquals("请输入正确合理的行驶里程数", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mileageTooLongForAnIntWarns() {
		mHome = Robolectric.buildActivity(CarMaintainMainActivity.class).setup().get();
		// 12000000000 is larger than Integer.MAX_VALUE (2147483647). This screen answers it with
		// the invalid-mileage toast, not the range toast.
		assertNull(query("12000000000"));
		assertEquals("请输入正确合理的行驶里程数", ShadowToast.getTextOfLatestToast());
	}
}
