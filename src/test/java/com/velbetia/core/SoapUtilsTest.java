package com.velbetia.core;

import android.os.Looper;

import com.velbetia.TestBackend;
import com.velbetia.util.SoapUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SoapUtils against the service stand-in: a failed call answers onFailure on the UI thread. */
@RunWith(RobolectricTestRunner.class)
public class SoapUtilsTest {

	@BeforeClass
	public static void startBackend() {
		TestBackend.ensureStarted();
	}

	/** Calls the service and waits for the callback on the main looper; returns the result text or "FAIL:" + message. */
	private static String call(String method, HashMap<String, Object> params) throws InterruptedException {
		// A one-slot array lets the anonymous callback hand its answer back to the waiting method.
		final String[] answer = new String[1];
		SoapUtils.callService(method, params, new SoapUtils.WebServiceCallBack() {
			@Override
			public void onSucceed(SoapObject result) {
				assertSame(Looper.getMainLooper(), Looper.myLooper());
				answer[0] = result.getProperty(0).toString();
			}

			@Override
			public void onFailure(String result) {
				assertSame(Looper.getMainLooper(), Looper.myLooper());
				answer[0] = "FAIL:" + result;
			}
		});
		// Polls up to 200 times at 20 ms each, about 4 seconds in all, draining the main looper
		// each time so the posted callback can run. It stops as soon as an answer arrives.
		for (int i = 0; i < 200 && answer[0] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(method + " never answered", answer[0]);
		return answer[0];
	}

	@Test
	public void unknownMethodEndsInOnFailure() throws Exception {
		String answer = call("noSuchMethod", new HashMap<String, Object>());
		assertTrue(answer, answer.startsWith("FAIL:") && answer.contains("noSuchMethod"));
	}
}
