/*
 * Opens each static guide screen from the car-insurance hub and checks fixed content: row counts,
 * first titles and group counts. The hub is built once and reused, and each screen is reached by
 * clicking on the hub and following the started intent. The screens are the service table, the
 * index's service menu, the kinds list, the buying plans and the Q&A. The assertions pin exact
 * numbers and strings, so they fail whenever the data behind these screens changes.
 */
package com.velbetia.insure;

import static com.velbetia.insure.InsureTestSupport.click;
import static com.velbetia.insure.InsureTestSupport.follow;
import static com.velbetia.insure.InsureTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;
import android.widget.ListView;

import com.velbetia.R;
import com.velbetia.activity.CarInsureMainActivity;
import com.velbetia.activity.ChexianFangAnActivity;
import com.velbetia.activity.ChexianFangAnDetailActivity;
import com.velbetia.activity.ChexianIndexActivity;
import com.velbetia.activity.ChexianKindsActivity;
import com.velbetia.activity.ChexianQAActivity;
import com.velbetia.activity.ChexianServiceActivity;
import com.velbetia.activity.ChexianServiceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The service table and menu, the kinds, the buying plans and the Q&A. */
@RunWith(RobolectricTestRunner.class)
public class StaticGuidesTest {

	@Test
	public void guidesOpenFromTheHubAndTheIndex() {
		CarInsureMainActivity hub = Robolectric.buildActivity(CarInsureMainActivity.class).setup().get();

		click(hub, R.id.car_insure_accident_service_ll);
		ChexianServiceListActivity table = follow(ChexianServiceListActivity.class);
		ListView rows = (ListView) table.findViewById(R.id.chexian_fuwu_list);
		// Each adapter item is a String array whose first element is the row title.
		assertEquals(18, rows.getAdapter().getCount());
		assertEquals("人伤事故服务", ((String[]) rows.getAdapter().getItem(0))[0]);

		click(hub, R.id.car_insure_string_index_ll);
		ChexianIndexActivity index = follow(ChexianIndexActivity.class);
		// The service menu is reached through the index. Its repair button opens the same table
		// activity, which then shows a different first row.
		click(index, R.id.chexian_index_first_call4);
		ChexianServiceActivity menu = follow(ChexianServiceActivity.class);
		click(menu, R.id.btn_introduce_weixiu);
		ListView repairs = (ListView) follow(ChexianServiceListActivity.class).findViewById(R.id.chexian_fuwu_list);
		assertEquals("事故现场维修", ((String[]) repairs.getAdapter().getItem(0))[0]);

		click(hub, R.id.car_insure_introduce_ll);
		ChexianKindsActivity kinds = follow(ChexianKindsActivity.class);
		assertEquals(15, ((ExpandableListView) kinds.findViewById(R.id.expandablelistviewChexianKinds)).getExpandableListAdapter().getGroupCount());

		click(hub, R.id.car_insure_buy_program_ll);
		ChexianFangAnActivity plans = follow(ChexianFangAnActivity.class);
		// The third plan tab changes the title in place on the same activity before its suggestion
		// button opens the detail screen.
		click(plans, R.id.cx_fangan_tv3);
		assertEquals("熟手换新车", text(plans, R.id.chexian_fangan_title_tv));
		click(plans, R.id.chexian_fangan_suggest);
		ChexianFangAnDetailActivity plan = follow(ChexianFangAnDetailActivity.class);
		assertEquals("¥2008起", text(plan, R.id.each_site_call3));
		assertEquals("交强险", text(plan, R.id.fang_an_left_call1));
		assertEquals("商业第三方责任险", text(plan, R.id.fang_an_right_call1));

		click(hub, R.id.car_insure_claims_common_question_ll);
		ChexianQAActivity qa = follow(ChexianQAActivity.class);
		ExpandableListView questions = (ExpandableListView) qa.findViewById(R.id.expandableListView);
		assertEquals(14, questions.getExpandableListAdapter().getGroupCount());
		// The claims button swaps the question list's content in place on the same view, from 14
		// groups to 7.
		click(qa, R.id.chexianQA_lipeishouhou);
		assertEquals(7, questions.getExpandableListAdapter().getGroupCount());
	}
}
