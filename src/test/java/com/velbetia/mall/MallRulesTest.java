/*
 * Drives the mall screens under Robolectric against the backend started once per class, and
 * asserts on shown text, toasts, dialogs and button visibility. Each test registers a fresh user
 * and seeds carts or orders through the MallTestSupport helpers. It then starts the activity and
 * pumps the main looper with idleUntil or settle until the SOAP answers are shown. The
 * order-detail checks rely on button slots one to six meaning delete, cancel, comment, look, pay
 * and received.
 */
package com.velbetia.mall;

import static com.velbetia.mall.MallTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velbetia.R;
import com.velbetia.TestBackend;
import com.velbetia.activity.MainActivity;
import com.velbetia.activity.ProductCartActivity;
import com.velbetia.activity.ProductListActivity;
import com.velbetia.activity.ProductOrderCommentActivity;
import com.velbetia.activity.ProductOrderConfirmActivity;
import com.velbetia.activity.ProductOrderDetailsActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.UserModel;
import com.velbetia.pulltorefresh.PullToRefreshGridView;
import com.velbetia.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.ActivityThread;
import android.app.Instrumentation;

/** The rules the mall jobs rest on: cart totals, points against the amount due, order states, comment checks. */
@RunWith(RobolectricTestRunner.class)
public class MallRulesTest {

	@BeforeClass
	public static void startBackend() {
		// Runs once before any test because every test below calls the backend while it sets up
		// and while screens load.
		TestBackend.ensureStarted();
	}

	@Before
	public void loggedOut() {
		// Starts each test with an empty user model, so the screens only see the user that newUser
		// registers and logs in.
		BaseApplication.mUserModel = new UserModel();
	}

