/*
 * Walks the online quote request from start to finish: cover selection, insurer selection, the
 * personal-info form and submission. It then reads the stored quotation back from the backend.
 * Between screens, the intents are captured with nextStarted and used to build the next activity.
 * The final checks call the backend service directly instead of going through the list screen.
 */
package com.velbetia.insure;

import static com.velbetia.insure.InsureTestSupport.click;
import static com.velbetia.insure.InsureTestSupport.clickRow;
import static com.velbetia.insure.InsureTestSupport.follow;
import static com.velbetia.insure.InsureTestSupport.layout;
import static com.velbetia.insure.InsureTestSupport.loginNewUser;
import static com.velbetia.insure.InsureTestSupport.nextStarted;
import static com.velbetia.insure.InsureTestSupport.text;
import static com.velbetia.insure.InsureTestSupport.type;
import static com.velbetia.insure.InsureTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.velbetia.R;
import com.velbetia.activity.CarInsureCategoryActivity;
import com.velbetia.activity.CarInsureMainActivity;
import com.velbetia.activity.CarInsurePersonalInfoActivity_;
import com.velbetia.activity.CarInsurePersonalQuotationsActivity;
import com.velbetia.activity.CarInsureSuppliersInfoActivity;
import com.velbetia.model.UserModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Cover set and amounts, one insurer, owner and car details, sent as a quote request. */
@RunWith(RobolectricTestRunner.class)
public class QuoteRequestTest {

	@Test
	public void coverInsurerAndDetailsBecomeAQuotation() throws Exception {
		UserModel user = loginNewUser();
		user.setNumberPlate("京B54321");
		user.setEngineNumber("EN778899");
		// The plate and engine number are set on the user before any screen is built; the form's
		// plate field is later asserted to show that plate.
		CarInsureMainActivity hub = Robolectric.buildActivity(CarInsureMainActivity.class).setup().get();

		click(hub, R.id.car_insure_buy_ll);
		final CarInsureCategoryActivity category = follow(CarInsureCategoryActivity.class);
		final ListView covers = (ListView) category.findViewById(R.id.car_insure_category_listView);
		waitUntil(() -> covers.getAdapter() != null && covers.getAdapter().getCount() > 0);
		// Forces a layout pass so the list's row views exist before next is pressed.
		layout(covers);
		click(category, R.id.car_insure_category_btn_next);
		Intent toSuppliers = nextStarted(CarInsureSuppliersInfoActivity.class);
		String ids = toSuppliers.getStringExtra("insureCategoryIds");
		// The two comma-separated extras run in parallel, one deductible flag for each selected
		// cover id, so their counts must match.
		assertEquals(ids.split(",").length, toSuppliers.getStringExtra("isDeductibles").split(",").length);

		final CarInsureSuppliersInfoActivity suppliers = Robolectric.buildActivity(CarInsureSuppliersInfoActivity.class, toSuppliers).setup().get();
		final ListView insurers = (ListView) suppliers.findViewById(R.id.cSuppliersList);
		waitUntil(() -> insurers.getAdapter().getCount() > 2);
		// Clicking position 1 selects one insurer. The counter then shows 1, and the stored
		// quotation's supplier list confirms one at the end.
		clickRow(insurers, 1);
		assertEquals("1", text(suppliers, R.id.select_number));
		click(suppliers, R.id.btn_next);

		CarInsurePersonalInfoActivity_ form = follow(CarInsurePersonalInfoActivity_.class);
		assertEquals("京B54321", text(form, R.id.personal_info_plate));
		// The insured phone field is filled in from the logged-in user's user name.
		assertEquals(user.getUserName(), text(form, R.id.personal_info_insured_phone));
		type(form, R.id.personal_info_car_model, "大众 朗逸");
		type(form, R.id.personal_info_owner, "张三");
		type(form, R.id.personal_info_vin, "LSVAB2180E2123456");
		type(form, R.id.personal_info_insured_name, "张三");
		type(form, R.id.personal_info_insured_idcard, "110101199001011234");
		click(form, R.id.personal_info_submit);
		// Submission finishes asynchronously, so the test waits until some activity has started
		// before checking that it is the quotations list.
		waitUntil(InsureTestSupport::started);
		nextStarted(CarInsurePersonalQuotationsActivity.class);

		// Reads quotation 0 of the first group on page 1; for a fresh user this is the one just
		// submitted.
		JSONObject quotation = new JSONArray(InsureTestSupport.call("getUserInsureQuotations", "userId", user.getUserID(),
				"pageIndex", "1", "pageNum", "10")).getJSONObject(0).getJSONArray("QuotationsList").getJSONObject(0);
		assertEquals("京B54321", quotation.getString("CarNumberPlate"));
		assertEquals("张三", quotation.getString("InsuredUserName"));
		assertTrue(quotation.getJSONArray("InsureSuppliersList").length() == 1);
	}
}
