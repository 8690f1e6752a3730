/*
 * Loads the repair shop list and clicks its first shop row, which must start the shop detail with
 * id 1. Pressing that row's appointment button must finish the list with result code 12. The
 * picked shop comes back as a serializable extra. The detail screen is then built from the
 * captured Intent and waited on until its comment heading appears.
 */
package com.velbetia.maint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.TestBackend;
import com.velbetia.activity.CarMaintainSuppliersDetailActivity_;
import com.velbetia.activity.CarMaintainSuppliersListActivity;
import com.velbetia.model.CarMaintainSuppliersInfoModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C4: the repair shop list, picking a shop, and a shop's detail with its comments. */
@RunWith(RobolectricTestRunner.class)
public class MaintainShopTest {

	@BeforeClass
	public static void backend() {
		TestBackend.ensureStarted();
	}

	@Test
	public void listPickAndDetail() {
		CarMaintainSuppliersListActivity shops = Robolectric.buildActivity(CarMaintainSuppliersListActivity.class)
				.setup().get();
		ListView list = (ListView) shops.findViewById(R.id.maintainSuppliersList);
		// The count includes the pull header at row 0, so waiting for more than two rows makes
		// sure shop rows have loaded.
		Wait.until(() -> list.getAdapter().getCount() > 2);
		// row 1 is the first shop (row 0 is the pull header)
		list.performItemClick(null, 1, 1);
		Intent toDetail = shadowOf(shops).getNextStartedActivity();
		assertEquals(CarMaintainSuppliersDetailActivity_.class.getName(), toDetail.getComponent().getClassName());
		// The list passes shop id 1 to the detail screen.
		assertEquals("1", toDetail.getStringExtra("carMaintainSuppliersId"));

		// the appointment button hands the shop back to the package screen
		list.getAdapter().getView(1, null, list).findViewById(R.id.car_maintain_suppliers_appointment_btn).performClick();
		assertTrue(shops.isFinishing());
		// 12 is the result code that MaintainProjectTest uses when it delivers a picked shop to
		// the package screen.
		assertEquals(12, shadowOf(shops).getResultCode());
		CarMaintainSuppliersInfoModel picked = (CarMaintainSuppliersInfoModel) shadowOf(shops).getResultIntent()
				.getSerializableExtra("CarMaintainSuppliersInfoModel");
		assertEquals("天河汽车保养中心", picked.getCarMaintainSuppliersName());
		// the id the package screen orders the shop under
		assertEquals("@1", picked.getCarMaintainSuppliersId());

		CarMaintainSuppliersDetailActivity_ detail = Robolectric.buildActivity(CarMaintainSuppliersDetailActivity_.class,
				toDetail).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.maintainSuppliersDetailName);
		TextView comments = (TextView) detail.findViewById(R.id.mCommentSum);
		// The test waits on the comment heading's prefix before it reads the name and address.
		Wait.until(() -> comments.getText().toString().startsWith("门店评价("));
		assertEquals("天河汽车保养中心", name.getText().toString());
		assertEquals("广州市天河区天河路100号", ((TextView) detail.findViewById(R.id.maintainSuppliersDetailAddress))
				.getText().toString());
	}
}
