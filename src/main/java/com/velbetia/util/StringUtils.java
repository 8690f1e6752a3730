/*
 * Static text helpers: date formatting and reparsing, substring counting, blank and empty checks,
 * equality, two-decimal money and number formatting, and lookups that turn an order state code or
 * a province name into display text. Several helpers read string resources through
 * BaseApplication.getContextInstance(), so the application instance must exist before they are
 * called. Each call creates its own SimpleDateFormat or DecimalFormat.
 */
package com.velbetia.util;

import android.annotation.SuppressLint;

import com.velbetia.R;
import com.velbetia.base.BaseApplication;

import cn.trinea.android.common.util.ObjectUtils;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public class StringUtils {
	private final static Pattern emailer = Pattern.compile(
			"\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

	/**
	 * 日期格式化
	 * 
	 * @param date
	 * @param patton
	 * @return 格式化后的字符串
	 */
	public static String dateToString(Date date, String patton) {
		SimpleDateFormat sdf = new SimpleDateFormat(patton);
		return sdf.format(date);
	}

	/**
	 * 时间转换成字符串
	 */
	public static String formatDate(String dateStr) {
		// Normalises text to this pattern by parsing and reformatting it. Lenient parsing accepts
		// single-digit fields and pads them to two digits on output. On a parse failure the input
		// is returned unchanged.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = sdf.parse(dateStr);
			dateStr = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateStr;
	}

	public static int countStr(String str1, String str2) {
		int counter = 0;
		// Counts non-overlapping matches by cutting the string after each one, so "aaaa" with "aa"
		// gives 2. A null argument throws.
		if (str1.indexOf(str2) != -1) {
			while (str1.indexOf(str2) != -1) {
				counter++;
				str1 = str1.substring(str1.indexOf(str2) + str2.length());
			}
			return counter;
		}
		return 0;
	}

	/**
	 * 判断字符串是否为null或全为空格
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 字符串是否为空白 null空字符串 "null"字符串 "请输入"由hint引起的
	 */
	public static boolean isEmpty(CharSequence str) {
		// Besides null and zero length, the literal "null" and the please_input resource text
		// count as empty. Whitespace-only text does not, unlike in isBlank.
		return (str == null || str.length() == 0 || str.equals("null") || str
				.equals(BaseApplication.getContextInstance().getResources()
						.getString(R.string.please_input)));
	}

	public static boolean isEquals(String actual, String expected) {
		return ObjectUtils.isEquals(actual, expected);
	}

	/**
	 * 格式化金额
	 * 
	 * @param price
	 * @return 带单位的金额字符串
	 */
	public static String formatPrice(Double price) {
		// The "0.00" pattern always gives two decimals, so 3.456 becomes "3.46". The result is
		// then substituted into the format_rmb_symbol template.
		DecimalFormat df = new DecimalFormat("0.00");
		String priceStr = df.format(price);
		String format = BaseApplication.getContextInstance().getString(
				R.string.format_rmb_symbol);
		return String.format(format, priceStr);
	}

	/**
	 * 保留两位小数
	 */
	public static String formatDouble(Double doubleValue) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(doubleValue);
	}

	public static double doubleFormat(Double doubleValue) {
		DecimalFormat df = new DecimalFormat("0.00");
		String priceStr = df.format(doubleValue);
		// Rounds to two places by going through text, so 1.234 becomes 1.23.
		return Double.valueOf(priceStr);
	}

	/**
	 * @param orderState
	 * 订单状态
	 */
	public static String formatOrderState(int orderState) {
		String result = "";
		// Codes 0 to 7, 4000, 8000 and 9000 each map to their own resource. Any other code shares
		// the 8000 text.
		switch (orderState) {
		case 0:
			result = BaseApplication.getContextInstance().getString(
					R.string.order_state_0);
			break;
		case 1:
			result = BaseApplication.getContextInstance().getString(
					R.string.order_state_1);
			break;
		case 2:
			result = BaseApplication.getContextInstance().getString(
					R.string.order_state_2);
			break;
		case 3:
			result = BaseApplication.getContextInstance().getString(
					R.string.order_state_3);
			break;
		case 4:
			result = BaseApplication.getContextInstance().getString(
					R.string.order_state_4);
			break;
		case 5:
			result = BaseApplication.getContextInstance().getString(
					R.string.order_state_5);
			break;
		case 6:
			result = BaseApplication.getContextInstance().getString(
					R.string.order_state_6);
			break;
		case 7:
			result = BaseApplication.getContextInstance().getString(
					R.string.order_state_7);
			break;
		case 4000:
			result = BaseApplication.getContextInstance().getString(
					R.string.order_state_4000);
			break;
		case 8000:
			result = BaseApplication.getContextInstance().getString(
					R.string.order_state_8000);
			break;
		case 9000:
			result = BaseApplication.getContextInstance().getString(
					R.string.order_state_9000);
			break;
		default:
			result = BaseApplication.getContextInstance().getString(
					R.string.order_state_8000);
			break;
		}
		return result;
	}

	public static String provinceForShort(String province) {
		// Names are tested by substring in the listed order and the first match wins. Input
		// matching none of them falls back to the first entry's abbreviation, and a null province
		// throws.
		String result = "京";
		if (province.contains("北京")) {
			result = "京";
		} else if (province.contains("天津")) {
			result = "津";
		} else if (province.contains("重庆")) {
			result = "渝";
		} else if (province.contains("上海")) {
			result = "沪";
		} else if (province.contains("河北")) {
			result = "冀";
		} else if (province.contains("山西")) {
			result = "晋";
		} else if (province.contains("辽宁")) {
			result = "辽";
		} else if (province.contains("吉林")) {
			result = "吉";
		} else if (province.contains("黑龙江")) {
			result = "黑";
		} else if (province.contains("江苏")) {
			result = "苏";
		} else if (province.contains("浙江")) {
			result = "浙";
		} else if (province.contains("安徽")) {
			result = "皖";
		} else if (province.contains("福建")) {
			result = "闽";
		} else if (province.contains("江西")) {
			result = "赣";
		} else if (province.contains("山东")) {
			result = "鲁";
		} else if (province.contains("河南")) {
			result = "豫";
		} else if (province.contains("湖北")) {
			result = "鄂";
		} else if (province.contains("湖南")) {
			result = "湘";
		} else if (province.contains("广东")) {
			result = "粤";
		} else if (province.contains("海南")) {
			result = "琼";
		} else if (province.contains("四川")) {
			result = "川";
		} else if (province.contains("贵州")) {
			result = "贵";
		} else if (province.contains("云南")) {
			result = "云";
		} else if (province.contains("陕西")) {
			result = "陕";
		} else if (province.contains("甘肃")) {
			result = "甘";
		} else if (province.contains("青海")) {
			result = "青";
		} else if (province.contains("内蒙")) {
			result = "蒙";
		} else if (province.contains("广西")) {
			result = "桂";
		} else if (province.contains("宁夏")) {
			result = "宁";
		} else if (province.contains("新疆")) {
			result = "新";
		} else if (province.contains("西藏")) {
			result = "藏";
		}
		return result;
	}
}
