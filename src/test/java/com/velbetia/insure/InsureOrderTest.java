/*
 * Follows a full purchase from the hub: a new user's quotation is underwritten on the backend and
 * given a default address, then the test opens the quotation list, the quotation, the insurer's
 * buy button and the confirm screen. The shown total, car tax and amount due are checked against
 * the backend's own quote lines. Submitting must create an order holding both amounts with status
 * 0, and paying must move the backend order to the awaited state.
 */
package com.velbetia.insure;

import static com.velbetia.insure.InsureTestSupport.click;
import static com.velbetia.insure.InsureTestSupport.clickRow;
import static com.velbetia.insure.InsureTestSupport.follow;
import static com.velbetia.insure.InsureTestSupport.loginNewUser;
import static com.velbetia.insure.InsureTestSupport.newAddress;
import static com.velbetia.insure.InsureTestSupport.newQuotation;
import static com.velbetia.insure.InsureTestSupport.text;
import static com.velbetia.insure.InsureTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.velbetia.R;
import com.velbetia.TestBackend;
import com.velbetia.activity.CarInsureConfirmActivity_;
import com.velbetia.activity.CarInsureMainActivity;
import com.velbetia.activity.CarInsurePersonalQuotationsActivity;
import com.velbetia.activity.CarInsureQuotationDetailActivity;
import com.velbetia.activity.ProductOrderPayActivity;
import com.velbetia.model.UserModel;

import billing.PayStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A quote is bought: 30% off the insurance part, car tax on top, the default address, then paid. */
@RunWith(RobolectricTestRunner.class)
public class InsureOrderTest {

	@Test
	public void underwrittenQuoteIsConfirmedAndSentToPayment() throws Exception {
		UserModel user = loginNewUser();
		String quotationId = newQuotation(user, "粤D22222");
		// The buy button is shown only for an underwritten quote, so the backend is advanced
		// before any screen opens.
		TestBackend.underwrite(quotationId);
		// Creating a default address first lets the confirm screen fill in the receiver without a
		// trip to the address screen.
		newAddress(user);
		CarInsureMainActivity hub = Robolectric.buildActivity(CarInsureMainActivity.class).setup().get();

		click(hub, R.id.car_insure_history_price_ll);
		final ListView quotations = (ListView) follow(CarInsurePersonalQuotationsActivity.class).findViewById(R.id.car_insure_quotations_list);
		// Waiting for more than two rows lets clickRow's position 1 reach a loaded row, since
		// header rows count toward positions.
		waitUntil(() -> quotations.getAdapter().getCount() > 2);
		clickRow(quotations, 1);
		final ExpandableListView insurers = (ExpandableListView) follow(CarInsureQuotationDetailActivity.class).findViewById(R.id.elv);
		waitUntil(() -> insurers.getExpandableListAdapter() != null);
		// The buy button shows once the insurer has underwritten the quote (核保成功).
		View buy = insurers.getExpandableListAdapter().getGroupView(0, true, null, insurers).findViewById(R.id.buy_insurance);
		assertEquals(View.VISIBLE, buy.getVisibility());
		buy.performClick();

		final CarInsureConfirmActivity_ confirm = follow(CarInsureConfirmActivity_.class);
		// Price and receiver come from separate replies, so both must have text before the checks
		// start.
		waitUntil(() -> text(confirm, R.id.insure_confirm_order_price).length() > 0 && text(confirm, R.id.insure_confirm_receiver_name).length() > 0);
		assertEquals("粤D22222", text(confirm, R.id.insure_confirm_car_plate));
		assertEquals("李四", text(confirm, R.id.insure_confirm_insured_name));
		assertEquals("王五", text(confirm, R.id.insure_confirm_receiver_name));
		JSONObject quote = new JSONArray(InsureTestSupport.call("getUserInsuranceInfo", "quotationId", quotationId, "insureSupplierId",
				InsureTestSupport.firstQuote(quotationId).get("supplierId").getAsString())).getJSONObject(0).getJSONArray("Result").getJSONObject(0);
		double total = 0, tax = 0;
		JSONArray lines = quote.getJSONArray("InsuranceInfo");
		// Total adds every quote line, and tax keeps the last line whose category name contains
		// 车船税.
		for (int i = 0; i < lines.length(); i++) {
			total += lines.getJSONObject(i).getDouble("PerPremium");
			if (lines.getJSONObject(i).getString("InsureCategoryName").contains("车船税")) {
				tax = lines.getJSONObject(i).getDouble("PerPremium");
			}
		}
		// Only the non-tax part is discounted; a total of 1300 with a tax of 300 gives 1000 * 0.7
		// + 300 = 1000.00 due.
		double due = Math.round(((total - tax) * 0.7 + tax) * 100) / 100.0;
		assertEquals(String.format("￥%.2f", total), text(confirm, R.id.insure_confirm_order_price));
		assertEquals(String.format("+￥%.2f", tax), text(confirm, R.id.insure_confirm_car_tax));
		assertEquals(String.format("实付款：￥%.2f", due), text(confirm, R.id.insure_confirm_real_payment));

		click(confirm, R.id.insure_confirm_submit);
		// Submission waits on a reply, and the payment screen starts only once the order exists.
		waitUntil(InsureTestSupport::started);
		ProductOrderPayActivity pay = follow(ProductOrderPayActivity.class);
		JSONObject order = new JSONArray(InsureTestSupport.call("getInsuranceOrderForm", "pageIndex", "1", "pageNum", "10",
				"uof_usrID", user.getUserID(), "uof_ofStatu", "-1")).getJSONObject(0).getJSONArray("InsureOrders").getJSONObject(0);
		assertEquals(total, order.getDouble("Uof_rmbPaid"), 0.001);
		assertEquals(due, order.getDouble("Uof_actualAmount"), 0.001);
		assertEquals(0, order.getInt("Uof_ofStatu"));

		final String ofno = order.getString("Uof_ofno");
		// The payment answer is set to true only around the pay click, and the finally block sets
		// it back to false even when the wait times out, so later tests do not inherit it.
		PayStandIn.answerPaidForTest(true);
		try {
			click(pay, R.id.btn_pay);
			waitUntil(() -> TestBackend.order(ofno).get("state").getAsInt() == 9000);
		} finally {
			PayStandIn.answerPaidForTest(false);
		}
	}
}
