/*
 * Creates a fresh user on the backend through Wait.call: it registers a phone-number account, adds
 * a default address and places two orders. One order number has the BY prefix and the other a
 * date-like prefix. The test then sets the user id on the shared user model, the way a login
 * would. It opens the maintenance orders from the personal tab and checks that only the BY order
 * is listed. Clicking that order must start the order detail with its number.
 */
package com.velbetia.maint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.velbetia.R;
import com.velbetia.TestBackend;
import com.velbetia.activity.CarMaintainOrderListActivity_;
import com.velbetia.activity.MainActivity;
import com.velbetia.activity.ProductOrderDetailsActivity;
import com.velbetia.base.BaseApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C5: my maintenance orders (the BY… orders only), from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class MaintainOrderTest {

	@BeforeClass
	public static void backend() {
		TestBackend.ensureStarted();
	}

	@Test
	public void listsMyMaintenanceOrders() {
		// 139 followed by the nanosecond clock modulo 10^8, so every run registers a new account.
		// The remainder can have fewer than eight digits.
		String phone = "139" + (System.nanoTime() % 100000000L);
		// The returned text is used as the new user's id. A failed call would return "failure: …"
		// instead, and that text would flow into the later calls.
		String userId = Wait.call("userRegisterd", "userName", phone, "userPassword", "abc");
		// The text this call returns is used as the address id that both orders point at.
		String addressId = Wait.call("insert_userAddressInfo", "uai_guID", "", "uai_usrID", userId, "uai_area", "广东省广州市天河区",
				"uai_provinces", "广东", "uai_address", "天河路1号", "uai_zipCode", "510000", "uai_telephoneNum", "",
				"uai_consignee", "张三", "uai_phoneNum", phone, "isDefault", 1);
		// The millisecond clock keeps the number unique across runs. The BY order is the one the
		// maintenance list must keep; the second order, starting 20150101, must be left out.
		String maintain = "BY" + System.currentTimeMillis();
		for (String ofno : new String[] { maintain, "20150101" + System.currentTimeMillis() }) {
			Wait.call("insert_ta_usrOrderForm", "uof_usrID", userId, "uof_ofno", ofno, "uof_rmbPaid", 399, "uof_actualAmount",
					399, "addiInfoId", "101", "ofg_price", "79", "ofg_buyNum", "4", "uai_guID", addressId,
					"uri_courierName", "", "uri_postage", 0, "usePoints", 0, "coupons_id", "");
		}
		// The screens read the logged-in user from this static model, so it must be set before
		// MainActivity is built.
		BaseApplication.mUserModel.setUserID(userId);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Switches to the fourth bottom tab first, because that tab holds the personal maintenance
		// entry.
		main.findViewById(R.id.rg_bottom_forth).performClick();
		main.findViewById(R.id.ll_personal_maintain).performClick();
		Intent toOrders = shadowOf(main).getNextStartedActivity();
		assertEquals(CarMaintainOrderListActivity_.class.getName(), toOrders.getComponent().getClassName());
		CarMaintainOrderListActivity_ screen = Robolectric.buildActivity(CarMaintainOrderListActivity_.class, toOrders)
				.setup().get();
		ListView list = (ListView) screen.findViewById(R.id.listview_activity_productorderlist);
		// header + one order + footer
		Wait.until(() -> list.getAdapter().getCount() == 3);
		// Position 1 is the first row after the header, which is the single order.
		list.performItemClick(null, 1, 1);
		Intent toDetail = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProductOrderDetailsActivity.class.getName(), toDetail.getComponent().getClassName());
		assertEquals(maintain, toDetail.getStringExtra("orderNum"));
	}
}
