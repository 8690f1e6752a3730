/*
 * Reads a whole asset or raw resource into a UTF-8 string; on I/O failure it prints the stack
 * trace and returns null.
 */
package com.velbetia.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 和 res/raw 中的文本文件（UTF-8）
 */
public class ResourceUtils {

	/**
	 * 读取 assets 下的文件，失败时返回 null
	 */
	public static String geFileFromAssets(Context context, String fileName) {
		try {
			return readText(context.getResources().getAssets().open(fileName));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 读取 res/raw 下的文件，失败时返回 null
	 */
	public static String geFileFromRaw(Context context, int resId) {
		try {
			return readText(context.getResources().openRawResource(resId));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Bytes are gathered first and decoded once at the end, so a multi-byte character split across
	 * two 4096-byte reads stays intact. The stream is closed even when reading fails. SoapUtils
	 * also reads responses through this.
	 */
	static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
