/*
 * Tests the account screens one job at a time: profile and car editing, avatar upload, addresses,
 * points, referrals, settings and logout. Each test registers a fresh phone number and usually
 * logs in through UserTestSupport, then drives the screens with clicks, typing and hand-delivered
 * activity results. The tests wait on the asynchronous server replies and check the outcome both
 * on screen and through direct server calls via call(). Every test starts from a reset state.
 */
package com.velbetia.user;

import static com.velbetia.user.UserTestSupport.call;
import static com.velbetia.user.UserTestSupport.click;
import static com.velbetia.user.UserTestSupport.dialogTitle;
import static com.velbetia.user.UserTestSupport.login;
import static com.velbetia.user.UserTestSupport.md5md5;
import static com.velbetia.user.UserTestSupport.newPhone;
import static com.velbetia.user.UserTestSupport.next;
import static com.velbetia.user.UserTestSupport.nextName;
import static com.velbetia.user.UserTestSupport.register;
import static com.velbetia.user.UserTestSupport.result;
import static com.velbetia.user.UserTestSupport.text;
import static com.velbetia.user.UserTestSupport.type;
import static com.velbetia.user.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.activity.AbortDutyActivity;
import com.velbetia.activity.AbortOptionActivity;
import com.velbetia.activity.InviteNewPersonActivity_;
import com.velbetia.activity.MyAbortActivity_;
import com.velbetia.activity.PersonalAddressActivity;
import com.velbetia.activity.PersonalAddressEditActivity;
import com.velbetia.activity.PersonalInfoActivity;
import com.velbetia.activity.PersonalInfoEditActivity;
import com.velbetia.activity.PersonalPointsDetailActivity_;
import com.velbetia.activity.PersonalPointsListActivity;
import com.velbetia.activity.PersonalPointsMainActivity;
import com.velbetia.activity.PersonalPointsRuleActivity_;
import com.velbetia.activity.PersonalSelectAddressActivity;
import com.velbetia.activity.PersonalSettingActivity_;
import com.velbetia.activity.PersonalTuiJianActivity_;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.PersonalAddressModel;
import com.velbetia.service.UpdateService;
import com.velbetia.util.UpdateUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The account jobs, each from the screen the personal centre (or settings) opens for it. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

	@Before
	public void setUp() {
		UserTestSupport.reset();
	}

	/**
	 * Saved login details; logout must leave this file empty, and the avatar upload stores its URL
	 * here.
	 */
	private static SharedPreferences userInfoFile() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_info_file", Context.MODE_PRIVATE);
	}


	@Test
	public void editProfileAndCarThenSave() throws Exception {
		String phone = register(newPhone(), "secret1");
		// Seeds the profile on the server before login, with sex 0, empty text fields and a
		// vehicle-model string of key:value pairs, so the screen has known values to show.
		call("updateUserInfo", "userName", phone, "sex", 0, "idNumber", "", "VIN", "", "engineNumber", "",
				"numberPlate", "", "buyYear", "", "address", "", "vehicleModels",
				"car_model_id:7;car_brand_name:大众;car_series_name:朗逸;car_type_series:2015 款;car_type_name:1.6L自动;car_brand_logo:/logo/vw.png;");
		login(phone, "secret1");
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		// Sex 0 is shown as 女; after choosing male below, the server stores Sex "1".
		assertEquals("女", text(info, R.id.user_sex_txt));
		// The car label joins brand, series, type series and type name with spaces, and "2015 款"
		// loses its inner space to become "2015款".
		assertEquals("大众 朗逸 2015款 1.6L自动", text(info, R.id.car_model_txt));
		// An empty VIN is shown as 未填写.
		assertEquals("未填写", text(info, R.id.car_VIN_txt));

		click(info, R.id.user_sex_layout);
		PersonalInfoEditActivity edit = next(info, PersonalInfoEditActivity.class);
		click(edit, R.id.personal_male_layout);
		// The edit screen finishes with its own result, which is handed straight back to the info
		// screen.
		result(info, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("男", text(info, R.id.user_sex_txt));
		click(info, R.id.car_plate_layout);
		edit = next(info, PersonalInfoEditActivity.class);
		// The plate is typed in lower case and shows as "粤B12345", so the edit is upper-cased on
		// its way back.
		type(edit, R.id.edt_personal_info_edit, "粤b12345");
		click(edit, R.id.btnRight);
		result(info, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("粤B12345", text(info, R.id.car_plate_txt));

		click(info, R.id.user_info_submit_btn);
		// Submitting saves in the background; the shared user model gets the new plate only after
		// the server answers, and the car model id 7 from the seed is kept.
		waitFor(() -> "粤B12345".equals(BaseApplication.mUserModel.getNumberPlate()));
		assertEquals("7", BaseApplication.mUserModel.getCarModel().getModelId());
		// Logging in again through the service returns a JSON array whose first object holds the
		// stored profile.
		JSONObject saved = new JSONArray(call("userLogin", "userName", phone, "userPassword", md5md5("secret1")))
				.getJSONObject(0);
		assertEquals("1", saved.getString("Sex"));
		assertEquals("粤B12345", saved.getString("NumberPlate"));
		assertEquals("", saved.getString("VIN1"));
		assertTrue(saved.getString("VehicleModels").startsWith("car_model_id:7;"));
	}

	@Test
	public void changeAvatarFromGalleryAndUpload() {
		String phone = register(newPhone(), "secret1");
		login(phone, "secret1");
		// The avatar flow only offers the gallery when external storage reports as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		click(info, R.id.user_header_img_layout);
		// Dialog item 1 picks from the gallery, which starts ACTION_PICK.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(Intent.ACTION_PICK, shadowOf(info).peekNextStartedActivityForResult().intent.getAction());
		// Returning the picked image starts a crop request, and the crop result carries the bitmap
		// in its "data" extra.
		result(info, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals("com.android.camera.action.CROP", shadowOf(info).peekNextStartedActivityForResult().intent.getAction());
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		result(info, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// The upload is asynchronous; the header URL becomes non-empty once it answers and is then
		// also saved to preferences.
		waitFor(() -> !BaseApplication.mUserModel.getUserHeaderUrl().isEmpty());
		assertEquals(BaseApplication.mUserModel.getUserHeaderUrl(), userInfoFile().getString("user_img_url", null));
	}

	@Test
	public void addPickSetDefaultAndDeleteAddress() {
		String phone = register(newPhone(), "secret1");
		login(phone, "secret1");
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		click(info, R.id.user_address_layout);
		// The address list is built from the intent the info screen started, so it runs in pick
		// mode for that screen.
		ActivityController<PersonalAddressActivity> listController = Robolectric
				.buildActivity(PersonalAddressActivity.class, shadowOf(info).getNextStartedActivity()).setup();
		PersonalAddressActivity list = listController.get();
		// A new user has no addresses, so the empty notice must show before one is added.
		waitFor(() -> list.findViewById(R.id.address_txt_noadress_notice).getVisibility() == View.VISIBLE);

		click(list, R.id.address_btn_create_address);
		PersonalAddressEditActivity edit = next(list, PersonalAddressEditActivity.class);
		type(edit, R.id.edit_receiver_name, "张三");
		type(edit, R.id.edit_receiver_phone, "13800138000");
		click(edit, R.id.edit_receiver_area);
		PersonalSelectAddressActivity select = next(edit, PersonalSelectAddressActivity.class);
		// Picking province, city and district in turn makes the select screen finish by itself
		// after the third pick.
		for (String name : new String[] { "广东", "广州", "天河区" }) {
			UserTestSupport.pick(select, name);
		}
		assertTrue(select.isFinishing());
		result(edit, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// The area text joins the full province and city names and the district with two spaces
		// each.
		assertEquals("广东省  广州市  天河区", text(edit, R.id.edit_receiver_area));
		// Save stays unclickable until the detail address is filled in.
		assertFalse(edit.findViewById(R.id.edit_btn_save).isClickable());
		type(edit, R.id.edit_receiver_detail_address, "天河路1号");
		assertTrue(edit.findViewById(R.id.edit_btn_save).isClickable());
		click(edit, R.id.edit_btn_save);
		waitFor(edit::isFinishing);

		// Running the list through stop and restart is what makes it reload from the server after
		// the edit screen saved.
		listController.pause().stop().restart().start().resume();
		ListView listView = (ListView) list.findViewById(R.id.address_listview);
		waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 1);
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("张三", ((TextView) row.findViewById(R.id.activity_personal_address_edit_list_item_userNameTv)).getText().toString());
		row.findViewById(R.id.activity_personal_address_edit_list_item_defaultBtn).performClick();
		// Setting the default is confirmed only when the reloaded item carries default 1.
		waitFor(() -> ((PersonalAddressModel) listView.getAdapter().getItem(0)).getDefault() == 1);

		// In pick mode a row click returns RESULT_OK, and the info screen then shows area and
		// detail address joined by one space.
		listView.performItemClick(row, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		result(info, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		assertEquals("广东省  广州市  天河区 天河路1号", text(info, R.id.user_address_txt));

		row.findViewById(R.id.activity_personal_address_edit_list_item_deleteBtn).performClick();
		// In this confirm dialog the negative button is the one that goes ahead with deletion.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> listView.getAdapter().getCount() == 0);
		// The server's address list for this user is empty once spaces are removed, so the delete
		// reached the server.
		assertEquals("[]", call("getUserAddressInfo", "uai_usrID", BaseApplication.mUserModel.getUserID()).replace(" ", ""));
	}

	@Test
	public void deleteRemovesTheConfirmedAddressAfterItsRowIsReused() {
		String phone = register(newPhone(), "secret1");
		login(phone, "secret1");
		for (String name : new String[] { "张三", "李四" }) {
			// Two addresses that differ only by consignee are created on the server before the
			// list opens.
			call("insert_userAddressInfo", "uai_guID", "", "uai_usrID", BaseApplication.mUserModel.getUserID(),
					"uai_area", "", "uai_provinces", "广东省  广州市  天河区", "uai_address", "天河路1号", "uai_zipCode", "",
					"uai_consignee", name, "uai_telephoneNum", "", "uai_phoneNum", "13800138000", "isDefault", 0);
		}
		PersonalAddressActivity list = Robolectric.buildActivity(PersonalAddressActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.address_listview);
		waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 2);
		// Item 1 must survive, because the row created for item 0 is the one whose delete button
		// is pressed.
		Object kept = listView.getAdapter().getItem(1);
		View row = listView.getAdapter().getView(0, null, listView);
		row.findViewById(R.id.activity_personal_address_edit_list_item_deleteBtn).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Main-looper tasks run one at a time only until the dialog closes, so the delete reply
		// has not been handled yet when the row is reused.
		while (confirm.isShowing()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// the list scrolls before the answer comes, and the row now shows the other address
		listView.getAdapter().getView(1, row, listView);
		waitFor(() -> listView.getAdapter().getCount() == 1);
		// Only the address confirmed for deletion is removed, even though its row now shows the
		// other one.
		assertEquals(kept, listView.getAdapter().getItem(0));
	}

	@Test
	public void pointsBalanceHistoryAndTheOrderBehindARecord() {
		String phone = register(newPhone(), "secret1");
		login(phone, "secret1");
		String userId = BaseApplication.mUserModel.getUserID();
		// The insert call returns the new address id, which the order below refers to.
		String addressId = call("insert_userAddressInfo", "uai_guID", "", "uai_usrID", userId, "uai_area", "",
				"uai_provinces", "广东省  广州市  天河区", "uai_address", "天河路1号", "uai_zipCode", "", "uai_consignee", "张三",
				"uai_telephoneNum", "", "uai_phoneNum", "13800138000", "isDefault", 1);
		String ofno = "SP" + phone;
		// The order inserted here is worth 79.2, and the update that follows gives it status 9000,
		// the paid state that earns points.
		call("insert_ta_usrOrderForm", "uof_usrID", userId, "uof_ofno", ofno, "uof_rmbPaid", "79.2", "uof_actualAmount",
				"79.2", "addiInfoId", "101", "ofg_price", "79.2", "ofg_buyNum", "1", "uai_guID", addressId,
				"uri_courierName", "", "uri_postage", "0", "usePoints", "0", "coupons_id", "");
		call("update_ta_usrOrderForm", "uof_buyer_id", "", "uof_buyer_email", "", "uof_ofno", ofno, "uof_trade_no", "",
				"uof_ofStatu", 9000, "uof_ofStatusComment", "订单支付成功", "uof_fromPayment", -1);

		PersonalPointsDetailActivity_ detail = Robolectric.buildActivity(PersonalPointsDetailActivity_.class).setup().get();
		ListView list = (ListView) detail.findViewById(R.id.lv_points_detail);
		// 179 points is the 100 a new user starts with plus 79 for the order, so the list holds
		// two records.
		waitFor(() -> "179".equals(text(detail, R.id.tv_points_total2)) && list.getAdapter().getCount() == 2);
		// 179 points shows as 3.58元, which equals 179 divided by 50.
		assertEquals(" = 3.58元", text(detail, R.id.tv_points_total1));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("购物赠送", ((TextView) row.findViewById(R.id.activity_personal_points_detail_list_item_pointsSource)).getText().toString());
		// The shopping record gives +79 for the 79.2 order, so the fraction is dropped.
		assertEquals("+79个", ((TextView) row.findViewById(R.id.activity_personal_points_detail_list_item_pointsMount)).getText().toString());

		// Clicking a shopping record opens that order's details with its order number as the
		// orderNum extra.
		list.performItemClick(row, 0, 0);
		Intent order = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.velbetia.activity.ProductOrderDetailsActivity", order.getComponent().getClassName());
		assertEquals(ofno, order.getStringExtra("orderNum"));
		click(detail, R.id.iv_points_rule);
		PersonalPointsRuleActivity_ rule = next(detail, PersonalPointsRuleActivity_.class);
		assertEquals("积分规则", text(rule, R.id.txt_title));
	}

	@Test
	public void myReferralsAndInviteByShare() {
		String phone = register(newPhone(), "secret1");
		String friend = newPhone();
		// The friend is registered with this user as referrer, so the referral list should hold
		// exactly that one entry.
		call("userRegisterd", "userName", friend, "userPassword", md5md5("secret2"), "referenceUserName", phone);
		login(phone, "secret1");
		PersonalTuiJianActivity_ referrals = Robolectric.buildActivity(PersonalTuiJianActivity_.class).setup().get();
		ListView list = (ListView) referrals.findViewById(R.id.rv_tuijian_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		// The phone number keeps its first three digits and everything from index 7 on, so
		// 13812345678 shows as 138****5678.
		assertEquals(friend.substring(0, 3) + "****" + friend.substring(7),
				((TextView) row.findViewById(R.id.activity_personal_tuijian_list_item_referencePhone)).getText().toString());
		assertEquals("未下单", ((TextView) row.findViewById(R.id.activity_personal_tuijian_list_item_referenceState)).getText().toString());

		InviteNewPersonActivity_ invite = Robolectric.buildActivity(InviteNewPersonActivity_.class).setup().get();
		assertTrue(text(invite, R.id.txt_invite_content).contains(phone));
		// Sharing starts a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the invite text
		// with the user's phone number.
		click(invite, R.id.btn_invite_share);
		Intent chooser = shadowOf(invite).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(phone));
	}

	@Test
	public void pointsByCategory() {
		String phone = register(newPhone(), "secret1");
		login(phone, "secret1");
		PersonalPointsMainActivity menu = Robolectric.buildActivity(PersonalPointsMainActivity.class).setup().get();
		assertEquals("我的积分", text(menu, R.id.tvTitle));
		click(menu, R.id.ll_use_points);
		Intent started = shadowOf(menu).peekNextStartedActivity();
		// The points-use entry opens the list with type "4" as a string extra, and a new user sees
		// the no-data tip.
		assertEquals("4", started.getStringExtra("type"));
		PersonalPointsListActivity list = next(menu, PersonalPointsListActivity.class);
		waitFor(() -> list.findViewById(R.id.tv_no_data_tip).getVisibility() == View.VISIBLE);
		click(list, R.id.iv_points_rule);
		assertEquals(PersonalPointsRuleActivity_.class.getName(), UserTestSupport.nextName(list));
	}

	@Test
	public void settingsVersionCacheUpdateFaqAboutAndLogout() throws Exception {
		String phone = register(newPhone(), "secret1");
		login(phone, "secret1");
		// A 4096-byte file in the cache directory makes the cache size read 4.00KB (4096 / 1024).
		File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
		FileOutputStream out = new FileOutputStream(junk);
		out.write(new byte[4096]);
		out.close();
		PersonalSettingActivity_ settings = Robolectric.buildActivity(PersonalSettingActivity_.class).setup().get();
		assertEquals("当前版本1.0", text(settings, R.id.txt_version));
		assertEquals("4.00KB", text(settings, R.id.cache_size));

		click(settings, R.id.clean_cache_layout);
		// Clearing asks for confirmation, then shows a done dialog that is confirmed as well;
		// after that the file is gone and the size reads 0K.
		UserTestSupport.confirmDialog();
		assertEquals("缓存已清除", dialogTitle());
		UserTestSupport.confirmDialog();
		assertFalse(junk.exists());
		assertEquals("0K", text(settings, R.id.cache_size));

		// every tap runs a check, with one receiver waiting for its answer
		click(settings, R.id.check_update);
		click(settings, R.id.check_update);
		Intent serviceIntent = shadowOf(settings).getNextStartedService();
		assertEquals(UpdateService.class.getName(), serviceIntent.getComponent().getClassName());
		// The two taps started two services with the same component, yet only one receiver listens
		// for the update action.
		assertEquals(serviceIntent.getComponent(), shadowOf(settings).getNextStartedService().getComponent());
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(UpdateUtil.UPDATE_ACTION)).size());
		// Robolectric does not run started services, so the service is created by hand to produce
		// the update answer and its dialog.
		Robolectric.buildService(UpdateService.class, serviceIntent).create();
		waitFor(() -> dialogTitle().startsWith("发现新版本1.1"));

		click(settings, R.id.common_problem);
		assertEquals("com.velbetia.activity.ChexianQAActivity", UserTestSupport.nextName(settings));
		click(settings, R.id.about_us);
		MyAbortActivity_ about = next(settings, MyAbortActivity_.class);
		assertEquals("当前版本1.0", text(about, R.id.txt_abort_version));
		click(about, R.id.ll_abort_duty);
		assertEquals("免责条款", text(next(about, AbortDutyActivity.class), R.id.title_text));
		click(about, R.id.ll_abort_option);
		assertEquals("意见反馈", text(next(about, AbortOptionActivity.class), R.id.title_text));

		assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_loginout).getVisibility());
		click(settings, R.id.btn_loginout);
		// Logout is confirmed in a dialog, and it then finishes settings, clears the user model
		// and empties the preferences file.
		UserTestSupport.confirmDialog();
		assertTrue(settings.isFinishing());
		assertNull(BaseApplication.mUserModel.getUserName());
		assertTrue(userInfoFile().getAll().isEmpty());
	}
}
