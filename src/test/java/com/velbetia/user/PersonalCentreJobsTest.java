/*
 * Runs the app-start account jobs end to end: auto-login from saved preferences, manual login from
 * the personal-centre tab, and the tiles of that tab. Shared helpers from UserTestSupport register
 * fresh phone numbers, drive views, wait for background replies and hand activity results back to
 * their callers. Each test starts from a reset state. Login state lives in both
 * BaseApplication.mUserModel and the "user_info_file" preferences, and the tests check the two
 * together.
 */
package com.velbetia.user;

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

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.velbetia.R;
import com.velbetia.activity.InviteNewPersonActivity_;
import com.velbetia.activity.LoginActivity;
import com.velbetia.activity.MainActivity;
import com.velbetia.activity.PersonalInfoActivity;
import com.velbetia.activity.PersonalPointsDetailActivity_;
import com.velbetia.activity.PersonalSettingActivity_;
import com.velbetia.activity.PersonalTuiJianActivity_;
import com.velbetia.base.BaseApplication;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs from the app start: auto-login, log in and the personal centre tiles (MainActivity, personal centre tab). */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreJobsTest {

	/**
	 * Each test expects a logged-out user and a clean preferences file.
	 */
	@Before
	public void setUp() {
		UserTestSupport.reset();
	}

	/**
	 * Holds the saved login: user name, double-MD5 password, the auto_login flag and the avatar
	 * URL.
	 */
	private static SharedPreferences userInfoFile() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_info_file", Context.MODE_PRIVATE);
	}


	@Test
	public void autoLoginAtStartFromSavedUserInfo() {
		String phone = register(newPhone(), "secret1");
		userInfoFile().edit().putString("user_name", phone).putString("user_password", md5md5("secret1"))
				.putBoolean("auto_login", true).commit();
		// Re-running the application's onCreate is what reads the saved name, password and
		// auto_login flag and logs in without any screen.
		RuntimeEnvironment.getApplication().onCreate();
		// The login answer arrives asynchronously, so the test polls until the shared user model
		// carries the phone number.
		waitFor(() -> phone.equals(BaseApplication.mUserModel.getUserName()));
		MainActivity main = UserMain.open().get();
		assertEquals(phone, text(main, R.id.txt_personal_username));
		assertTrue(userInfoFile().getBoolean("auto_login", false));
	}

	@Test
	public void loginFromPersonalCentre() {
		String phone = register(newPhone(), "secret1");
		MainActivity main = UserMain.open().get();
		click(main, R.id.img_personal_head_nologin);
		LoginActivity login = next(main, LoginActivity.class);
		type(login, R.id.et_register_account, phone);
		type(login, R.id.et_register_password, "wrong99");
		click(login, R.id.btn_login);
		// A wrong password leaves the login screen open with a mismatch dialog and no user ID set.
		waitFor(() -> "用户名密码不匹配~".equals(dialogTitle()));
		assertFalse(login.isFinishing());
		assertNull(BaseApplication.mUserModel.getUserID());

		type(login, R.id.et_register_password, "secret1");
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
		// A successful login finishes with result code 1; handing that result to the main activity
		// is what makes the tab show the logged-in header.
		assertEquals(1, shadowOf(login).getResultCode());
		result(main, 1, shadowOf(login).getResultIntent());
		assertEquals(phone, text(main, R.id.txt_personal_username));
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_personal_header_login).getVisibility());
		// The stored password is the double-MD5 of the plain one, which the auto-login test feeds
		// back in the same form.
		assertEquals(md5md5("secret1"), userInfoFile().getString("user_password", null));
	}

	@Test
	public void personalCentreTilesOpenTheirScreens() {
		String phone = register(newPhone(), "secret1");
		ActivityController<MainActivity> controller = UserMain.open();
		MainActivity main = controller.get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_personal_header_no_login).getVisibility());
		click(main, R.id.ll_personal_points);
		// While logged out, the points tile leads to the login screen instead of the points list.
		assertEquals(LoginActivity.class.getName(), nextName(main));
		click(main, R.id.img_personal_setting);
		assertEquals(PersonalSettingActivity_.class.getName(), nextName(main));
		click(main, R.id.img_personal_share);
		assertEquals(InviteNewPersonActivity_.class.getName(), nextName(main));

		login(phone, "secret1");
		// Pausing and resuming the main activity makes it re-read the user model that login()
		// filled in behind its back.
		controller.pause().resume();
		assertEquals(phone, text(main, R.id.txt_personal_username));
		// A freshly registered user shows 100 points here.
		assertEquals("100积分", text(main, R.id.txt_personal_points));
		String pkg = "com.velbetia.activity.";
		// Tiles and screen names are paired by index, so both arrays must keep the same length and
		// order; both order tiles open the same order list.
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
		// The finished-orders tile opens the order list with order_state 3, and the -1 default
		// would show up if the extra were missing.
		click(main, R.id.ll_personal_order_finished);
		assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("order_state", -1));
	}
}
