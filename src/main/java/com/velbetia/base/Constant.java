package com.velbetia.base;

/**
 * 全局常量和当前位置
 */
public class Constant {
	/** 积分兑换金额的比率：50 积分 = 1 元 */
	public static final Double POINTS_RATE_MONEY = 0.02;

	/** 当前位置纬度（BD09LL），定位后更新 */
	public static double gCurrentLat = 31.236305;
	/** 当前位置经度（BD09LL），定位后更新 */
	public static double gCurrentLon = 121.480237;
	/** 当前城市 */
	public static String gCurrentCity = "上海";
}
