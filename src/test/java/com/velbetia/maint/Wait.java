/*
 * Gives the tests two helpers. until polls a condition, sleeping between checks and draining the
 * main looper so posted answers are handled. call sends one service request through SoapUtils and
 * uses the same polling to block until its callback has filled in the answer.
 */
package com.velbetia.maint;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velbetia.util.SoapUtils;

import org.ksoap2.serialization.SoapObject;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** Lets the app's background requests finish and their answers reach the main looper. */
final class Wait {

	private Wait() {
	}

	/**
	 * Runs up to 400 rounds of a 20 ms sleep followed by a main-looper idle, about 8 seconds, and
	 * stops as soon as done is true. done is checked once more at the end, so a last-round success
	 * passes and anything else fails with timed out.
	 */
	static void until(BooleanSupplier done) {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Calls the service the way the app does and returns METHODResult's text. */
	static String call(String method, Object... params) {
		// params alternate name and value, and each name must be a String. A repeated name keeps
		// its last value.
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < params.length; i += 2) {
			map.put((String) params[i], params[i + 1]);
		}
		// A one-slot array so the callback can write the answer the caller reads. null means no
		// callback has run yet.
		final String[] result = new String[1];
		SoapUtils.callService(method, map, new SoapUtils.WebServiceCallBack() {
			@Override
			public void onSucceed(SoapObject soap) {
				result[0] = soap.getProperty(0).toString();
			}

			@Override
			public void onFailure(String msg) {
				result[0] = "failure: " + msg;
			}
		});
		until(() -> result[0] != null);
		return result[0];
	}
}
