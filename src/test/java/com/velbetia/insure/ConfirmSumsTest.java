/*
 * Checks the money figures on the insurance confirm screen against a quotation that is created on
 * the test backend before each test. Setup records the insurance part and the car tax from the
 * stored quote lines, then builds the OrderModel that open passes as an intent extra together with
 * a TAG naming the calling screen; the TAG switches the screen between buying and read-only order
 * detail. The tests cover the 0.7 discount, the tax added unchanged, points priced at 0.02 each
 * and capped at the balance, an order refused for an unknown address, the detail mode, and the
 * error dialog for an unknown insurer id.
 */
package com.velbetia.insure;

import static com.velbetia.insure.InsureTestSupport.click;
import static com.velbetia.insure.InsureTestSupport.loginNewUser;
import static com.velbetia.insure.InsureTestSupport.newQuotation;
import static com.velbetia.insure.InsureTestSupport.nextStarted;
import static com.velbetia.insure.InsureTestSupport.text;
import static com.velbetia.insure.InsureTestSupport.type;
import static com.velbetia.insure.InsureTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velbetia.R;
import com.velbetia.activity.CarInsureConfirmActivity_;
import com.velbetia.activity.PersonalAddressActivity;
import com.velbetia.model.OrderModel;
import com.velbetia.model.PersonalAddressModel;
import com.velbetia.model.QuotationDetailModel;
import com.velbetia.model.QuotationsModel;
import com.velbetia.model.UserModel;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The confirm screen's sums: 30% off the insurance part, car tax passed through, points at 0.02 each. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmSumsTest {

	/**
	 * Refilled by setup before each test; JUnit makes a new instance per test, so mOrder changes
	 * do not carry over between tests.
	 */
	private UserModel mUser;
	private OrderModel mOrder = new OrderModel();
	private double mInsurePart, mTax;

	@Before
	public void quotation() throws Exception {
		mUser = loginNewUser();
		String id = newQuotation(mUser, "苏F44444");
		JsonObject quote = InsureTestSupport.firstQuote(id);
		JsonArray lines = quote.getAsJsonArray("lines");
		// The lines follow the order in which newQuotation sent the categories: damage cover, the
		// same cover with its deductible waiver, then the car tax, so index 2 is the tax.
		mTax = lines.get(2).getAsJsonObject().get("premium").getAsDouble(); // 车辆损失险, its 不计免赔, then the car tax
		mInsurePart = lines.get(0).getAsJsonObject().get("premium").getAsDouble() + lines.get(1).getAsJsonObject().get("premium").getAsDouble();
		QuotationDetailModel detail = new QuotationDetailModel();
		detail.setQuotationId(id);
		QuotationsModel supplier = new QuotationsModel();
		supplier.setInsureSupplierId(quote.get("supplierId").getAsString());
		mOrder.setQuotationDetailModel(detail);
		mOrder.setQuotationsModel(supplier);
	}

	private CarInsureConfirmActivity_ open(String tag) throws Exception {
		Intent intent = new Intent().putExtra("orderModel", mOrder).putExtra("TAG", tag);
		final CarInsureConfirmActivity_ confirm = Robolectric.buildActivity(CarInsureConfirmActivity_.class, intent).setup().get();
		// Figures arrive from a background reply, so the screen is returned only once the order
		// price has text.
		waitUntil(() -> text(confirm, R.id.insure_confirm_order_price).length() > 0);
		return confirm;
	}

	@Test
	public void discountTaxAndPointsAddUp() throws Exception {
		final CarInsureConfirmActivity_ confirm = open("CarInsureQuotationDetailActivity");
		waitUntil(() -> text(confirm, R.id.insure_confirm_total_points).equals("可用积分100")); // the sign-up points
		// Expected amount due is the insurance part at 70% plus the unchanged tax, rounded to
		// cents; a part of 1000 and a tax of 300 give 700 + 300 = 1000.00.
		double due = Math.round((mInsurePart * 0.7 + mTax) * 100) / 100.0;
		assertEquals(String.format("￥%.2f", mInsurePart), text(confirm, R.id.insure_confirm_insure_part_price));
		assertEquals("车险优惠（7.0折）", text(confirm, R.id.insure_confirm_discount_title));
		assertEquals(String.format("-￥%.2f", mInsurePart * 0.3), text(confirm, R.id.insure_confirm_discount));
		assertEquals(String.format("实付款：￥%.2f元", due), text(confirm, R.id.insure_confirm_sum_price));

		type(confirm, R.id.insure_confirm_points_edit, "30");
		// 30 points at 0.02 each take 0.60 off.
		assertEquals("-￥0.60", text(confirm, R.id.insure_confirm_use_point));
		assertEquals(String.format("实付款：￥%.2f", due - 0.6), text(confirm, R.id.insure_confirm_real_payment));
		// The field is expected to clamp any entry above the 100-point balance back to 100.
		type(confirm, R.id.insure_confirm_points_edit, "9000"); // more than the balance: all 100
		assertEquals("100", text(confirm, R.id.insure_confirm_points_edit));

		click(confirm, R.id.insure_confirm_submit);
		// With no address chosen, submit only shows this toast.
		assertEquals("记得写收货地址哦~", ShadowToast.getTextOfLatestToast());
		PersonalAddressModel gone = new PersonalAddressModel();
		gone.setAddressId("0"); // an address the service does not know: the order is refused
		click(confirm, R.id.insure_confirm_choose_address);
		// Hands the address screen's result straight back to the confirm screen, as if the user
		// had picked that address.
		shadowOf(confirm).receiveResult(nextStarted(PersonalAddressActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("addressModel", gone));
		click(confirm, R.id.insure_confirm_submit);
		waitUntil(() -> "订单提交失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// 50 points at 0.02 each take 1.00 off, and the result is still worked out from the
		// discounted amount due.
		type(confirm, R.id.insure_confirm_points_edit, "50"); // the sums stay discounted after the failure
		assertEquals(String.format("实付款：￥%.2f", due - 1), text(confirm, R.id.insure_confirm_real_payment));
	}

	@Test
	public void orderDetailModeShowsTheLinesOnly() throws Exception {
		// In detail mode the figures come from the order model itself: 150 points at 0.02 each
		// show as -3.00, and the amount paid is shown as given.
		mOrder.setUsedPoints(150);
		mOrder.setNeedPayMoney(88.5);
		CarInsureConfirmActivity_ confirm = open("CarInsureOrderDetailActivity");
		assertEquals("车险订单详情", text(confirm, R.id.insure_confirm_title));
		assertEquals(View.GONE, confirm.findViewById(R.id.insure_confirm_info_layout).getVisibility());
		assertEquals(View.GONE, confirm.findViewById(R.id.insure_confirm_bottom_layout).getVisibility());
		assertEquals("-￥3.00", text(confirm, R.id.insure_confirm_use_point));
		assertEquals("实付款：￥88.50", text(confirm, R.id.insure_confirm_real_payment));
	}

	@Test
	public void anInsurerOutsideTheQuotationDoesNotBlockTheScreen() throws Exception {
		// With an insurer id the quotation does not contain, loading ends in the dialog's error
		// state rather than showing any figures.
		mOrder.getQuotationsModel().setInsureSupplierId("0"); // the service answers ResultCode 0
		Robolectric.buildActivity(CarInsureConfirmActivity_.class,
				new Intent().putExtra("orderModel", mOrder).putExtra("TAG", "CarInsureQuotationDetailActivity")).setup();
		// The loading dialog is the latest one shown, and the test watches it switch to the error
		// type.
		final SweetAlertDialog loading = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		waitUntil(() -> loading.getAlerType() == SweetAlertDialog.ERROR_TYPE);
		loading.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		// Advances the main looper by one second so that the dismissal queued by the confirm
		// button has run before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(loading.isShowing());
	}
}
