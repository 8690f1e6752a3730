package com.velbetia.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 年月选择对话框: a spinner DatePickerDialog with the day field hidden and a "yyyy年M月" title.
 * The listener gets the picked year and 0-based month (and the day the picker keeps).
 */
public class YearAndMonthDatePickerDialog extends DatePickerDialog {

	public YearAndMonthDatePickerDialog(Context context, OnDateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth) {
		super(context, android.R.style.Theme_Holo_Light_Dialog, callBack, year, monthOfYear, dayOfMonth);
		hideDayField(getDatePicker());
		setYearMonthTitle(year, monthOfYear);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		setYearMonthTitle(year, month);
	}

	private void setYearMonthTitle(int year, int monthOfYear) {
		setTitle(year + "年" + (monthOfYear + 1) + "月");
	}

	private static void hideDayField(DatePicker picker) {
		int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
		View day = dayId != 0 ? picker.findViewById(dayId) : null;
		if (day != null) {
			day.setVisibility(View.GONE);
		}
	}
}
