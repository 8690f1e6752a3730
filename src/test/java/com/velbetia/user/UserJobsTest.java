package com.velbetia.user;

import static com.velbetia.user.UserTestSupport.call;
import static com.velbetia.user.UserTestSupport.click;
import static com.velbetia.user.UserTestSupport.dialogTitle;
import static com.velbetia.user.UserTestSupport.login;
import static com.velbetia.user.UserTestSupport.md5md5;
import static com.velbetia.user.UserTestSupport.newPhone;
import static com.velbetia.user.UserTestSupport.next;
import static com.velbetia.user.UserTestSupport.nextName;
import static com.velbetia.user.UserTestSupport.openMain;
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
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.activity.AbortDutyActivity;
import com.velbetia.activity.InviteNewPersonActivity_;
import com.velbetia.activity.LoginActivity;
import com.velbetia.activity.MainActivity;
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
import com.velbetia.activity.RegisterActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.PersonalAddressModel;
import com.velbetia.service.UpdateService;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** One test per job of the account and personal centre area (JOBS.md S3, U1-U11). */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

	@Before
	public void setUp() {
		UserTestSupport.reset();
	}

	private static SharedPreferences userInfoFile() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_info_file", Context.MODE_PRIVATE);
	}

	/** Steps 1-3 of RegisterActivity up to the password step; the SMS code is the one the app generated. */
	private static void passSmsSteps(RegisterActivity reg, String phone) {
		type(reg, R.id.phone_number_edittext, phone);
		click(reg, R.id.get_sms_code);
		waitFor(() -> reg.findViewById(R.id.step_two_layout).getVisibility() == View.VISIBLE);
		int code = ReflectionHelpers.getField(reg, "mRandomSMSCode");
		type(reg, R.id.sms_code, String.valueOf(code));
		click(reg, R.id.validate_sms_code);
		assertEquals(View.VISIBLE, reg.findViewById(R.id.password_layout).getVisibility());
	}

	@Test
	public void s3_autoLoginAtStartFromSavedUserInfo() {
		String phone = register(newPhone(), "secret1");
		userInfoFile().edit().putString("user_name", phone).putString("user_password", md5md5("secret1"))
				.putBoolean("auto_login", true).commit();
		RuntimeEnvironment.getApplication().onCreate();
		waitFor(() -> phone.equals(BaseApplication.mUserModel.getUserName()));
		MainActivity main = openMain().get();
		assertEquals(phone, text(main, R.id.txt_personal_username));
		assertTrue(userInfoFile().getBoolean("auto_login", false));
	}

	@Test
	public void u1_loginFromPersonalCentre() {
		String phone = register(newPhone(), "secret1");
		MainActivity main = openMain().get();
		click(main, R.id.img_personal_head_nologin);
		LoginActivity login = next(main, LoginActivity.class);
		type(login, R.id.et_register_account, phone);
		type(login, R.id.et_register_password, "wrong99");
		click(login, R.id.btn_login);
		waitFor(() -> "用户名密码不匹配~".equals(dialogTitle()));
		assertFalse(login.isFinishing());
		assertNull(BaseApplication.mUserModel.getUserID());

		type(login, R.id.et_register_password, "secret1");
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
		assertEquals(1, shadowOf(login).getResultCode());
		result(main, 1, shadowOf(login).getResultIntent());
		assertEquals(phone, text(main, R.id.txt_personal_username));
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_personal_header_login).getVisibility());
		assertEquals(md5md5("secret1"), userInfoFile().getString("user_password", null));
	}

	@Test
	public void u2_registerWithSmsCodeAndAgreement() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.public_header_right);
		RegisterActivity reg = next(login, RegisterActivity.class);
		assertEquals("注册", text(reg, R.id.title_bar_layout));
		String phone = newPhone();
		type(reg, R.id.phone_number_edittext, phone);
		click(reg, R.id.get_sms_code);
		assertEquals("您还没接受途行无忧用户协议", ShadowToast.getTextOfLatestToast());
		click(reg, R.id.service_agreement);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		((CheckBox) reg.findViewById(R.id.agree_cb)).setChecked(true);

		passSmsSteps(reg, phone);
		type(reg, R.id.reg_password, "secret1");
		type(reg, R.id.reg_password_confirm, "secret1");
		click(reg, R.id.next_btn);
		waitFor(reg::isFinishing);
		assertEquals(2, shadowOf(reg).getResultCode());
		result(login, 2, shadowOf(reg).getResultIntent());
		waitFor(login::isFinishing);
		assertEquals(phone, BaseApplication.mUserModel.getUserName());
		assertEquals("1", call("isUserNameExist", "userName", phone));
	}

	@Test
	public void u3_recoverPasswordThenLoggedIn() {
		String phone = register(newPhone(), "oldpass1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_login_forget_password);
		RegisterActivity reg = next(login, RegisterActivity.class);
		assertEquals("密码找回", text(reg, R.id.title_bar_layout));
		assertEquals(View.GONE, reg.findViewById(R.id.agree_cb).getVisibility());

		passSmsSteps(reg, phone);
		type(reg, R.id.reg_password, "newpass1");
		type(reg, R.id.reg_password_confirm, "newpass1");
		click(reg, R.id.next_btn);
		waitFor(reg::isFinishing);
		assertEquals(1, shadowOf(reg).getResultCode());
		result(login, 1, shadowOf(reg).getResultIntent());
		assertTrue(login.isFinishing());
		assertEquals(1, shadowOf(login).getResultCode());
		assertEquals(phone, BaseApplication.mUserModel.getUserName());
		assertEquals(md5md5("newpass1"), userInfoFile().getString("user_password", null));
	}

	@Test
	public void u4_personalCentreTilesOpenTheirScreens() {
		String phone = register(newPhone(), "secret1");
		ActivityController<MainActivity> controller = openMain();
		MainActivity main = controller.get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_personal_header_no_login).getVisibility());
		click(main, R.id.ll_personal_points);
		assertEquals(LoginActivity.class.getName(), nextName(main));
		click(main, R.id.img_personal_setting);
		assertEquals(PersonalSettingActivity_.class.getName(), nextName(main));
		click(main, R.id.img_personal_share);
		assertEquals(InviteNewPersonActivity_.class.getName(), nextName(main));

		login(phone, "secret1");
		controller.pause().resume();
		assertEquals(phone, text(main, R.id.txt_personal_username));
		assertEquals("0积分", text(main, R.id.txt_personal_points));
		String pkg = "com.velbetia.activity.";
		int[] tiles = { R.id.ll_personal_header_login, R.id.ll_personal_order, R.id.ll_personal_order_need_pay,
				R.id.ll_personal_points, R.id.ll_personal_maintain, R.id.ll_personal_insure_order,
				R.id.ll_personal_shopping_cart, R.id.ll_personal_add_referance };
		String[] screens = { "PersonalInfoActivity", "ProductOrderListActivity", "ProductOrderListActivity",
				"PersonalPointsDetailActivity_", "CarMaintainOrderListActivity_", "CarInsureOrderListActivity",
				"ProductCartActivity", "PersonalTuiJianActivity_" };
		for (int i = 0; i < tiles.length; i++) {
			click(main, tiles[i]);
			assertEquals(pkg + screens[i], nextName(main));
		}
		click(main, R.id.ll_personal_order_finished);
		assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("order_state", -1));
	}

	@Test
	public void u5_editProfileAndCarThenSave() throws Exception {
		String phone = register(newPhone(), "secret1");
		call("updateUserInfo", "userName", phone, "sex", 0, "idNumber", "", "VIN", "", "engineNumber", "",
				"numberPlate", "", "buyYear", "", "address", "", "vehicleModels",
				"car_model_id:7;car_brand_name:大众;car_series_name:朗逸;car_type_series:2015 款;car_type_name:1.6L自动;car_brand_logo:/logo/vw.png;");
		login(phone, "secret1");
		MainActivity main = openMain().get();
		click(main, R.id.ll_personal_header_login);
		PersonalInfoActivity info = next(main, PersonalInfoActivity.class);
		assertEquals("女", text(info, R.id.user_sex_txt));
		assertEquals("大众 朗逸 2015款 1.6L自动", text(info, R.id.car_model_txt));
		assertEquals("未填写", text(info, R.id.car_VIN_txt));

		click(info, R.id.user_sex_layout);
		PersonalInfoEditActivity edit = next(info, PersonalInfoEditActivity.class);
		click(edit, R.id.personal_male_layout);
		result(info, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("男", text(info, R.id.user_sex_txt));
		click(info, R.id.car_plate_layout);
		edit = next(info, PersonalInfoEditActivity.class);
		type(edit, R.id.edt_personal_info_edit, "粤b12345");
		click(edit, R.id.btnRight);
		result(info, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("粤B12345", text(info, R.id.car_plate_txt));

		click(info, R.id.user_info_submit_btn);
		waitFor(() -> "粤B12345".equals(BaseApplication.mUserModel.getNumberPlate()));
		assertEquals("7", BaseApplication.mUserModel.getCarModel().getModelId());
		JSONObject saved = new JSONArray(call("userLogin", "userName", phone, "userPassword", md5md5("secret1")))
				.getJSONObject(0);
		assertEquals("1", saved.getString("Sex"));
		assertEquals("粤B12345", saved.getString("NumberPlate"));
		assertEquals("", saved.getString("VIN1"));
		assertTrue(saved.getString("VehicleModels").startsWith("car_model_id:7;"));
	}

	@Test
	public void u6_changeAvatarFromGalleryAndUpload() {
		String phone = register(newPhone(), "secret1");
		login(phone, "secret1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = openMain().get();
		click(main, R.id.ll_personal_header_login);
		PersonalInfoActivity info = next(main, PersonalInfoActivity.class);
		click(info, R.id.user_header_img_layout);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(Intent.ACTION_PICK, shadowOf(info).peekNextStartedActivityForResult().intent.getAction());
		result(info, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals("com.android.camera.action.CROP", shadowOf(info).peekNextStartedActivityForResult().intent.getAction());
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		result(info, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitFor(() -> !BaseApplication.mUserModel.getUserHeaderUrl().isEmpty());
		assertEquals(BaseApplication.mUserModel.getUserHeaderUrl(), userInfoFile().getString("user_img_url", null));
	}

	@Test
	public void u7_addPickSetDefaultAndDeleteAddress() {
		String phone = register(newPhone(), "secret1");
		login(phone, "secret1");
		MainActivity main = openMain().get();
		click(main, R.id.ll_personal_header_login);
		PersonalInfoActivity info = next(main, PersonalInfoActivity.class);
		click(info, R.id.user_address_layout);
		ActivityController<PersonalAddressActivity> listController = Robolectric
				.buildActivity(PersonalAddressActivity.class, shadowOf(info).getNextStartedActivity()).setup();
		PersonalAddressActivity list = listController.get();
		waitFor(() -> list.findViewById(R.id.address_txt_noadress_notice).getVisibility() == View.VISIBLE);

		click(list, R.id.address_btn_create_address);
		PersonalAddressEditActivity edit = next(list, PersonalAddressEditActivity.class);
		type(edit, R.id.edit_receiver_name, "张三");
		type(edit, R.id.edit_receiver_phone, "13800138000");
		click(edit, R.id.edit_receiver_area);
		PersonalSelectAddressActivity select = next(edit, PersonalSelectAddressActivity.class);
		for (String name : new String[] { "广东", "广州", "天河区" }) {
			UserTestSupport.pick(select, name);
		}
		assertTrue(select.isFinishing());
		result(edit, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("广东省  广州市  天河区", text(edit, R.id.edit_receiver_area));
		assertFalse(edit.findViewById(R.id.edit_btn_save).isClickable());
		type(edit, R.id.edit_receiver_detail_address, "天河路1号");
		assertTrue(edit.findViewById(R.id.edit_btn_save).isClickable());
		click(edit, R.id.edit_btn_save);
		waitFor(edit::isFinishing);

		listController.pause().stop().restart().start().resume();
		ListView listView = (ListView) list.findViewById(R.id.address_listview);
		waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 1);
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("张三", ((TextView) row.findViewById(R.id.activity_personal_address_edit_list_item_userNameTv)).getText().toString());
		row.findViewById(R.id.activity_personal_address_edit_list_item_defaultBtn).performClick();
		waitFor(() -> ((PersonalAddressModel) listView.getAdapter().getItem(0)).getDefault() == 1);

		listView.performItemClick(row, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		result(info, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		assertEquals("广东省  广州市  天河区 天河路1号", text(info, R.id.user_address_txt));

		row.findViewById(R.id.activity_personal_address_edit_list_item_deleteBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> listView.getAdapter().getCount() == 0);
		assertEquals("[]", call("getUserAddressInfo", "uai_usrID", BaseApplication.mUserModel.getUserID()).replace(" ", ""));
	}
}
