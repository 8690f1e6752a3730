/*
 * Drives the price comparison screen under Robolectric. One test enters a price, runs it, then for
 * each of the three plan checkboxes adds up the priced cells in two columns of the list and
 * compares each sum with that column's header total. A second test enters values the price check
 * must refuse, each with its own toast, and then a leading-zero value that must be normalised. A
 * third test checks that a refused price leaves plan switching working at the last price that was
 * accepted.
 */
package com.velbetia.insure;

import static com.velbetia.insure.InsureTestSupport.click;
import static com.velbetia.insure.InsureTestSupport.text;
import static com.velbetia.insure.InsureTestSupport.type;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.activity.ChexianCompareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The comparison: every plan's header total is what its bought rows add up to; the price input's checks. */
@RunWith(RobolectricTestRunner.class)
public class CompareTotalsTest {

	/**
	 * Plan checkboxes, clicked in turn; each click can rebuild the list, which is why the adapter
	 * is fetched again inside the loop.
	 */
	private static final int[] PLANS = { R.id.cb_compare_value1, R.id.cb_compare_value2, R.id.cb_compare_value3 };
	/**
	 * Header total views for list columns 2 and 3, indexed by column minus 2.
	 */
	private static final int[] TOTALS = { R.id.layout_chexian_compairhead_row2_value3, R.id.layout_chexian_compairhead_row2_value4 };

	@Test
	public void headerTotalsAreTheSumOfTheBoughtRows() {
		ChexianCompareActivity compare = Robolectric.buildActivity(ChexianCompareActivity.class).setup().get();
		String price = "55.5"; // 划痕 at its top tier; CompareTest covers 20
		type(compare, R.id.et_insurance_value, price);
		click(compare, R.id.btn_insurance_go);
		for (int plan : PLANS) {
			click(compare, plan);
			ListAdapter rows = ((ListView) compare.findViewById(R.id.manual_listview)).getAdapter();
			for (int column = 2; column < 4; column++) { // 大地, 太平
				double sum = 0;
				for (int k = 0; k < rows.getCount(); k++) {
					// A row's second child holds its cells, and a column's amount sits at child
					// column*2+1, so column 2 reads child 5 and column 3 reads child 7.
					ViewGroup cells = (ViewGroup) ((ViewGroup) rows.getView(k, null, null)).getChildAt(1);
					String cell = ((TextView) cells.getChildAt(column * 2 + 1)).getText().toString();
					// Empty cells count as zero; the others have the 元 suffix removed before
					// parsing.
					sum += cell.isEmpty() ? 0 : Double.parseDouble(cell.replace("元", ""));
				}
				String total = text(compare, TOTALS[column - 2]);
				// The 0.05 tolerance absorbs the rounding of the two-decimal amounts that are
				// shown.
				assertEquals(price + "万 plan " + plan, sum, Double.parseDouble(total.replace("元", "")), 0.05);
			}
		}
	}

	@Test
	public void priceChecks() {
		ChexianCompareActivity compare = Robolectric.buildActivity(ChexianCompareActivity.class).setup().get();
		String[][] cases = { { "", "请输入购车款" }, { "1.2.3", "请输入合法数字" }, { "12.345", "请输入整数或者保留2位的小数" },
				{ "0.5", "输入的最小值为1" }, { "1001", "输入的最大值为1000" } };
		for (String[] c : cases) {
			type(compare, R.id.et_insurance_value, c[0]);
			click(compare, R.id.btn_insurance_go);
			assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
		}
		// Once the error cases are done, an accepted value such as "007" is rewritten in the field
		// with its leading zeros removed.
		type(compare, R.id.et_insurance_value, "007");
		click(compare, R.id.btn_insurance_go);
		assertEquals("7", text(compare, R.id.et_insurance_value));
	}

	@Test
	public void aRejectedPriceLeavesThePlansWorking() {
		ChexianCompareActivity compare = Robolectric.buildActivity(ChexianCompareActivity.class).setup().get();
		type(compare, R.id.et_insurance_value, "");
		click(compare, R.id.btn_insurance_go);
		assertEquals("请输入购车款", ShadowToast.getTextOfLatestToast());
		click(compare, R.id.cb_compare_value2); // plan 2 at the last price that passed, 20万 (as in CompareTest)
		assertEquals("4386.85元", text(compare, R.id.layout_chexian_compairhead_row2_value3));
	}
}
