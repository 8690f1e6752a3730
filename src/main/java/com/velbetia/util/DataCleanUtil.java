/*
 * Measures and empties the app's cache directories. Sizes are summed recursively over the internal
 * cache, plus the external cache when storage is mounted. The total is formatted with two decimals
 * in the largest unit that stays at or above 1. Cleaning empties those directories and any paths
 * the caller passes, but keeps the directories themselves.
 */
package com.velbetia.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小计算与清理
 */
public class DataCleanUtil {

	/**
	 * 缓存总大小（内部缓存 + 外部缓存），如 "1.25MB"
	 */
	public static String getTotalCacheSize(Context context) {
		long cacheSize = getFolderSize(context.getCacheDir());
		// The external cache is only counted while storage is mounted; a null directory counts as
		// 0.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	/**
	 * 清除内部缓存、外部缓存以及传入的目录中的文件
	 */
	public static void cleanApplicationData(Context context, String... filepaths) {
		deleteFolderFile(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteFolderFile(context.getExternalCacheDir());
		}
		for (String filePath : filepaths) {
			deleteFolderFile(new File(filePath));
		}
	}

	/** 删除目录下的文件和子目录（保留目录本身） */
	private static void deleteFolderFile(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Children are emptied first because File.delete only removes an empty directory;
			// failed deletions are ignored.
			if (file.isDirectory()) {
				deleteFolderFile(file);
			}
			file.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/** 格式化大小：Byte、KB、MB、GB */
	private static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			// Below 1024 bytes the result is "0K". Example: 1310720 bytes is 1280 KB, which
			// divides to 1.25 MB, giving "1.25MB".
			return "0K";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}
}
