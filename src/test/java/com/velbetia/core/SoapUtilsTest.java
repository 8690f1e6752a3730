package com.velbetia.core;

import android.os.Looper;

import com.velbetia.TestBackend;
import com.velbetia.util.MD5Util;
import com.velbetia.util.SoapUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SoapUtils against the service stand-in: envelope, escaping, result text, callbacks on the UI thread. */
@RunWith(RobolectricTestRunner.class)
public class SoapUtilsTest {

	@BeforeClass
	public static void startBackend() {
		TestBackend.ensureStarted();
	}

	/** Calls the service and waits for the callback on the main looper; returns the result text or "FAIL:" + message. */
	private static String call(String method, HashMap<String, Object> params) throws InterruptedException {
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
		for (int i = 0; i < 200 && answer[0] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(method + " never answered", answer[0]);
		return answer[0];
	}

	@Test
	public void registerUpdateAndLoginRoundTripKeepsText() throws Exception {
		String phone = "139" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
		String password = MD5Util.MD5Encode(MD5Util.MD5Encode("secret1"));
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userName", phone);
		params.put("userPassword", password);
		assertTrue(Integer.valueOf(call("userRegisterd", params)) > 0);

		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("userName", phone);
		info.put("sex", 1);
		info.put("idNumber", null);
		info.put("address", "上海 <A&B> \"3号\" 'x'");
		assertTrue(Integer.valueOf(call("updateUserInfo", info)) > 0);

		JSONObject user = new JSONArray(call("userLogin", params)).getJSONObject(0);
		assertEquals(phone, user.getString("UserName"));
		assertEquals("上海 <A&B> \"3号\" 'x'", user.getString("Address"));
		assertEquals("1", user.getString("Sex"));
	}

	@Test
	public void unknownMethodEndsInOnFailure() throws Exception {
		String answer = call("noSuchMethod", new HashMap<String, Object>());
		assertTrue(answer, answer.startsWith("FAIL:") && answer.contains("noSuchMethod"));
	}
}
