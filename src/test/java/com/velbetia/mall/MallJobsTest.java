/*
 * Runs each mall task end to end through the app's screens. The shared user model is reset to a
 * blank UserModel before every test. The data a test needs is created on the backend first through
 * helpers imported from MallTestSupport: users, addresses, cart lines, orders, payment results and
 * comments. Each screen is then built from the Intent the previous one started. Results are
 * checked on screen, and for cart, payment, deletion and comments also in the backend's own
 * records. Three static helpers at the end are shared: a category product's detail Intent, a
 * view's text, and a list's rows without header and footer.
 */
package com.velbetia.mall;

import static com.velbetia.mall.MallTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import billing.PayStandIn;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velbetia.R;
import com.velbetia.TestBackend;
import com.velbetia.activity.LoginActivity;
import com.velbetia.activity.MainActivity;
import com.velbetia.activity.ProductCartActivity;
import com.velbetia.activity.ProductCommentActivity;
import com.velbetia.activity.ProductDetailActivity;
import com.velbetia.activity.ProductImgDetailActivity;
import com.velbetia.activity.ProductListActivity;
import com.velbetia.activity.ProductOrderCommentActivity;
import com.velbetia.activity.ProductOrderConfirmActivity;
import com.velbetia.activity.ProductOrderDetailsActivity;
import com.velbetia.activity.ProductOrderListActivity;
import com.velbetia.activity.ProductOrderPayActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.ProductCategoryModel;
import com.velbetia.model.ProductModel;
import com.velbetia.model.UserModel;
import com.velbetia.pulltorefresh.PullToRefreshGridView;
import com.velbetia.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mall jobs, each through the app's screens as the app joins them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {

	@BeforeClass
	public static void startBackend() {
		TestBackend.ensureStarted();
	}

	@Before
	public void loggedOut() {
		// A new model each time keeps one test's user from carrying into the next. Tests that need
		// a user call newUser, after which the cart no longer asks for a login.
		BaseApplication.mUserModel = new UserModel();
	}

	@Test
	public void mallTabShowsCategoriesAndOpensListAndCart() throws Exception {
		MainActivity main = mallTab();
		GridView grid = categoryGrid(main);
		// The mall tab's category grid must share its adapter with service_grid_view, so both show
		// the same categories.
		assertSame(grid.getAdapter(), ((GridView) main.findViewById(R.id.service_grid_view)).getAdapter());
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((ProductCategoryModel) grid.getAdapter().getItem(i)).getCategoryName());
		}
		// The labour-charge category is kept out of the grid. The first four entries must be the
		// four oil and filter categories, in any order.
		assertFalse(names.contains("保养工时费"));
		assertTrue(names.subList(0, 4).containsAll(Arrays.asList("机油", "机油滤清器", "空气滤清器", "空调滤清器")));

		// Position 4 is the first category after those four, and its name must travel as
		// productCategoryName.
		grid.performItemClick(null, 4, 4);
		Intent list = nextStarted();
		assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(names.get(4), list.getStringExtra("productCategoryName"));

		// While logged out the cart button starts LoginActivity; after newUser the same button
		// starts the cart.
		main.findViewById(R.id.btn_mall_cart).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		newUser();
		main.findViewById(R.id.btn_mall_cart).performClick();
		assertEquals(ProductCartActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void productListSwitchesToListAndOpensDetail() throws Exception {
		ProductListActivity list = start(ProductListActivity.class, categoryIntent("机油"));
		final GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.product_grid_view)).getRefreshableView();
		// The 機油 category is expected to hold three products; the second is kept to compare its id
		// later.
		idleUntil(() -> grid.getAdapter().getCount() == 3);
		ProductModel second = (ProductModel) grid.getAdapter().getItem(1);

		// The switch button must show the list view and hide the grid.
		list.findViewById(R.id.img_switch_interface).performClick();
		PullToRefreshListView listView = (PullToRefreshListView) list.findViewById(R.id.products_listview);
		assertEquals(View.VISIBLE, listView.getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.product_grid_view).getVisibility());
		ListView rows = listView.getRefreshableView();
		// List position 2 must open the same product as grid item 1, so the list has one leading
		// row that the grid does not.
		rows.performItemClick(null, 2, 2);
		Intent detail = nextStarted();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(second.getProductId(), detail.getStringExtra("productId"));
	}

	@Test
	public void productDetailAddsToCartAndShowsImageDetail() throws Exception {
		// Logs in a new user, so adding to the cart is allowed and the cart can be read back by
		// user id.
		String userId = newUser();
		final ProductDetailActivity detail = start(ProductDetailActivity.class, productIntent("机油", 0));
		// The price fills in after loading; waiting on it makes price and product code safe to
		// read.
		idleUntil(() -> ((TextView) detail.findViewById(R.id.product_price)).getText().length() > 0);
		assertEquals("￥79.00", ((TextView) detail.findViewById(R.id.product_price)).getText().toString());
		assertEquals("商品编号：JY-101", ((TextView) detail.findViewById(R.id.drawer_product_code)).getText().toString());

		// One press of plus raises the quantity to 2, which the badge and the backend check below
		// expect.
		detail.findViewById(R.id.drawer_num_add).performClick();
		detail.findViewById(R.id.drawer_addCart).performClick();
		// Lets time pass before the badge is polled.
		idleFor(600);
		final TextView badge = (TextView) detail.findViewById(R.id.cart_num_txt);
		idleUntil(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", badge.getText().toString());
		// The backend cart for this user must record a buy count of 2, checked as text in the
		// reply.
		assertTrue(backend("getShoppingTrolley", "st_usrID", userId).contains("\"St_buyNum\":2"));

		// The image-detail screen is built from the Intent this click started. Tapping the
		// parameters title must show that section with at least seven child views.
		detail.findViewById(R.id.product_img_detail_layout).performClick();
		ProductImgDetailActivity imgDetail = start(ProductImgDetailActivity.class, nextStarted());
		imgDetail.findViewById(R.id.product_parameters_title).performClick();
		assertEquals(View.VISIBLE, imgDetail.findViewById(R.id.product_parameters_layout).getVisibility());
		assertTrue(((android.view.ViewGroup) imgDetail.findViewById(R.id.product_parameters_layout)).getChildCount() >= 7);
	}

	@Test
	public void allCommentsWithTabs() throws Exception {
		String userId = newUser();
		// An order for product 103 is created so a comment can be attached to it. The goods rating
		// of 5 must count as one good comment on the comment screen.
		String ofno = newOrder(userId, "103", 39, 1, 0);
		backend("insert_userEvaluationInfo", "uei_guID", -1, "uei_usrID", userId, "ofg_ofno", ofno, "addiInfoId", "103",
				"uei_evalContent", "机油很好，发货也快，下次还来", "uei_forCustomer", "", "uei_satiForGoods", 5,
				"uei_satiForService", 5, "uei_satiForCourier", 4);
		// Index 2 in the 机油 grid is expected to be product 103. The heading is waited on until it
		// shows a count of 1.
		final ProductDetailActivity detail = start(ProductDetailActivity.class, productIntent("机油", 2));
		idleUntil(() -> ((TextView) detail.findViewById(R.id.comment_sum)).getText().toString().equals("宝贝评价(1)"));
		detail.findViewById(R.id.comment_detail_layout).performClick();

		ProductCommentActivity comments = start(ProductCommentActivity.class, nextStarted());
		final ListView list = (ListView) comments.findViewById(R.id.comment_list_view);
		final TextView good = (TextView) comments.findViewById(R.id.comments_good);
		idleUntil(() -> good.getText().toString().equals("好评\n(1)"));
		assertEquals("差评\n(0)", ((TextView) comments.findViewById(R.id.comments_bad)).getText().toString());
		// The good tab lists one real row. After switching to the bad tab and letting the looper
		// settle, none are left.
		assertEquals(1, realRows(list));
		comments.findViewById(R.id.comments_bad).performClick();
		settle();
		assertEquals(0, realRows(list));
	}

	@Test
	public void cartSelectsChangesQuantityAndChecksOut() throws Exception {
		String userId = newUser();
		// Two cart lines: product 101 × 2 at 79.00 and product 102 × 1 at 99.00, which gives 158 +
		// 99 = 257.00.
		backend("insert_ta_shoppingTrolley", "st_usrID", userId, "addiInfoId", "101", "st_buyNum", 2);
		backend("insert_ta_shoppingTrolley", "st_usrID", userId, "addiInfoId", "102", "st_buyNum", 1);
		mallTab().findViewById(R.id.btn_mall_cart).performClick();
		final ProductCartActivity cart = start(ProductCartActivity.class, nextStarted());
		final ListView rows = (ListView) cart.findViewById(R.id.shopping_cart_list);
		final TextView total = (TextView) cart.findViewById(R.id.shoppingcart_edit);
		// getChildCount counts rows already laid out, so both lines must be on screen before the
		// total is read.
		idleUntil(() -> rows.getChildCount() == 2);
		assertEquals("合计：￥257.00", total.getText().toString());

		// Row 1 is product 102: one more gives 257 + 99 = 356. Unticking row 0 removes 101's 2 ×
		// 79 = 158 and leaves 198, which is 102 × 2.
		rows.getChildAt(1).findViewById(R.id.product_num_add).performClick();
		idleUntil(() -> total.getText().toString().equals("合计：￥356.00"));
		rows.getChildAt(0).findViewById(R.id.good_check).performClick();
		assertEquals("合计：￥198.00", total.getText().toString());

		// Checkout carries only ticked lines, so the pay list holds just the 102 line with
		// quantity 2.
		cart.findViewById(R.id.shoppingcart_edit_button).performClick();
		Intent confirm = nextStarted();
		assertEquals(ProductOrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
		List<?> payList = (List<?>) confirm.getSerializableExtra("payList");
		assertEquals(1, payList.size());
		assertEquals(2, ((ProductModel) payList.get(0)).getProductNum());
	}

	@Test
	public void confirmOrderWithPointsThenPay() throws Exception {
		String userId = newUser();
		// The confirm screen is expected to take the receiver from this address, checked as 张三
		// below.
		addAddress(userId);
		backend("insert_ta_shoppingTrolley", "st_usrID", userId, "addiInfoId", "101", "st_buyNum", 1);
		// Built directly from an empty Intent; the logged-in user is enough for the cart to load.
		final ProductCartActivity cart = start(ProductCartActivity.class, new Intent());
		idleUntil(() -> ((ListView) cart.findViewById(R.id.shopping_cart_list)).getChildCount() == 1);
		cart.findViewById(R.id.shoppingcart_edit_button).performClick();

		final ProductOrderConfirmActivity confirm = start(ProductOrderConfirmActivity.class, nextStarted());
		// Waits for the user's 100 points to load before points are entered.
		idleUntil(() -> text(confirm, R.id.user_total_points).equals("可用积分100"));
		assertEquals("张三", text(confirm, R.id.receiver_name));
		((TextView) confirm.findViewById(R.id.points_edit_text)).setText("50");
		// 50 points take 1.00 off, so 79.00 becomes 78.00 in both the payment line and the footer
		// summary.
		assertEquals("-￥1.00", text(confirm, R.id.use_point));
		assertEquals("￥78.00", text(confirm, R.id.real_payment));
		assertEquals("共1件商品，实付款：￥78.00", text(confirm, R.id.order_pay));
		// Submitting must finish the confirm screen, show the toast and start the pay screen,
		// whose Intent is taken next.
		confirm.findViewById(R.id.submit_order).performClick();
		idleUntil(() -> confirm.isFinishing());
		assertEquals("个人中心中查看订单时也能支付哦~", ShadowToast.getTextOfLatestToast());

		final ProductOrderPayActivity pay = start(ProductOrderPayActivity.class, nextStarted());
		assertEquals("应付金额：￥78.00", text(pay, R.id.pay_need_money));
		assertEquals("积分抵扣：￥1.00", text(pay, R.id.pay_use_point));
		// The order number is read off the pay screen's label, so the order can be looked up on
		// the backend.
		String ofno = text(pay, R.id.pay_order_num).replace("订单编号：", "");
		// Before answerPaidForTest(true), the pay attempt reports failure and leaves the order in
		// state 4000.
		pay.findViewById(R.id.btn_pay).performClick();
		idleUntil(() -> pay.findViewById(R.id.pay_result).getVisibility() == View.VISIBLE);
		assertEquals("支付未成功，可在个人中心的订单中再次支付", text(pay, R.id.pay_result));
		assertEquals(4000, order(ofno).get("state").getAsInt());

		// Switched back in finally, so a failure here cannot leave later tests with payments that
		// succeed.
		PayStandIn.answerPaidForTest(true);
		try {
			pay.findViewById(R.id.btn_pay).performClick();
			idleUntil(() -> text(pay, R.id.pay_result).equals("支付成功"));
		} finally {
			PayStandIn.answerPaidForTest(false);
		}
		// A successful payment moves the order to state 9000 and hides the pay button.
		assertEquals(9000, order(ofno).get("state").getAsInt());
		assertEquals(View.GONE, pay.findViewById(R.id.btn_pay).getVisibility());
	}

	@Test
	public void myOrdersByStateAndOrderDetailDelete() throws Exception {
		String userId = newUser();
		// Payment result 4000 records an unpaid attempt. The order still counts as awaiting
		// payment, so the list below shows both orders.
		payResult(newOrder(userId, "102", 99, 1, 0), 4000);// an unpaid try still awaits payment
		// The last argument, 50, must show on the detail as - ￥1.00, matching 50 points to 1.00 on
		// the confirm screen.
		String ofno = newOrder(userId, "101", 79, 1, 50);
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(R.id.rg_bottom_forth).performClick();
		// settle lets the tab switch finish before the need-pay entry is clicked.
		settle();
		main.findViewById(R.id.ll_personal_order_need_pay).performClick();
		Intent listIntent = nextStarted();
		// The need-pay entry must pass order_state 0.
		assertEquals(0, listIntent.getIntExtra("order_state", -1));

		ProductOrderListActivity list = start(ProductOrderListActivity.class, listIntent);
		final ListView rows = (ListView) list.findViewById(R.id.listview_activity_productorderlist);
		idleUntil(() -> realRows(rows) == 2);
		assertEquals("待付款", text(list, R.id.txt_top_title));
		// Position 1, the first row after the header, must open ofno, the order created last.
		rows.performItemClick(null, 1, 1);
		Intent detailIntent = nextStarted();
		assertEquals(ofno, detailIntent.getStringExtra("orderNum"));

		final ProductOrderDetailsActivity detail = start(ProductOrderDetailsActivity.class, detailIntent);
		idleUntil(() -> detail.findViewById(R.id.id_product_order_bottom).getVisibility() == View.VISIBLE);
		assertEquals("待付款", text(detail, R.id.id_orderDetailList_OrderState));
		assertEquals("- ￥1.00", text(detail, R.id.id_productOrderConfirm_usePoint));
		detail.findViewById(R.id.id_bottom_buttonFive).performClick();
		final Intent[] pay = new Intent[1];
		// Polls until a started Intent appears, rather than reading the queue only once.
		idleUntil(() -> (pay[0] = nextStarted()) != null);
		assertEquals(ProductOrderPayActivity.class.getName(), pay[0].getComponent().getClassName());
		// Button one asks for confirmation in a SweetAlertDialog. Confirming must close the screen
		// and mark the order deleted on the backend.
		detail.findViewById(R.id.id_bottom_buttonOne).performClick();
		SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		idleUntil(() -> detail.isFinishing());
		assertTrue(order(ofno).get("deleted").getAsBoolean());
	}

	@Test
	public void commentOnReceivedOrder() throws Exception {
		String userId = newUser();
		// The order for product 111 is paid (state 9000) and shipped on the backend, so the detail
		// shows logistics and a receive button.
		String ofno = newOrder(userId, "111", 45, 1, 0);
		payResult(ofno, 9000);
		TestBackend.ship(ofno);
		Intent intent = new Intent().putExtra("orderNum", ofno);
		final ProductOrderDetailsActivity detail = start(ProductOrderDetailsActivity.class, intent);
		idleUntil(() -> detail.findViewById(R.id.id_bottom_buttonSix).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.id_order_detail_list_logisticsMsg).getVisibility());
		// Confirming receipt must bring up button three, which opens the comment screen.
		detail.findViewById(R.id.id_bottom_buttonSix).performClick();
		((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		idleUntil(() -> detail.findViewById(R.id.id_bottom_buttonThree).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.id_bottom_buttonThree).performClick();

		final ProductOrderCommentActivity comment = start(ProductOrderCommentActivity.class, nextStarted());
		// The first laid-out row; its comment button must reveal the comment layout before the
		// text and ratings are filled in.
		View row = ((ListView) comment.findViewById(R.id.product_list)).getChildAt(0);
		row.findViewById(R.id.make_Comment_btn).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.product_comment_Layout).getVisibility());
		((TextView) row.findViewById(R.id.comment_content)).setText("滤清器质量不错，安装也方便");
		((RatingBar) row.findViewById(R.id.product_ratbar)).setRating(5);
		((RatingBar) row.findViewById(R.id.service_ratbar)).setRating(4);
		((RatingBar) row.findViewById(R.id.logistic_ratbar)).setRating(5);
		row.findViewById(R.id.submit_comment_btn).performClick();
		idleUntil(() -> comment.isFinishing());
		// The backend must store the comment text on the order's first item.
		assertEquals("滤清器质量不错，安装也方便", order(ofno).getAsJsonArray("items").get(0).getAsJsonObject()
				.getAsJsonObject("comment").get("content").getAsString());
	}

	/** The product detail Intent the list of category categoryName starts for its product at index. */
	static Intent productIntent(String categoryName, int index) throws Exception {
		// The grid fills after loading, so the helper waits until position index exists before
		// clicking it.
		ProductListActivity list = start(ProductListActivity.class, categoryIntent(categoryName));
		final GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.product_grid_view)).getRefreshableView();
		idleUntil(() -> grid.getAdapter().getCount() > index);
		grid.performItemClick(null, index, index);
		return nextStarted();
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Rows of a list, without its header and footer rows. */
	static int realRows(ListView list) {
		// Used where the adapter adds header and footer rows around the data, so a list with no
		// data gives 0.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
