/*
 * Steps through the three-level area picker: provinces, then the towns of the chosen province,
 * then the cities of the chosen town. Each level starts the next one with the names picked so far
 * as extras. Results travel back up: the last level returns its pick, the middle level passes it
 * on, and the first level returns all three names. Robolectric does not deliver results between
 * activities built separately, so the test hands each result intent back with receiveResult, from
 * the bottom level up.
 */
package com.velbetia.maint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velbetia.R;
import com.velbetia.activity.WeatherCityListActivity;
import com.velbetia.activity.WeatherProvinceListActivity;
import com.velbetia.activity.WeatherTownListActivity;
import com.velbetia.model.ListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C8: province → city → district from the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class AreaPickerTest {

	/**
	 * Items in these adapters are ListModel objects, and this reads the name each one displays.
	 */
	private static String name(ListView list, int position) {
		return ((ListModel) list.getAdapter().getItem(position)).getTextName();
	}

	@Test
	public void pickProvinceCityAndDistrict() {
		WeatherProvinceListActivity provinces = Robolectric.buildActivity(WeatherProvinceListActivity.class).setup().get();
		ListView list = (ListView) provinces.findViewById(R.id.ListView01);
		// The province level shows five entries from the database, and its extra hidden view stays
		// gone.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(View.GONE, provinces.findViewById(R.id.weather_list_hidden_view).getVisibility());
		assertEquals("河南", name(list, 2));
		// performItemClick takes the row view, the position and the id; here the id equals the
		// position.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent toTowns = shadowOf(provinces).getNextStartedActivity();
		assertEquals("河南", toTowns.getStringExtra("province_name"));

		WeatherTownListActivity towns = Robolectric.buildActivity(WeatherTownListActivity.class, toTowns).setup().get();
		ListView townList = (ListView) towns.findViewById(R.id.ListView01);
		assertEquals(3, townList.getAdapter().getCount());
		townList.performItemClick(townList.getAdapter().getView(0, null, townList), 0, 0);
		Intent toCities = shadowOf(towns).getNextStartedActivity();
		assertEquals("郑州", toCities.getStringExtra("town_name"));

		WeatherCityListActivity cities = Robolectric.buildActivity(WeatherCityListActivity.class, toCities).setup().get();
		ListView cityList = (ListView) cities.findViewById(R.id.ListView01);
		assertEquals(4, cityList.getAdapter().getCount());
		cityList.performItemClick(cityList.getAdapter().getView(2, null, cityList), 2, 2);
		// The city level finishes with code 21. The town level answers that code by finishing with
		// 20, and the province level answers 20 by finishing with 1, as the assertions below
		// check.
		assertEquals(21, shadowOf(cities).getResultCode());
		Intent city = shadowOf(cities).getResultIntent();
		assertEquals("金水区", city.getStringExtra("city_name"));

		// The original request intent and the code are passed back so the town activity can match
		// this result to its request.
		shadowOf(towns).receiveResult(toCities, 21, city);
		assertEquals(20, shadowOf(towns).getResultCode());
		shadowOf(provinces).receiveResult(toTowns, 20, shadowOf(towns).getResultIntent());
		Intent picked = shadowOf(provinces).getResultIntent();
		assertEquals(1, shadowOf(provinces).getResultCode());
		assertEquals("金水区", picked.getStringExtra("city_name"));
		assertEquals("郑州", picked.getStringExtra("town_name"));
		assertEquals("河南", picked.getStringExtra("province_name"));
	}
}
