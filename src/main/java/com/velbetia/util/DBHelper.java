/*
 * Opens the region database through SQLiteOpenHelper without creating or migrating tables; the
 * file must already exist with its tables.
 */
package com.velbetia.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 地区数据库 myapp.db 的帮助类。表由 DBManager 从 raw/zuofeng_weather 复制而来，这里不建表。
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "myapp.db";
	/**
	 * onUpgrade does nothing, so raising this number changes no table.
	 */
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// province_table、town_table、city_table 随复制的数据库文件一起提供
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
