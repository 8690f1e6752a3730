package com.velbetia.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.TestBackend;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.UserModel;
import com.velbetia.util.LoginUtil;
import com.velbetia.util.MD5Util;
import com.velbetia.util.SoapUtils;
import com.velbetia.util.StringUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the account tests: backend calls made as test input, waiting, screen hops. */
final class UserTestSupport {
	private static long sPhoneSeq = System.currentTimeMillis() % 100000000L;

	private UserTestSupport() {
	}

	/** Starts the backend stand-in and forgets any login left in memory by an earlier test. */
	static void reset() {
		TestBackend.ensureStarted();
		BaseApplication.mUserModel = new UserModel();
	}

	/** Runs the main looper until cond holds (the service calls answer on a background thread). */
	static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A fresh phone number 139xxxxxxxx. */
	static synchronized String newPhone() {
		sPhoneSeq = (sPhoneSeq + 1) % 100000000L;
		return "139" + String.format("%08d", sPhoneSeq);
	}

	/** The SMS code the app sent to this phone, as the backend stand-in received it. */
	static int smsCode(String phone) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("#code#=(\\d{6})").matcher(TestBackend.sms(phone));
		m.find();
		return Integer.parseInt(m.group(1));
	}

	static String md5md5(String password) {
		return MD5Util.MD5Encode(MD5Util.MD5Encode(password));
	}

	/** One service call made by the test itself; returns the result text. */
	static String call(String method, Object... keysAndValues) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		final AtomicReference<String> answer = new AtomicReference<String>();
		SoapUtils.callService(method, params, new SoapUtils.WebServiceCallBack() {
			@Override
			public void onSucceed(SoapObject result) {
				answer.set(result.getProperty(0).toString());
			}

			@Override
			public void onFailure(String result) {
				answer.set("FAILED " + result);
			}
		});
		waitFor(() -> answer.get() != null);
		return answer.get();
	}

	/** Registers a new user through the service. */
	static String register(String phone, String password) {
		String code = call("userRegisterd", "userName", phone, "userPassword", md5md5(password));
		if (Integer.parseInt(code) <= 0) {
			throw new AssertionError("register " + phone + ": " + code);
		}
		return phone;
	}

	/** Logs in as the app's start does (LoginUtil, className MainActivity) and waits for it. */
	static void login(String phone, String password) {
		LoginUtil.doLogin(RuntimeEnvironment.getApplication(), "MainActivity", phone, md5md5(password), false);
		waitFor(() -> !StringUtils.isEmpty(BaseApplication.mUserModel.getUserID()));
	}

	/** The class name of the screen `from` started last (consumed). */
	static String nextName(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** The screen `from` started last, checked against cls and built with its Intent. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Hands a result back to `from` for the last screen it started for a result. */
	static void result(Activity from, int resultCode, Intent data) {
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		while (started.requestCode < 0) {
			started = shadowOf(from).getNextStartedActivityForResult();
		}
		shadowOf(from).receiveResult(started.intent, resultCode, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The title of the dialog shown last (SweetAlertDialog). */
	static String dialogTitle() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
	}

	/** Taps the row showing name in the province/city/district picker. */
	static void pick(Activity select, String name) {
		ListView listView = (ListView) select.findViewById(R.id.lv_address);
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			if (name.equals(listView.getAdapter().getItem(i))) {
				listView.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no " + name);
	}

	/** Presses the confirm button of the dialog shown last (SweetAlertDialog). */
	static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
