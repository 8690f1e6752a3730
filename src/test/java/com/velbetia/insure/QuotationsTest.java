/*
 * Covers the personal quotations list and the detail of one quotation. The first test creates a
 * quotation for a newly logged-in user and opens the list from the hub. It then checks the row and
 * its insurer grid cell, and finally opens the detail to check its header fields and the single
 * insurer group with its child rows. The second test logs in a user with no quotations and checks
 * that, once loading ends, a toast says there are none and the retry view stays visible. Both
 * tests wait with waitUntil before reading any adapter filled by an asynchronous load.
 */
package com.velbetia.insure;

import static com.velbetia.insure.InsureTestSupport.click;
import static com.velbetia.insure.InsureTestSupport.clickRow;
import static com.velbetia.insure.InsureTestSupport.follow;
import static com.velbetia.insure.InsureTestSupport.loginNewUser;
import static com.velbetia.insure.InsureTestSupport.newQuotation;
import static com.velbetia.insure.InsureTestSupport.text;
import static com.velbetia.insure.InsureTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.activity.CarInsureMainActivity;
import com.velbetia.activity.CarInsurePersonalQuotationsActivity;
import com.velbetia.activity.CarInsureQuotationDetailActivity;
import com.velbetia.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My quotations, and one quotation's insurer quotes. */
@RunWith(RobolectricTestRunner.class)
public class QuotationsTest {

	@Test
	public void quotationListOpensItsDetail() throws Exception {
		UserModel user = loginNewUser();
		newQuotation(user, "沪C11111");
		CarInsureMainActivity hub = Robolectric.buildActivity(CarInsureMainActivity.class).setup().get();

		click(hub, R.id.car_insure_history_price_ll);
		CarInsurePersonalQuotationsActivity list = follow(CarInsurePersonalQuotationsActivity.class);
		final ListView quotations = (ListView) list.findViewById(R.id.car_insure_quotations_list);
		// The new quotation is expected at adapter position 1, which is also the row clicked
		// further down.
		waitUntil(() -> quotations.getAdapter().getCount() > 2);
		View row = quotations.getAdapter().getView(1, null, quotations);
		assertEquals("车牌号:沪C11111", ((TextView) row.findViewById(R.id.order_num)).getText().toString());
		GridView insurerQuotes = (GridView) row.findViewById(R.id.grid_view);
		// Each list row carries its own grid of insurer states, and cell 0 is read here; the
		// detail below shows exactly one insurer group.
		View cell = insurerQuotes.getAdapter().getView(0, null, insurerQuotes);
		assertEquals("估价成功", ((TextView) cell.findViewById(R.id.insure_state)).getText().toString());

		clickRow(quotations, 1);
		final CarInsureQuotationDetailActivity detail = follow(CarInsureQuotationDetailActivity.class);
		final ExpandableListView insurers = (ExpandableListView) detail.findViewById(R.id.elv);
		// A null adapter means the detail has not loaded yet, so every assertion after this waits
		// on it.
		waitUntil(() -> insurers.getExpandableListAdapter() != null);
		assertEquals("沪C11111", text(detail, R.id.CarNumberPlate));
		assertEquals("李四", text(detail, R.id.InsuredUserName));
		assertEquals("完成", text(detail, R.id.IsQuotationComplete));
		assertEquals(1, insurers.getExpandableListAdapter().getGroupCount());
		View group = insurers.getExpandableListAdapter().getGroupView(0, true, null, insurers);
		assertEquals("报价状态：估价成功", ((TextView) group.findViewById(R.id.quotation_state)).getText().toString());
		// In the estimate-success state the group view hides its buy button.
		assertEquals(View.GONE, group.findViewById(R.id.buy_insurance).getVisibility());
		// 商业险 title, 车辆损失险, 不计免赔, 交强险 title, 车船税, total
		assertEquals(6, insurers.getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void noQuotationsLeaveTheRetryViewShown() throws Exception {
		loginNewUser();
		final CarInsurePersonalQuotationsActivity list = Robolectric.buildActivity(CarInsurePersonalQuotationsActivity.class).setup().get();
		// The wait ends when the loading layout is hidden, and only then are the toast and the
		// retry view checked.
		waitUntil(() -> list.findViewById(R.id.car_insure_quotations_loading_ll).getVisibility() == View.GONE);
		assertEquals("你还没有历史报价！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, list.findViewById(R.id.car_insure_quotations_net_error_ll).getVisibility());
	}
}
