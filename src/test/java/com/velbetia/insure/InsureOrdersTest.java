/*
 * Covers an existing order seen from the hub's order list, built directly on the backend with a
 * fixed order number and amounts. The first test opens the order's detail, starts payment, then
 * ships and confirms receipt on the backend, building a new detail screen from the same intent
 * after each step so that it reads fresh state. The second test checks that reloading the detail
 * on resume does not duplicate the product that is passed to payment.
 */
package com.velbetia.insure;

import static com.velbetia.insure.InsureTestSupport.click;
import static com.velbetia.insure.InsureTestSupport.clickRow;
import static com.velbetia.insure.InsureTestSupport.follow;
import static com.velbetia.insure.InsureTestSupport.loginNewUser;
import static com.velbetia.insure.InsureTestSupport.newQuotation;
import static com.velbetia.insure.InsureTestSupport.nextStarted;
import static com.velbetia.insure.InsureTestSupport.text;
import static com.velbetia.insure.InsureTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.TestBackend;
import com.velbetia.activity.CarInsureMainActivity;
import com.velbetia.activity.CarInsureOrderDetailActivity;
import com.velbetia.activity.CarInsureOrderListActivity;
import com.velbetia.activity.ProductOrderPayActivity;
import com.velbetia.model.OrderModel;
import com.velbetia.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** My insurance orders, an order's detail, paying it, and confirming receipt once shipped. */
@RunWith(RobolectricTestRunner.class)
public class InsureOrdersTest {

	@Test
	public void orderListDetailPayAndConfirmReceipt() throws Exception {
		UserModel user = loginNewUser();
		String quotationId = newQuotation(user, "浙E33333");
		InsureTestSupport.newOrder(user, quotationId, "BX2026010112000012", "1000.00", "700.00");
		CarInsureMainActivity hub = Robolectric.buildActivity(CarInsureMainActivity.class).setup().get();

		click(hub, R.id.car_insure_personal_order_ll);
		final ListView orders = (ListView) follow(CarInsureOrderListActivity.class).findViewById(R.id.list);
		waitUntil(() -> orders.getAdapter().getCount() > 2);
		clickRow(orders, 1);
		// The intent is kept so that the detail screen can be rebuilt from it after each change on
		// the backend.
		Intent toDetail = nextStarted(CarInsureOrderDetailActivity.class);
		final CarInsureOrderDetailActivity detail = Robolectric.buildActivity(CarInsureOrderDetailActivity.class, toDetail).setup().get();
		waitUntil(() -> text(detail, R.id.order_detail_status).length() > 0);
		assertEquals("订单编号：BX2026010112000012", text(detail, R.id.order_detail_no));
		assertEquals("待付款", text(detail, R.id.order_detail_status));
		assertEquals("被保险人：李四", text(detail, R.id.car_insure_name));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.order_pay).getVisibility());
		click(detail, R.id.order_pay);
		waitUntil(InsureTestSupport::started);
		// Only checks that the payment screen was started; nothing is paid, so the order stays
		// open for shipping.
		nextStarted(ProductOrderPayActivity.class);

		TestBackend.ship("BX2026010112000012");
		// A new screen is needed because the first one loaded its data before the order shipped.
		final CarInsureOrderDetailActivity shipped = Robolectric.buildActivity(CarInsureOrderDetailActivity.class, toDetail).setup().get();
		waitUntil(() -> shipped.findViewById(R.id.order_received).getVisibility() == View.VISIBLE);
		assertEquals("运单号码：SFBX2026010112000012", text(shipped, R.id.order_detail_logistics_number));
		click(shipped, R.id.order_received);
		((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		waitUntil(() -> TestBackend.order("BX2026010112000012").get("state").getAsInt() == 3);
		final CarInsureOrderDetailActivity received = Robolectric.buildActivity(CarInsureOrderDetailActivity.class, toDetail).setup().get();
		waitUntil(() -> "已完成".equals(text(received, R.id.order_detail_status)));
	}

	@Test
	public void payAfterComingBackPassesTheOrderOnce() throws Exception {
		UserModel user = loginNewUser();
		String quotationId = newQuotation(user, "浙E44444");
		InsureTestSupport.newOrder(user, quotationId, "BX2026010112000056", "1000.00", "700.00");
		OrderModel order = new OrderModel();
		order.setOrderNum("BX2026010112000056");
		ActivityController<CarInsureOrderDetailActivity> screen = Robolectric.buildActivity(CarInsureOrderDetailActivity.class,
				new Intent().putExtra("orderModel", order)).setup();
		final CarInsureOrderDetailActivity detail = screen.get();
		waitUntil(() -> text(detail, R.id.order_detail_status).length() > 0);
		((TextView) detail.findViewById(R.id.order_detail_status)).setText("");
		screen.pause().resume(); // back from another screen: the detail loads again
		waitUntil(() -> text(detail, R.id.order_detail_status).length() > 0);
		click(detail, R.id.order_pay);
		waitUntil(InsureTestSupport::started);
		OrderModel toPay = (OrderModel) nextStarted(ProductOrderPayActivity.class).getSerializableExtra("orderModel");
		// A count of 1 shows that loading twice did not add the product again.
		assertEquals(1, toPay.getProductModels().size());
	}
}
