package com.velbetia.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;

import com.velbetia.view.YearAndMonthDatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YearAndMonthDatePickerDialogTest {

	@Test
	public void confirmReturnsThePickedYearAndMonth() {
		final int[] result = new int[2];
		YearAndMonthDatePickerDialog dialog = new YearAndMonthDatePickerDialog(ViewTestSupport.activity(),
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						result[0] = year;
						result[1] = monthOfYear;
					}
				}, 2015, 5, 10);
		dialog.show();
		dialog.getDatePicker().updateDate(2016, 2, 10);
		View day = dialog.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
		assertEquals(View.GONE, day.getVisibility());
		assertEquals("2016年3月", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2016, result[0]);
		assertEquals(2, result[1]);
	}
}
