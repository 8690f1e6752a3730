/*
 * Exercises the cover selection screen. After the list first loads, the retry button reloads it,
 * and the test expects the same row count, three preset sets and the first preset selected. It
 * then finds the damage-cover row, which the preset ticks, unticks its deductible waiver, redraws
 * the list and checks that the tick stays off. The number of waiver flags sent on by the Next
 * button must drop by one.
 */
package com.velbetia.insure;

import static com.velbetia.insure.InsureTestSupport.click;
import static com.velbetia.insure.InsureTestSupport.layout;
import static com.velbetia.insure.InsureTestSupport.nextStarted;
import static com.velbetia.insure.InsureTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.activity.CarInsureCategoryActivity;
import com.velbetia.activity.CarInsureSuppliersInfoActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cover screen: three preset sets (also after a retry), and a 不计免赔 untick that survives a redraw. */
@RunWith(RobolectricTestRunner.class)
public class CoverChoiceTest {

	@Test
	public void presetsAndDeductibleChoice() throws Exception {
		final CarInsureCategoryActivity category = Robolectric.buildActivity(CarInsureCategoryActivity.class).setup().get();
		final ListView covers = (ListView) category.findViewById(R.id.car_insure_category_listView);
		final Spinner sets = (Spinner) category.findViewById(R.id.car_insure_category_spinner);
		// Rows come from a background reply, so the row count is read only once an adapter is set.
		waitUntil(() -> covers.getAdapter() != null);
		int rows = covers.getAdapter().getCount();
		click(category, R.id.load_failure_button); // the retry loads again
		waitUntil(() -> category.findViewById(R.id.car_insure_category_loadingbar).getVisibility() == View.GONE);
		assertEquals(rows, covers.getAdapter().getCount());
		assertEquals(3, sets.getAdapter().getCount());
		assertEquals("大众型", ((TextView) sets.getSelectedView().findViewById(R.id.spinner_text)).getText().toString());

		// Without a layout pass the ListView has no child rows to search.
		layout(covers);
		View damage = null;
		// If no row is named 车辆损失险, damage stays null and the next assertion fails with a
		// NullPointerException; if several rows match, the last one is kept.
		for (int i = 0; i < covers.getChildCount(); i++) {
			TextView name = (TextView) covers.getChildAt(i).findViewById(R.id.category_name);
			if ("车辆损失险".equals(name.getText().toString())) {
				damage = covers.getChildAt(i);
			}
		}
		assertTrue(((CheckBox) damage.findViewById(R.id.checkbox)).isChecked());
		int before = deductibles(category);
		damage.findViewById(R.id.check_layout).performClick();
		((BaseAdapter) covers.getAdapter()).notifyDataSetChanged();
		layout(covers);
		assertFalse(((CheckBox) damage.findViewById(R.id.checkbox)).isChecked());
		assertEquals(before - 1, deductibles(category));
	}

	/** How many 不计免赔 flags the Next button sends on. */
	private static int deductibles(CarInsureCategoryActivity category) {
		// Each call clicks Next and consumes that started intent, so the two calls in the test
		// each read their own intent.
		click(category, R.id.car_insure_category_btn_next);
		String flags = nextStarted(CarInsureSuppliersInfoActivity.class).getStringExtra("isDeductibles");
		// Counts the "1" entries in the comma-separated list; for example "0,1,1" gives 2.
		return (int) Arrays.stream(flags.split(",")).filter("1"::equals).count();
	}
}
