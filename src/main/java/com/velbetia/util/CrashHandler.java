/*
 * Logs each uncaught exception with its thread name, then hands it to the default handler that was
 * installed before init. This keeps the platform's usual crash behavior. One eager singleton is
 * shared.
 */
package com.velbetia.util;

import android.content.Context;
import android.util.Log;

/**
 * 程序崩溃时记录异常，再交给系统原来的处理程序
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static CrashHandler mInstance = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return mInstance;
	}

	/**
	 * 设为当前线程的默认异常处理程序
	 */
	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// The check stops a repeated init from saving this handler as its own predecessor, which
		// would make uncaughtException call itself.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "程序异常退出，线程：" + thread.getName(), ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