	@Test
	public void cartTotalCountsCheckedRowsAndDeletingEmptiesTheCart() throws Exception {
		String userId = newUser();
		// Row order in the list is not set here; the totals below are asserted per visible row,
		// not per product id.
		backend("insert_ta_shoppingTrolley", "st_usrID", userId, "addiInfoId", "101", "st_buyNum", 2);
		backend("insert_ta_shoppingTrolley", "st_usrID", userId, "addiInfoId", "102", "st_buyNum", 1);
		final ProductCartActivity cart = start(ProductCartActivity.class, new Intent());
		final ListView rows = (ListView) cart.findViewById(R.id.shopping_cart_list);
		TextView total = (TextView) cart.findViewById(R.id.shoppingcart_edit);
		// Waiting on child count, not adapter count, makes sure the rows are laid out before
		// getChildAt is used.
		idleUntil(() -> rows.getChildCount() == 2);
		assertEquals("合计：￥257.00", total.getText().toString());
		// The reduce goes to the server; settle lets that reply land before the count is read.
		rows.getChildAt(1).findViewById(R.id.product_num_reduce).performClick();
		settle();
		assertEquals("1", ((TextView) rows.getChildAt(1).findViewById(R.id.product_num)).getText().toString());
		// Unchecking row 0 leaves only the other row in the total.
		rows.getChildAt(0).findViewById(R.id.good_check).performClick();
		assertEquals("合计：￥99.00", total.getText().toString());
		// a row bound to another product before the reply keeps that product's count
		View row = rows.getAdapter().getView(0, null, rows);
		row.findViewById(R.id.product_num_add).performClick();
		rows.getAdapter().getView(1, row, rows);
		settle();
		assertEquals("1", ((TextView) row.findViewById(R.id.product_num)).getText().toString());
		assertEquals("3", ((TextView) rows.getChildAt(0).findViewById(R.id.product_num)).getText().toString());

		// The top-bar button toggles edit mode, which relabels the bottom button from checkout to
		// delete.
		cart.findViewById(R.id.btn_topbar_addcart).performClick();
		Button bottom = (Button) cart.findViewById(R.id.shoppingcart_edit_button);
		assertEquals("删除", bottom.getText().toString());
		bottom.performClick();
		// The delete dialog's confirming action sits on its negative button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idleUntil(() -> rows.getAdapter().getCount() == 1);
		// Leaving edit mode shows 0.00 because the one remaining row is unchecked after the
		// delete.
		cart.findViewById(R.id.btn_topbar_addcart).performClick();
		assertEquals("合计：￥0.00", total.getText().toString());

		cart.findViewById(R.id.btn_topbar_addcart).performClick();
		bottom.performClick();
		// With no row checked, delete shows a toast and opens no dialog.
		assertEquals("请选中一条记录再删除", ShadowToast.getTextOfLatestToast());
		rows.getChildAt(0).findViewById(R.id.good_check).performClick();
		bottom.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idleUntil(() -> rows.getAdapter().getCount() == 0);
		// With the cart empty, the empty view replaces both the list and the bottom bar.
		assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_empty).getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.cart_show).getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.cart_bottom).getVisibility());
	}

	@Test
	public void cartShowsEachRowOnceWhenTheScreenResumesTwiceQuickly() throws Exception {
		String userId = newUser();
		backend("insert_ta_shoppingTrolley", "st_usrID", userId, "addiInfoId", "101", "st_buyNum", 2);
		backend("insert_ta_shoppingTrolley", "st_usrID", userId, "addiInfoId", "102", "st_buyNum", 1);
		ProductCartActivity cart = start(ProductCartActivity.class, new Intent());
		// two resumes before either answer is handled
		Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		for (int i = 0; i < 2; i++) {
			instrumentation.callActivityOnPause(cart);
			instrumentation.callActivityOnResume(cart);
		}
		settle();
		assertEquals(2, ((ListView) cart.findViewById(R.id.shopping_cart_list)).getAdapter().getCount());
	}

	@Test
	public void pointsAreCappedByBalanceAndAmountAndCoverAWholeOrder() throws Exception {
		String userId = newUser();
		addAddress(userId);
		backend("insert_ta_shoppingTrolley", "st_usrID", userId, "addiInfoId", "103", "st_buyNum", 1);
		ProductOrderConfirmActivity confirm = confirmFromCart();
		TextView points = (TextView) confirm.findViewById(R.id.points_edit_text);
		// The points field rewrites itself. 500 is cut to 100, the new user's whole balance, and
		// 100 points take 2.00 off 39.00, leaving 37.00 (0.02 per point).
		points.setText("500");
		assertEquals("100", points.getText().toString());
		assertEquals("￥37.00", MallJobsTest.text(confirm, R.id.real_payment));
		// Zero clears the field and the full 39.00 is due again.
		points.setText("0");
		assertEquals("", points.getText().toString());
		assertEquals("￥39.00", MallJobsTest.text(confirm, R.id.real_payment));

		// Paying a 298 × 7 = 2086 order with state 9000 adds 2086 points, so the balance shown
		// next is 100 + 2086 = 2186.
		payResult(newOrder(userId, "161", 298, 7, 0), 9000);
		final ProductOrderConfirmActivity rich = confirmFromCart();
		assertEquals("可用积分2186", MallJobsTest.text(rich, R.id.user_total_points));
		points = (TextView) rich.findViewById(R.id.points_edit_text);
		// Now the amount is the cap: 39.00 / 0.02 = 1950 points, which brings the amount due to
		// 0.00.
		points.setText("5000");
		assertEquals("1950", points.getText().toString());
		assertEquals("￥0.00", MallJobsTest.text(rich, R.id.real_payment));
		rich.findViewById(R.id.submit_order).performClick();
		// A zero-amount order finishes the confirm screen at once instead of opening payment.
		idleUntil(() -> rich.isFinishing());
		assertEquals("无需付款 ,去个人中心看看吧~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payingAnOrderWithMorePointsThanHeldMakesItInvalid() throws Exception {
		String userId = newUser();
		// The order asks for 1000 points while a new user holds 100.
		String ofno = newOrder(userId, "161", 298, 1, 1000);
		final ProductOrderDetailsActivity detail = start(ProductOrderDetailsActivity.class,
				new Intent().putExtra("orderNum", ofno));
		idleUntil(() -> detail.findViewById(R.id.id_bottom_buttonFive).getVisibility() == View.VISIBLE);
		// Slot five is pay; paying turns the order into the invalid state, so only delete (slot
		// one) is left.
		detail.findViewById(R.id.id_bottom_buttonFive).performClick();
		idleUntil(() -> MallJobsTest.text(detail, R.id.id_orderDetailList_OrderState).equals("已失效"));
		assertEquals("使用积分数大于积分总数，订单失效啦", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.id_bottom_buttonOne).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.id_bottom_buttonFive).getVisibility());
	}

	@Test
	public void eachOrderStateShowsItsButtons() throws Exception {
		String userId = newUser();
		String ofno = newOrder(userId, "121", 65, 1, 0);
		ActivityController<ProductOrderDetailsActivity> controller = Robolectric
				.buildActivity(ProductOrderDetailsActivity.class, new Intent().putExtra("orderNum", ofno)).setup();
		final ProductOrderDetailsActivity detail = controller.get();
		int[] buttons = { R.id.id_bottom_buttonOne, R.id.id_bottom_buttonTwo, R.id.id_bottom_buttonThree,
				R.id.id_bottom_buttonFour, R.id.id_bottom_buttonFive, R.id.id_bottom_buttonSix };
		// Each entry is a stored state, its shown label, and the names of the buttons expected
		// visible, in any order. Codes of 8000 and above go in as payment results; the rest go in
		// through setState.
		Object[][] states = { { 0, "待付款", "delete cancel pay" }, { 4000, "支付失败", "delete cancel pay" },
				{ 2, "待发货", "delete" }, { 3, "待评价", "comment delete" }, { 5, "已评价", "look delete" }, { 4, "待收货", "received" },
				{ 6, "已失效", "delete" }, { 1, "已取消", "" }, { 8000, "处理中", "" }, { 9000, "已付款", "" } };
		String[] names = { "delete", "cancel", "comment", "look", "pay", "received" };
		idleUntil(() -> detail.findViewById(R.id.id_bottom_buttonTwo).getVisibility() == View.VISIBLE);
		// Cancels first through slot two and the SweetAlert confirm; a cancelled order hides the
		// whole bottom bar.
		detail.findViewById(R.id.id_bottom_buttonTwo).performClick();
		((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button)
				.performClick();
		idleUntil(() -> MallJobsTest.text(detail, R.id.id_orderDetailList_OrderState).equals("已取消"));
		assertEquals(View.GONE, detail.findViewById(R.id.id_product_order_bottom).getVisibility());
		for (final Object[] state : states) {
			if ((Integer) state[0] >= 8000) {
				payResult(ofno, (Integer) state[0]);
			} else {
				setState(ofno, (Integer) state[0]);
			}
			// Pause then resume makes the screen fetch the order again, and the loop then waits
			// for the new label.
			controller.pause().resume();
			idleUntil(() -> MallJobsTest.text(detail, R.id.id_orderDetailList_OrderState).equals(state[1]));
			StringBuilder shown = new StringBuilder();
			// A hidden bar counts as no buttons, which matches the empty expectations for the
			// cancelled, processing and paid codes.
			if (detail.findViewById(R.id.id_product_order_bottom).getVisibility() == View.VISIBLE) {
				for (int i = 0; i < buttons.length; i++) {
					if (detail.findViewById(buttons[i]).getVisibility() == View.VISIBLE) {
						shown.append(shown.length() > 0 ? " " : "").append(names[i]);
					}
				}
			}
			// Both sides go through sorted, so slot order does not matter.
			assertEquals("state " + state[0], sorted((String) state[2]), sorted(shown.toString()));
		}
	}

	@Test
	public void commentFormChecksTextAndScoresAndKeepsItsLabelsPerRow() throws Exception {
		ListView list = commentList("@1,131", "120.0,68.0", 188);
		View shopRow = list.getChildAt(0);
		assertEquals("客户体验", ((TextView) shopRow.findViewById(R.id.product_ratingbar_title)).getText().toString());
		// Rebinding row 0's view to row 1 must swap the shop label for the product and logistics
		// labels.
		View productRow = list.getAdapter().getView(1, shopRow, list);
		assertEquals("商品满意度", ((TextView) productRow.findViewById(R.id.product_ratingbar_title)).getText().toString());
		assertEquals("物流满意度", ((TextView) productRow.findViewById(R.id.logistic_ratingbar_title)).getText().toString());

		View row = list.getAdapter().getView(1, null, list);
		TextView content = (TextView) row.findViewById(R.id.comment_content);
		content.setText("太短了");
		row.findViewById(R.id.submit_comment_btn).performClick();
		assertEquals("至少输入10个字哦~", ShadowToast.getTextOfLatestToast());
		// Builds 501 copies of one character, one over the limit.
		content.setText(new String(new char[501]).replace('\0', '好'));
		row.findViewById(R.id.submit_comment_btn).performClick();
		assertEquals("最多输入500个字哦~", ShadowToast.getTextOfLatestToast());
		content.setText("空调滤清器过滤效果明显，车内没异味");
		((RatingBar) row.findViewById(R.id.product_ratbar)).setRating(5);
		((RatingBar) row.findViewById(R.id.service_ratbar)).setRating(5);
		// The text length passes now, so this toast comes from the score check even with these two
		// bars at five.
		row.findViewById(R.id.submit_comment_btn).performClick();
		assertEquals("评分不为0哦~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCommentRowReboundToAnotherProductStartsWithItsFormClosedAndEmpty() throws Exception {
		ListView list = commentList("111,131", "45.0,68.0", 113);
		View row = list.getChildAt(0);
		row.findViewById(R.id.make_Comment_btn).performClick();
		((TextView) row.findViewById(R.id.comment_content)).setText("滤清器质量不错，安装也方便");
		// Row 0's form was opened and filled; the same view bound to row 1 must come back with the
		// form closed and the text empty.
		View rebound = list.getAdapter().getView(1, row, list);
		assertEquals(View.GONE, rebound.findViewById(R.id.product_comment_Layout).getVisibility());
		assertEquals("", ((TextView) rebound.findViewById(R.id.comment_content)).getText().toString());
	}

	@Test
	public void pickerAndListGiveTheSameIndexAndCategoriesStayOnceOnReload() throws Exception {
		Intent picker = new Intent().putExtra("toGetChangeGoodsFlag", 1).putExtra("productCategoryId", "1")
				.putExtra("productCategoryName", "机油");
		ActivityController<ProductListActivity> controller = Robolectric.buildActivity(ProductListActivity.class, picker)
				.setup();
		final GridView grid = ((PullToRefreshGridView) controller.get().findViewById(R.id.product_grid_view))
				.getRefreshableView();
		idleUntil(() -> grid.getAdapter().getCount() == 3);
		ListView list = ((PullToRefreshListView) controller.get().findViewById(R.id.products_listview))
				.getRefreshableView();
		// The list's position 2 and the grid's position 1 must return the same product result.
		list.performItemClick(null, 2, 2);
		assertEquals("获得商品信息1", org.robolectric.Shadows.shadowOf(controller.get()).getResultIntent()
				.getStringExtra("InforGot"));
		grid.performItemClick(null, 1, 1);
		assertEquals("获得商品信息1", org.robolectric.Shadows.shadowOf(controller.get()).getResultIntent()
				.getStringExtra("InforGot"));

		// Switching to another tab and back must rebuild the categories without adding them twice.
		final MainActivity main = mallTab();
		final int count = categoryGrid(main).getAdapter().getCount();
		main.findViewById(R.id.rg_bottom_one).performClick();
		settle();
		main.findViewById(R.id.rg_bottom_three).performClick();
		settle();
		idleUntil(() -> categoryGrid(main) != null && categoryGrid(main).getAdapter() != null);
		assertEquals(count, categoryGrid(main).getAdapter().getCount());
	}

	/** The comment screen's product list for a new received order of two products, opened from its detail. */
	private static ListView commentList(String ids, String prices, double money) throws Exception {
		// Creates a two-product order, one unit each, and sets state 3, the state that shows the
		// comment button in slot three.
		String userId = newUser();
		String ofno = newOrder(userId, ids, prices, "1,1", money, 0);
		setState(ofno, 3);
		final ProductOrderDetailsActivity detail = start(ProductOrderDetailsActivity.class,
				new Intent().putExtra("orderNum", ofno));
		idleUntil(() -> detail.findViewById(R.id.id_bottom_buttonThree).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.id_bottom_buttonThree).performClick();
		// The comment button only starts an Intent; that Intent is taken from the shadow
		// application and the screen is started by hand.
		ProductOrderCommentActivity comment = start(ProductOrderCommentActivity.class, nextStarted());
		return (ListView) comment.findViewById(R.id.product_list);
	}

	private static ProductOrderConfirmActivity confirmFromCart() throws Exception {
		final ProductCartActivity cart = start(ProductCartActivity.class, new Intent());
		// Expects exactly one cart row; in normal mode the bottom button goes to checkout.
		idleUntil(() -> ((ListView) cart.findViewById(R.id.shopping_cart_list)).getChildCount() == 1);
		cart.findViewById(R.id.shoppingcart_edit_button).performClick();
		final ProductOrderConfirmActivity confirm = start(ProductOrderConfirmActivity.class, nextStarted());
		// The label reads zero until the balance arrives, so the wait holds until a non-zero value
		// is shown.
		idleUntil(() -> MallJobsTest.text(confirm, R.id.user_total_points).startsWith("可用积分")
				&& !MallJobsTest.text(confirm, R.id.user_total_points).equals("可用积分0"));
		return confirm;
	}

	private static String sorted(String words) {
		// Blank input gives an empty array, because splitting an empty string would give one empty
		// word.
		String[] parts = words.trim().isEmpty() ? new String[0] : words.trim().split(" ");
		java.util.Arrays.sort(parts);
		return String.join(" ", parts);
	}
}
