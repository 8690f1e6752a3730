/*
 * Converts between dates and strings, building a fresh SimpleDateFormat on each call, so no
 * formatter is shared between threads.
 */
package com.velbetia.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期与字符串的转换
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

	/**
	 * 按格式解析日期；为空或格式不符时返回当前时间
	 */
	public static Date strToDate(String pattern, String dateStr) {
		// Both null input and unparsable text yield the current time, so callers cannot tell a
		// failure from now.
		if (dateStr == null) {
			return new Date();
		}
		try {
			return new SimpleDateFormat(pattern).parse(dateStr);
		} catch (ParseException e) {
			return new Date();
		}
	}

	/**
	 * 按格式输出 Calendar 的时间
	 */
	public static String clanderTodatetime(Calendar calendar, String pattern) {
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}
}
