/*
 * Shared helpers for the insurance tests, built around a local SOAP backend and Robolectric's main
 * looper. call posts a SOAP request for a method and unescapes the text of its result element; the
 * seeding helpers (user, quotation, address, order) are all built on it. Service replies are
 * posted from another thread, so waitUntil idles the looper until a condition holds, while click
 * and clickRow idle once after acting. nextStarted consumes the next started intent, and follow
 * turns that intent into the next screen, so each started screen must be consumed in order.
 */
package com.velbetia.insure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetia.TestBackend;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.UserModel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the insurance tests share: the backend, a fresh user, waiting for replies, following screens. */
final class InsureTestSupport {

	private InsureTestSupport() {
	}

	/** Calls the service stand-in as the app does (SOAP over HTTP) and returns the result text. */
	static String call(String method, String... keyValues) {
		// The backend is started before the first request, so tests need no setup of their own for
		// it.
		TestBackend.ensureStarted();
		StringBuilder body = new StringBuilder("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><")
				.append(method).append(" xmlns=\"http://tempuri.org/\">");
		// Arguments are read as name/value pairs; an odd count indexes past the end of the array
		// and throws.
		for (int i = 0; i < keyValues.length; i += 2) {
			// Values are escaped for & and < only, which is enough for XML text content; & is
			// replaced first so that the & in &lt; is not escaped again.
			body.append('<').append(keyValues[i]).append('>').append(keyValues[i + 1].replace("&", "&amp;").replace("<", "&lt;"))
					.append("</").append(keyValues[i]).append('>');
		}
		body.append("</").append(method).append("></soap:Body></soap:Envelope>");
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestBackend.PORT + "/service").openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			c.setRequestProperty("SOAPAction", "\"http://tempuri.org/" + method + "\"");
			c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
			String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			// DOTALL lets the result span several lines. If the element is missing, find fails and
			// group throws an IllegalStateException, which the catch wraps with the method name.
			Matcher m = Pattern.compile("<" + method + "Result>(.*)</" + method + "Result>", Pattern.DOTALL).matcher(answer);
			m.find();
			// &amp; is unescaped last, so a result holding "&amp;lt;" becomes the literal "&lt;"
			// and not "<".
			return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
					.replace("&amp;", "&");
		} catch (Exception e) {
			throw new IllegalStateException(method, e);
		}
	}

	/** The stored quotation's first insurer quote (fields as the stand-in keeps them). */
	static com.google.gson.JsonObject firstQuote(String quotationId) {
		return TestBackend.quotation(quotationId).getAsJsonArray("suppliers").get(0).getAsJsonObject();
	}

	/** Registers a new user with the backend and makes them the logged-in user. */
	static UserModel loginNewUser() {
		// Builds 139 plus eight zero-padded random digits, so a draw of 42 gives "13900000042" and
		// every number has 11 digits.
		String phone = "139" + String.format("%08d", new Random().nextInt(100000000));
		String id = call("userRegisterd", "userName", phone, "userPassword", "pw");
		UserModel user = new UserModel();
		user.setUserID(id);
		user.setUserName(phone);
		// Sets the static user field directly, so screens built afterwards see this user as the
		// logged-in user.
		BaseApplication.mUserModel = user;
		return user;
	}

	/** Runs the main looper until the condition holds (service replies come from a background thread). */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// After ten seconds the test fails; each pass idles the main looper first, so posted
		// replies run before the condition is checked.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the screen");
			}
			// The short sleep gives the background reply thread time to post its result.
			Thread.sleep(10);
		}
	}

	/** Checks that the screen started expected, and starts it with that Intent. */
	static <T extends Activity> T follow(Class<T> expected) {
		Intent intent = nextStarted(expected);
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static Intent nextStarted(Class<?> expected) {
		// Consumes the next started intent, so each screen start can be read once; no start at all
		// makes the later getComponent call throw.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Pass null for intents that name no activity class, such as a dial intent.
		if (expected != null) {
			assertEquals(expected.getName(), intent.getComponent().getClassName());
		}
		return intent;
	}

	static boolean started() {
		// Only peeks, leaving the intent for nextStarted or follow to consume.
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
	}

	/** A quotation of user for the first insurer: 车辆损失险 (its first priced option, with 不计免赔) and the car tax. */
	static String newQuotation(UserModel user, String plate) throws Exception {
		String supplierId = new JSONArray(call("getCarInsureSupplier", "pageIndex", "1", "pageNum", "3", "insureSupplierId", ""))
				.getJSONObject(0).getJSONArray("InsureSuppliersList").getJSONObject(0).getString("InsureSupplierId");
		JSONArray firsts = new JSONArray(call("getInsureCategory", "insureCategoryId", "")).getJSONObject(0)
				.getJSONArray("InsureCategoryList");
		String damage = null, tax = null;
		// Scans every category: the damage cover takes its first option that is not 不投保, and the
		// tax takes the first option of any category whose name contains 车船税. If either is not
		// found, the string "null" is sent in its place.
		for (int i = 0; i < firsts.length(); i++) {
			JSONArray seconds = firsts.getJSONObject(i).getJSONArray("SecondCategoryList");
			for (int j = 0; j < seconds.length(); j++) {
				JSONObject second = seconds.getJSONObject(j);
				JSONArray options = second.getJSONArray("SecondCategoryDataList");
				for (int k = 0; k < options.length(); k++) {
					String value = options.getJSONObject(k).getString("SecondCategoryDataValue");
					String id = options.getJSONObject(k).getString("SecondCategoryDataId");
					if (second.getString("SecondCategoryName").equals("车辆损失险") && damage == null && !value.equals("不投保")) {
						damage = id;
					} else if (second.getString("SecondCategoryName").contains("车船税") && tax == null) {
						tax = id;
					}
				}
			}
		}
		// The damage id is sent twice, with flags 0 and 1, so the second entry is the same cover
		// with its deductible waiver, followed by the tax; the tests read the quote lines in this
		// order.
		return call("insert_userInsuranceQuotation", "userId", user.getUserID(), "insureSupplierIds", supplierId,
				"insureCategoryIds", damage + "," + damage + "," + tax, "isDeductibles", "0,1,0", "carNumberPlate", plate,
				"carModel", "大众 朗逸 1.6L", "carOwner", "张三", "carEngineNum", "E123456", "carVIN", "LSVAB2180E2123456",
				"carRecordDate", "2020-05-06", "insuredUserName", "李四", "insuredIDCard", "110101199001011234",
				"insuredPhone", user.getUserName());
	}

	/** A default delivery address of user; its id. */
	static String newAddress(UserModel user) {
		return call("insert_userAddressInfo", "uai_guID", "", "uai_usrID", user.getUserID(), "uai_provinces", "北京 北京",
				"uai_address", "长安街1号", "uai_consignee", "王五", "uai_phoneNum", "13900000000", "isDefault", "1");
	}

	/** An order of user for the quotation's first insurer, with no points, to a new default address. */
	static void newOrder(UserModel user, String quotationId, String ofno, String rmbPaid, String actualAmount) {
		// The order uses a fixed 0.7 discount, no postage, no points and a newly created default
		// address, and passes the caller's amounts through as given.
		call("insertInsuranceOrderForm", "createPers", user.getUserID(), "uof_ofno", ofno, "quotationId", quotationId,
				"insureSupplierId", firstQuote(quotationId).get("supplierId").getAsString(), "insuredUserId", "",
				"uof_rmbPaid", rmbPaid, "uof_discount", "0.7", "uof_actualAmount", actualAmount, "uai_guID", newAddress(user),
				"uri_postage", "0.00", "usePoints", "0", "coupons_id", "");
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idles so that work posted by the click handler runs before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	/** Lays a list out so its rows exist, then clicks the row at position (header rows count). */
	static void clickRow(ListView list, int position) {
		layout(list);
		// Child views are numbered from the first visible row, so the position is shifted by that
		// row to find the view.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void layout(View view) {
		// Measures at a fixed width of 1080 and lets the height grow up to 4000, which is tall
		// enough for the test lists to lay out their rows.
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, 1080, view.getMeasuredHeight());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
