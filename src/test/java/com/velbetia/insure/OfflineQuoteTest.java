/*
 * Drives the offline quote flow in Robolectric: from the car-insurance hub through the index into
 * the quote form, then the province short-name picker, the year-month pickers, owner details,
 * insurer choice and the estimate screen. Each move between screens uses the InsureTestSupport
 * helpers click, follow and nextStarted, so every step depends on the click before it having
 * started the expected activity. A second test checks the form's missing-fields toast and that
 * marking a car as new lets the form go on with no plate number typed. Both tests set date fields
 * through pickMonth, which works the dialog the field opens.
 */
package com.velbetia.insure;

import static com.velbetia.insure.InsureTestSupport.click;
import static com.velbetia.insure.InsureTestSupport.follow;
import static com.velbetia.insure.InsureTestSupport.nextStarted;
import static com.velbetia.insure.InsureTestSupport.text;
import static com.velbetia.insure.InsureTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.velbetia.R;
import com.velbetia.activity.CarInsureMainActivity;
import com.velbetia.activity.ChexianBaojiaChooseActivity;
import com.velbetia.activity.ChexianBaojiaDetailActivity;
import com.velbetia.activity.ChexianBaojiaInformActivity;
import com.velbetia.activity.ChexianBaojiaMainActivity;
import com.velbetia.activity.ChexianIndexActivity;
import com.velbetia.activity.ShortNameListActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The offline quote form with the plate short-name list and the year-month picker, to an estimate. */
@RunWith(RobolectricTestRunner.class)
public class OfflineQuoteTest {

	@Test
	public void formToInsurerEstimate() {
		CarInsureMainActivity hub = Robolectric.buildActivity(CarInsureMainActivity.class).setup().get();
		click(hub, R.id.car_insure_string_index_ll);
		ChexianIndexActivity index = follow(ChexianIndexActivity.class);
		click(index, R.id.chexian_index_first_call6);
		ChexianBaojiaMainActivity form = follow(ChexianBaojiaMainActivity.class);
		// The form opens with the first province short name already chosen, before any pick is
		// made.
		assertEquals("京", text(form, R.id.chepai_shengfen));

		click(form, R.id.chepai_shengfen);
		// The picker gets the current short name as an extra so it can mark that row checked,
		// which is what the position-0 assertion below relies on.
		Intent toList = nextStarted(ShortNameListActivity.class);
		assertEquals("京", toList.getCharSequenceExtra("select_short_name").toString());
		ShortNameListActivity names = Robolectric.buildActivity(ShortNameListActivity.class, toList).setup().get();
		ListView list = (ListView) names.findViewById(R.id.short_name_list);
		assertEquals(0, list.getCheckedItemPosition());
		InsureTestSupport.clickRow(list, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(names).getResultCode());
		// Robolectric does not route results between activities that were built separately, so the
		// picker's result intent is handed back to the form by hand, together with the intent that
		// started it.
		shadowOf(form).receiveResult(toList, Activity.RESULT_OK, shadowOf(names).getResultIntent());
		assertEquals("沪", text(form, R.id.chepai_shengfen));

		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Months given to the picker are zero-based, as in Calendar, so month 4 shows as "-05" in
		// the field, as the assertion two lines down checks.
		pickMonth(form, R.id.car_buy_time, year - 2, 4);
		pickMonth(form, R.id.chexian_baojia_end_month, year, 10);
		assertEquals((year - 2) + "-05", text(form, R.id.car_buy_time));
		type(form, R.id.car_price, "15");
		type(form, R.id.chepai_number, "A12345");
		click(form, R.id.tijiao_baojia);

		ChexianBaojiaInformActivity owner = follow(ChexianBaojiaInformActivity.class);
		type(owner, R.id.chexian_baojia_inform_edt_name, "赵六");
		type(owner, R.id.chexian_baojia_inform_edt_phone, "13812345678");
		click(owner, R.id.chexian_baojia_inform_nextbtn);
		ChexianBaojiaChooseActivity choose = follow(ChexianBaojiaChooseActivity.class);
		click(choose, R.id.pingan_card);
		ChexianBaojiaDetailActivity estimate = follow(ChexianBaojiaDetailActivity.class);
		// 15万 × 10000 × 0.016635 = 2495.25 -> 2495, + 950
		assertEquals("3445", text(estimate, R.id.official_cost));
	}

	@Test
	public void emptyFieldsAskAndNewCarNeedsNoPlate() {
		ChexianBaojiaMainActivity form = Robolectric.buildActivity(ChexianBaojiaMainActivity.class).setup().get();
		type(form, R.id.car_price, "15");
		click(form, R.id.tijiao_baojia);
		assertEquals("有未填写项", ShadowToast.getTextOfLatestToast());
		// Checking the new-car box is what lets submit go through below, with only the price and
		// the buy month filled and no plate number.
		click(form, R.id.isnewcar);
		// Month 0 of the current year is January; the form-checks test also uses this year-month
		// as a valid buy date.
		pickMonth(form, R.id.car_buy_time, Calendar.getInstance().get(Calendar.YEAR), 0);
		click(form, R.id.tijiao_baojia);
		// Calling nextStarted with the owner-details class is this test's only check that submit
		// moved on.
		nextStarted(ChexianBaojiaInformActivity.class);
	}

	/**
	 * Clicks the field to open its dialog, sets the given year and zero-based month with the day
	 * fixed at 1, and presses the positive button as a user confirming would. The field must open
	 * a DatePickerDialog, or the cast fails.
	 */
	private static void pickMonth(Activity form, int field, int year, int month) {
		click(form, field);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, 1);
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
	}
}
