package com.velbetia.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.velbetia.R;
import com.velbetia.TestBackend;
import com.velbetia.activity.MainActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.ProductCategoryModel;
import com.velbetia.util.MD5Util;

import java.time.Duration;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.ksoap2.serialization.SoapObject;

import com.google.gson.JsonObject;
import com.velbetia.util.SoapUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Waits for the app's background SOAP calls; makes the test's own users, addresses, carts and orders. */
final class MallTestSupport {
	private MallTestSupport() {
	}

	/** Runs the main looper until done is true (the SOAP threads post their answers there). */
	static void idleUntil(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** Lets the calls in flight answer (each is a local round trip). */
	static void settle() throws Exception {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Moves the main looper's clock on (animations). */
	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The Intent of the screen the app last started. */
	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** One call of the test's own set-up to the backend stand-in, through the app's SoapUtils; answered text. */
	static String backend(String method, Object... keysAndValues) throws Exception {
		HashMap<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		final String[] answer = new String[1];
		SoapUtils.callService(method, params, new SoapUtils.WebServiceCallBack() {
			@Override
			public void onSucceed(SoapObject result) {
				answer[0] = result.getProperty(0).toString();
			}

			@Override
			public void onFailure(String result) {
				answer[0] = "FAILED " + result;
			}
		});
		idleUntil(() -> answer[0] != null);
		return answer[0];
	}

	/** The stored order (fields as the backend keeps them). */
	static JsonObject order(String ofno) {
		return TestBackend.order(ofno);
	}

	/** Sets an unpaid order's state the way the app's update_uof_ofStatu does. */
	static void setState(String ofno, int state) throws Exception {
		assertEquals("1", backend("update_uof_ofStatu", "uof_guID", order(ofno).get("id").getAsString(), "uof_ofStatu",
				state, "uof_ofStatusComment", ""));
	}

	/** Writes a payment result on the order, as the pay screen does. */
	static void payResult(String ofno, int state) throws Exception {
		assertEquals("1", backend("update_ta_usrOrderForm", "uof_buyer_id", "", "uof_buyer_email", "", "uof_ofno", ofno,
				"uof_trade_no", "T" + ofno, "uof_ofStatu", state, "uof_ofStatusComment", "", "uof_fromPayment", 1));
	}

	/** Registers a new user with a made-up phone number and makes it the app's logged-in user. */
	static String newUser() throws Exception {
		String phone = "139" + String.format("%08d", new Random().nextInt(100000000));
		String password = MD5Util.MD5Encode(MD5Util.MD5Encode("abc123"));
		assertTrue(Integer.valueOf(backend("userRegisterd", "userName", phone, "userPassword", password)) > 0);
		String userId = new JSONArray(backend("userLogin", "userName", phone, "userPassword", password))
				.getJSONObject(0).getString("UserID");
		BaseApplication.mUserModel.setUserID(userId);
		BaseApplication.mUserModel.setUserName(phone);
		return userId;
	}

	/** Adds the user's default delivery address and returns its id. */
	static String addAddress(String userId) throws Exception {
		assertTrue(Integer.valueOf(backend("insert_userAddressInfo", "uai_guID", "", "uai_usrID", userId, "uai_area", "",
				"uai_provinces", "广东省  广州市  天河区", "uai_address", "体育西路1号", "uai_zipCode", "",
				"uai_telephoneNum", "", "uai_consignee", "张三", "uai_phoneNum", "13800138000", "isDefault", 1)) > 0);
		return new JSONArray(backend("getUserAddressInfo", "uai_usrID", userId)).getJSONObject(0).getString("Uai_guID");
	}

	/** Places an unpaid order (state 0) of num × productId at price, using usePoints, and returns its number. */
	static String newOrder(String userId, String productId, double price, int num, int usePoints) throws Exception {
		return newOrder(userId, productId, String.valueOf(price), String.valueOf(num), price * num, usePoints);
	}

	/** Places an unpaid order of the ','-joined ids, prices and quantities worth money, and returns its number. */
	static String newOrder(String userId, String ids, String prices, String nums, double money, int usePoints)
			throws Exception {
		String ofno = "2026" + String.format("%015d", Math.abs(new Random().nextLong()) % 1000000000000000L);
		assertTrue(Integer.valueOf(backend("insert_ta_usrOrderForm", "uof_usrID", userId, "uof_ofno", ofno,
				"uof_rmbPaid", money, "uof_actualAmount", money - usePoints * 0.02, "addiInfoId", ids, "ofg_price", prices,
				"ofg_buyNum", nums, "uai_guID", addAddress(userId), "uri_courierName", "", "uri_postage", "0.00",
				"usePoints", usePoints, "coupons_id", "")) > 0);
		return ofno;
	}

	/** The app from its start, on the mall tab, once its categories are shown. */
	static MainActivity mallTab() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rg_bottom_three).performClick();
		idleUntil(() -> categoryGrid(main) != null && categoryGrid(main).getAdapter() != null);
		return main;
	}

	static GridView categoryGrid(Activity main) {
		return (GridView) main.findViewById(R.id.product_grid_view);
	}

	/** Taps the category named name on the mall tab and returns the product list Intent it starts. */
	static Intent categoryIntent(String name) throws Exception {
		GridView grid = categoryGrid(mallTab());
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((ProductCategoryModel) grid.getAdapter().getItem(i)).getCategoryName())) {
				grid.performItemClick(null, i, i);
				return nextStarted();
			}
		}
		throw new AssertionError("no category " + name);
	}
}
