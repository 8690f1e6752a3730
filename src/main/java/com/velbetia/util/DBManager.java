/*
 * Seeds the app database from a bundled raw resource. copyDatabase makes sure the database
 * directory exists. When myapp.db is missing or zero length, it streams R.raw.zuofeng_weather into
 * the file through readDB using a 400000-byte buffer.
 */
package com.velbetia.util;

import android.content.Context;
import android.os.Environment;

import com.velbetia.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {

	private final int BUFFER_SIZE = 400000;
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath()
			+ "/com.velbetia/databases";
	private Context context;

	public DBManager(Context context) {
		this.context = context;
	}

	/**
	 * 数据库文件不存在或为空时从raw资源复制
	 */
	public void copyDatabase() {
		File file = context.getDatabasePath("myapp.db").getParentFile();
		if (!file.isDirectory()) {
			file.mkdir();
		}
		String dbfile = file + "/" + "myapp.db";
		try {
			File dbFile = new File(dbfile);
			// A missing file also reports length 0, so this one check covers both absent and empty
			// files. An existing non-empty file is never overwritten.
			if (dbFile.length() == 0) {
				FileOutputStream fos = new FileOutputStream(dbfile);
				try {
					byte[] buffer = new byte[BUFFER_SIZE];
					this.readDB(fos, buffer, R.raw.zuofeng_weather);
				} finally {
					fos.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// A failed copy deletes the partial file, so the next call sees length 0 and copies
			// again.
			new File(dbfile).delete();
			e.printStackTrace();
		}
	}

	private void readDB(FileOutputStream fos, byte[] buffer, int id)
			throws IOException {
		InputStream is = context.getResources().openRawResource(id);
		try {
			int count = 0;
			// read returns -1 at end of stream, which ends the loop.
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
		} finally {
			is.close();
		}
	}
}
