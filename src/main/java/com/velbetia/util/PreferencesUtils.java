/*
 * Wraps one named private SharedPreferences file from the application context; each getPreferences
 * call builds a new wrapper.
 */
package com.velbetia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velbetia.base.BaseApplication;

/**
 * 按文件名读写 SharedPreferences
 */
public class PreferencesUtils {
	private SharedPreferences mPreferences;

	private PreferencesUtils(SharedPreferences preferences) {
		mPreferences = preferences;
	}

	/**
	 * 取得名为 fileName 的 SharedPreferences
	 */
	public static PreferencesUtils getPreferences(String fileName) {
		return new PreferencesUtils(BaseApplication.getContextInstance()
				.getSharedPreferences(fileName, Context.MODE_PRIVATE));
	}

	public String getString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	/**
	 * Changes made through the returned editor take effect only after the caller commits or
	 * applies them.
	 */
	public SharedPreferences.Editor edit() {
		return mPreferences.edit();
	}
}
