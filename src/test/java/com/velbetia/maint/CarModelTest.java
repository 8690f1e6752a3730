/*
 * Checks the brand, series and model picker opened from the maintenance home's car area, against a
 * test backend started once for the class. pick() drives one full choice through the three list
 * levels. It waits between clicks because each level loads asynchronously, and the back button's
 * label shows which level is current. The test runs pick twice: with preferences cleared, the
 * first pick stores the car and opens maintenance, while a later pick returns the car as a result
 * and finishes the picker.
 */
package com.velbetia.maint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.velbetia.R;
import com.velbetia.TestBackend;
import com.velbetia.activity.CarMaintainMainActivity;
import com.velbetia.activity.CarModelActivity;
import com.velbetia.model.CarModel;
import com.velbetia.util.PreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** C1: brand → series → model, from the maintenance home's car area. */
@RunWith(RobolectricTestRunner.class)
public class CarModelTest {

	@BeforeClass
	public static void backend() {
		// Runs before any test so the picker's list requests have a server to reach.
		TestBackend.ensureStarted();
	}

	/** Picks 奥迪 → 奥迪A4L → the first model in the picker the maintenance home opens. */
	private CarModelActivity pick() {
		CarMaintainMainActivity home = Robolectric.buildActivity(CarMaintainMainActivity.class).setup().get();
		home.findViewById(R.id.car_info_layout).performClick();
		Intent toPicker = shadowOf(home).getNextStartedActivity();
		assertEquals(CarModelActivity.class.getName(), toPicker.getComponent().getClassName());

		CarModelActivity picker = Robolectric.buildActivity(CarModelActivity.class, toPicker).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.carmodel_list);
		// The wait covers both the adapter not being set yet and the five brands not having
		// loaded.
		Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		list.performItemClick(null, 0, 0);
		Button back = (Button) picker.findViewById(R.id.top_btn_back);
		// When the back button's label changes, the series list has replaced the brand list; the
		// next wait does the same for the model level.
		Wait.until(() -> "品牌".equals(back.getText().toString()));
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Wait.until(() -> "车系".equals(back.getText().toString()));
		list.performItemClick(null, 0, 0);
		return picker;
	}

	@Test
	public void firstPickStoresTheCarAndOpensMaintenanceThenLaterPicksReturnIt() {
		// Clearing the preferences file makes this the first pick, which is the case that stores
		// the car instead of returning it.
		PreferencesUtils.getPreferences("user_info_file").edit().clear().commit();
		CarModelActivity first = pick();
		PreferencesUtils prefs = PreferencesUtils.getPreferences("user_info_file");
		assertEquals("111", prefs.getString("car_model_id", ""));
		assertEquals("奥迪A4L", prefs.getString("car_series_name", ""));
		// The stored type value includes a trailing space, and the assertion matches it exactly.
		assertEquals("2015款 ", prefs.getString("car_type_series", ""));
		assertEquals(CarMaintainMainActivity.class.getName(),
				shadowOf(first).getNextStartedActivity().getComponent().getClassName());

		CarModelActivity second = pick();
		ShadowActivity shadow = shadowOf(second);
		// Once a car is stored, the picker finishes with result code 1 and a serialized CarModel
		// extra instead of starting maintenance.
		assertTrue(second.isFinishing());
		assertEquals(1, shadow.getResultCode());
		CarModel car = (CarModel) shadow.getResultIntent().getSerializableExtra("carModel");
		assertEquals("35 TFSI 自动标准型", car.getModelTypeName());
	}
}
