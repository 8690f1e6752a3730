/*
 * Returns the external storage root when its state is mounted and null otherwise;
 * BaiduMapUtil.initDirs treats null as no storage.
 */
package com.velbetia.util;

import android.os.Environment;

public class FileUtils {

	/**
	 * @return SDCard路径或null
	 */
	public static String getSdcardDir() {
		String sdcard_path = null;
		String sd_status = Environment.getExternalStorageState();
		if (sd_status.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			sdcard_path = Environment.getExternalStorageDirectory().toString();
		}
		return sdcard_path;
	}
}
