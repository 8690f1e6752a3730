/*
 * Checks which action buttons the insurance order detail shows for each order status. One user,
 * quotation and order are created through the test backend. Then, for each row of the case table,
 * the order's status is set by a direct service call and a fresh detail screen is built for that
 * order number. Each check waits for the status text to appear before reading button visibility.
 */
package com.velbetia.insure;

import static com.velbetia.insure.InsureTestSupport.loginNewUser;
import static com.velbetia.insure.InsureTestSupport.newQuotation;
import static com.velbetia.insure.InsureTestSupport.text;
import static com.velbetia.insure.InsureTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.velbetia.R;
import com.velbetia.activity.CarInsureOrderDetailActivity;
import com.velbetia.model.OrderModel;
import com.velbetia.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The insurance order detail offers the actions its state allows. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailStatesTest {

	/**
	 * Gives the column order for the case table: entry b here matches column b + 1 of each case.
	 */
	private static final int[] BUTTONS = { R.id.order_pay, R.id.order_detail_delete, R.id.order_received, R.id.order_look_comment };

	@Test
	public void buttonsByState() throws Exception {
		UserModel user = loginNewUser();
		String quotationId = newQuotation(user, "鲁G55555");
		InsureTestSupport.newOrder(user, quotationId, "BX2026020212000034", "500.00", "350.00");
		OrderModel order = new OrderModel();
		order.setOrderNum("BX2026020212000034");
		// state -> shown: pay, delete, confirm receipt, view comments (1 = visible)
		int[][] cases = { { 0, 1, 0, 0, 0 }, { 2, 0, 1, 0, 0 }, { 4, 0, 0, 1, 0 }, { 5, 0, 1, 0, 1 }, { 6, 0, 1, 0, 0 },
				{ 4000, 1, 1, 0, 0 } };
		// Each case is the status followed by the expected visibility of each BUTTONS entry; for
		// example, status 4 expects only confirm-receipt to be shown. The bottom bar itself must
		// be visible in every case.
		for (int[] c : cases) {
			InsureTestSupport.call("update_insuranceOrderForm", "uof_ofno", "BX2026020212000034", "uof_ofStatu", String.valueOf(c[0]));
			final CarInsureOrderDetailActivity detail = Robolectric.buildActivity(CarInsureOrderDetailActivity.class,
					new Intent().putExtra("orderModel", order)).setup().get();
			// An empty status text means the order has not loaded yet, so waiting on it keeps the
			// button checks from reading the initial layout.
			waitUntil(() -> text(detail, R.id.order_detail_status).length() > 0);
			assertEquals("state " + c[0], View.VISIBLE, detail.findViewById(R.id.order_detail_buttom).getVisibility());
			for (int b = 0; b < BUTTONS.length; b++) {
				assertEquals("state " + c[0], c[b + 1] == 1, detail.findViewById(BUTTONS[b]).getVisibility() == View.VISIBLE);
			}
		}
	}
}
