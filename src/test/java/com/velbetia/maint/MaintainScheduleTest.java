/*
 * Walks the maintenance schedule screens for a car written to preferences. The schedule table is
 * checked for its style line, its eight rows and its first header column. A 12000 query must then
 * highlight header cell 2 and start the comparison screen. A cell in the first row opens the item
 * detail for 20000. On the comparison screen, the 4S店 buy cell opens the parts screen, whose
 * add-to-cart count is checked. The price table is checked for its row count and style line. A
 * second test enters an over-long mileage and expects a range toast and no new screen.
 */
package com.velbetia.maint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.TestBackend;
import com.velbetia.activity.CarMaintainActivity;
import com.velbetia.activity.CarMaintainDetailActivity;
import com.velbetia.activity.CarMaintainDetailCompareActivity;
import com.velbetia.activity.MaintainDetailActivity;
import com.velbetia.activity.MaintainPriceActivity;
import com.velbetia.util.PreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** C6: schedule table (by Intent), item detail, shop-type comparison, parts, price table (by Intent). */
@RunWith(RobolectricTestRunner.class)
public class MaintainScheduleTest {

	@BeforeClass
	public static void backend() {
		TestBackend.ensureStarted();
	}

	@Test
	public void scheduleDetailCompareAndParts() {
		// Committed before the table screen is built. car_type_series ends in a space, so the
		// joined style line has one space between year and type.
		PreferencesUtils.getPreferences("user_info_file").edit().putString("car_series_name", "奥迪A4L")
				.putString("car_type_series", "2015款 ").putString("car_type_name", "35 TFSI 自动标准型").commit();
		CarMaintainActivity table = Robolectric.buildActivity(CarMaintainActivity.class).setup().get();
		assertEquals("2015款 35 TFSI 自动标准型",
				((TextView) table.findViewById(R.id.car_information_style_name)).getText().toString());
		ListView list = (ListView) table.findViewById(R.id.maintain_list_listview);
		LinearLayout head = (LinearLayout) table.findViewById(R.id.maintain_list_head);
		// The adapter exists only after loading, so null is checked before the count; eight rows
		// are expected.
		Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
		// Header child 0 holds the first mileage column, 5000KM.
		assertEquals("5000KM", ((TextView) head.getChildAt(0)).getText().toString());

		((EditText) table.findViewById(R.id.car_maintain_miles)).setText("12000");
		table.findViewById(R.id.maintain_query).performClick();
		// After a 12000 query, header cell 2 must use the checked colour resource. The same click
		// also starts the comparison screen.
		assertEquals(table.getResources().getColor(R.color.maintain_checked_tv),
				((TextView) head.getChildAt(2)).getCurrentTextColor());
		assertEquals(CarMaintainDetailCompareActivity.class.getName(),
				shadowOf(table).getNextStartedActivity().getComponent().getClassName());

		// the 机油 row's 20000KM cell (column 3) opens that mileage's detail
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		((ViewGroup) row.getChildAt(1)).getChildAt(3).performClick();
		Intent toDetail = shadowOf(table).getNextStartedActivity();
		assertEquals(MaintainDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		// meterNum carries the column's mileage, 20000, not the typed 12000.
		assertEquals(20000, toDetail.getIntExtra("meterNum", 0));
		MaintainDetailActivity detail = Robolectric.buildActivity(MaintainDetailActivity.class, toDetail).setup().get();
		assertEquals("机油", ((TextView) detail.findViewById(R.id.public_header_middle)).getText().toString());
		assertEquals("保养里程：20000公里",
				((TextView) detail.findViewById(R.id.maintain_detail_meter_num)).getText().toString());

		// comparison: the "去购买" cell of 4S店 opens its parts; adding to the cart counts the ticked parts
		CarMaintainDetailCompareActivity compare = Robolectric.buildActivity(CarMaintainDetailCompareActivity.class)
				.setup().get();
		ListView kinds = (ListView) compare.findViewById(R.id.listview);
		// Row 5 of the kinds list holds the 去购买 cells. Its child 1 groups those cells, and cell 0
		// belongs to 4S店, as the companyName check below confirms.
		ViewGroup buyRow = (ViewGroup) kinds.getAdapter().getView(5, null, kinds);
		TextView buy = (TextView) ((ViewGroup) buyRow.getChildAt(1)).getChildAt(0);
		assertEquals("去购买", buy.getText().toString());
		buy.performClick();
		Intent toParts = shadowOf(compare).getNextStartedActivity();
		assertEquals(CarMaintainDetailActivity.class.getName(), toParts.getComponent().getClassName());
		assertEquals("4S店", toParts.getStringExtra("companyName"));
		CarMaintainDetailActivity parts = Robolectric.buildActivity(CarMaintainDetailActivity.class, toParts).setup().get();
		// Adding to the cart shows the number of ticked parts, which is expected to be 4.
		parts.findViewById(R.id.bt_addCart).performClick();
		assertEquals("4", ((TextView) parts.findViewById(R.id.tv_carNum)).getText().toString());

		MaintainPriceActivity price = Robolectric.buildActivity(MaintainPriceActivity.class).setup().get();
		// The price table is expected to list 13 rows and to repeat the style line written at the
		// start of this test.
		assertEquals(13, ((ListView) price.findViewById(R.id.listview_maintain_price)).getAdapter().getCount());
		assertEquals("2015款 35 TFSI 自动标准型",
				((TextView) price.findViewById(R.id.car_style_name)).getText().toString());
	}

	@Test
	public void mileageTooLongForAnIntWarns() {
		CarMaintainActivity table = Robolectric.buildActivity(CarMaintainActivity.class).setup().get();
		((EditText) table.findViewById(R.id.car_maintain_miles)).setText("12000000000");
		table.findViewById(R.id.maintain_query).performClick();
		assertNull(shadowOf(table).getNextStartedActivity());
		assertEquals("当前保养里程表只提供1至12万公里的保养数据，请您见谅！", ShadowToast.getTextOfLatestToast());
	}
}
