/*
 * Follows the package screen from the 10000 mileage tier to order confirmation. It waits for the
 * default shop name, ticks the second package and checks that the total equals its price. It then
 * ticks the shop and swaps it for another shop by delivering a result to the screen. The total
 * must add the new shop's cost, and it must keep that value after the package is unticked and
 * ticked again. Last, it sets a user id and pays, expecting a pay list of the package's products
 * plus one shop entry.
 */
package com.velbetia.maint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.TestBackend;
import com.velbetia.activity.CarMaintainProjectListActivity;
import com.velbetia.activity.CarMaintainSuppliersListActivity;
import com.velbetia.activity.ProductOrderConfirmActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.CarMaintainSuppliersInfoModel;
import com.velbetia.model.MaintainSetModel;
import com.velbetia.model.ProductModel;
import com.velbetia.util.PreferencesUtils;
import com.velbetia.util.StringUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** C3: choose a package and a repair shop, see the total follow both, and order. */
@RunWith(RobolectricTestRunner.class)
public class MaintainProjectTest {

	@BeforeClass
	public static void backend() {
		TestBackend.ensureStarted();
	}

	@Test
	public void packageAndShopMakeTheTotalAndTheOrder() {
		// The screen reads car_model_id during setup, so the value is committed before the screen
		// is built.
		PreferencesUtils.getPreferences("user_info_file").edit().putString("car_model_id", "111").commit();
		// input_miles carries the tier that the maintenance home would have passed on.
		CarMaintainProjectListActivity screen = Robolectric.buildActivity(CarMaintainProjectListActivity.class,
				new Intent().putExtra("input_miles", 10000)).setup().get();
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.car_maintain_project_list_view);
		TextView shopName = (TextView) screen.findViewById(R.id.car_maintain_suppliers_name);
		TextView total = (TextView) screen.findViewById(R.id.car_maintain_price_tv);
		// The shop name fills in once the data has loaded; the adapter's groups are read right
		// after this wait.
		Wait.until(() -> shopName.getText().length() > 0);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals("4S店套餐", ((MaintainSetModel) adapter.getGroup(0)).getMaintainSetName());

		// tick the second package (the first, 4S店套餐, is for reference only)
		MaintainSetModel set = (MaintainSetModel) adapter.getGroup(1);
		// A null convertView makes the adapter inflate a fresh row bound to group 1. Clicking its
		// checkbox must update the screen's total, as the next assertion expects.
		View group = adapter.getGroupView(1, false, null, list);
		((CheckBox) group.findViewById(R.id.maintain_set_check)).performClick();
		// No shop is ticked yet, so the total is the package price alone.
		assertEquals("共计：" + StringUtils.formatPrice(set.getSetTotalPrice()), total.getText().toString());

		// tick the default shop, then choose another shop from the list
		CheckBox shop = (CheckBox) screen.findViewById(R.id.car_maintain_is_suppliers);
		shop.performClick();
		screen.findViewById(R.id.car_maintain_suppliers).performClick();
		Intent toShops = shadowOf(screen).getNextStartedActivity();
		assertEquals(CarMaintainSuppliersListActivity.class.getName(), toShops.getComponent().getClassName());
		CarMaintainSuppliersInfoModel other = new CarMaintainSuppliersInfoModel();
		other.setCarMaintainSuppliersId("3");
		other.setCarMaintainSuppliersName("海珠汽车维修厂");
		other.setCarMaintainSuppliersCost(66.0);
		// Result code 12 is the code the shop list's appointment button finishes with. The model
		// gives shop id 3 and a cost of 66.0.
		shadowOf(screen).receiveResult(toShops, 12, new Intent().putExtra("CarMaintainSuppliersInfoModel", other));
		// The total is now the package price plus the chosen shop's 66.0.
		assertEquals("共计：" + StringUtils.formatPrice(set.getSetTotalPrice() + 66.0), total.getText().toString());
		// A new group view is inflated for the second round. Unticking and reticking the package
		// must leave the total at package plus shop.
		group = adapter.getGroupView(1, false, null, list);
		CheckBox setCheck = (CheckBox) group.findViewById(R.id.maintain_set_check);
		setCheck.performClick();
		setCheck.performClick();
		assertEquals("共计：" + StringUtils.formatPrice(set.getSetTotalPrice() + 66.0), total.getText().toString());

		// order as a logged-in user: the package's products plus the shop
		BaseApplication.mUserModel.setUserID("9999");
		screen.findViewById(R.id.car_maintain_pay_btn).performClick();
		Intent toOrder = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProductOrderConfirmActivity.class.getName(), toOrder.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<ProductModel> payList = (List<ProductModel>) toOrder.getSerializableExtra("payList");
		// One entry per package product plus one for the shop. The shop entry comes last, and its
		// product id contains the shop id 3.
		assertEquals(set.getProductModels().size() + 1, payList.size());
		assertTrue(payList.get(payList.size() - 1).getProductId().contains("3"));
	}
}
