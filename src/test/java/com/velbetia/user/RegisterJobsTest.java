/*
 * Tests registration and password recovery, both reached from the login screen and both run
 * through RegisterActivity's SMS steps. The shared passSmsSteps helper enters the phone number,
 * waits for step two and types back the code the app generated before the password step. The
 * password step then finishes RegisterActivity with a result code: 2 after registering and 1 after
 * recovery. The tests hand that result to LoginActivity and check that the user ends up logged in.
 */
package com.velbetia.user;

import static com.velbetia.user.UserTestSupport.call;
import static com.velbetia.user.UserTestSupport.click;
import static com.velbetia.user.UserTestSupport.md5md5;
import static com.velbetia.user.UserTestSupport.newPhone;
import static com.velbetia.user.UserTestSupport.next;
import static com.velbetia.user.UserTestSupport.register;
import static com.velbetia.user.UserTestSupport.result;
import static com.velbetia.user.UserTestSupport.text;
import static com.velbetia.user.UserTestSupport.type;
import static com.velbetia.user.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.velbetia.R;
import com.velbetia.activity.LoginActivity;
import com.velbetia.activity.RegisterActivity;
import com.velbetia.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering and recovering a password, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

	@Before
	public void setUp() {
		UserTestSupport.reset();
	}

	/**
	 * Holds the saved login, including the double-MD5 password that recovery must overwrite.
	 */
	private static SharedPreferences userInfoFile() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_info_file", Context.MODE_PRIVATE);
	}

	/** Steps 1-3 of RegisterActivity up to the password step; the SMS code is the one the app generated. */
	private static void passSmsSteps(RegisterActivity reg, String phone) {
		// The step-two layout appears only after the send-code request answers, so the test waits
		// for it before typing the code.
		type(reg, R.id.phone_number_edittext, phone);
		click(reg, R.id.get_sms_code);
		waitFor(() -> reg.findViewById(R.id.step_two_layout).getVisibility() == View.VISIBLE);
		// The expected code is read from the app's own generated value for this phone, so the test
		// never needs a real SMS.
		type(reg, R.id.sms_code, String.valueOf(UserTestSupport.smsCode(phone)));
		click(reg, R.id.validate_sms_code);
		assertEquals(View.VISIBLE, reg.findViewById(R.id.password_layout).getVisibility());
	}

	@Test
	public void registerWithSmsCodeAndAgreement() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.public_header_right);
		RegisterActivity reg = next(login, RegisterActivity.class);
		assertEquals("注册", text(reg, R.id.title_bar_layout));
		String phone = newPhone();
		type(reg, R.id.phone_number_edittext, phone);
		click(reg, R.id.get_sms_code);
		// Without the agreement checkbox ticked, asking for a code only shows a toast, and step
		// two never opens.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您还没接受"));
		click(reg, R.id.service_agreement);
		// Tapping the agreement text shows it in a dialog; ticking the checkbox below is what
		// allows the code to be sent.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		((CheckBox) reg.findViewById(R.id.agree_cb)).setChecked(true);

		passSmsSteps(reg, phone);
		type(reg, R.id.reg_password, "secret1");
		type(reg, R.id.reg_password_confirm, "secret1");
		click(reg, R.id.next_btn);
		waitFor(reg::isFinishing);
		// Registration finishes with result code 2, and passing that to the login screen makes it
		// log in and finish on its own.
		assertEquals(2, shadowOf(reg).getResultCode());
		result(login, 2, shadowOf(reg).getResultIntent());
		waitFor(login::isFinishing);
		assertEquals(phone, BaseApplication.mUserModel.getUserName());
		// The server now answers "1" when asked whether this user name exists.
		assertEquals("1", call("isUserNameExist", "userName", phone));
	}

	@Test
	public void recoverPasswordThenLoggedIn() {
		String phone = register(newPhone(), "oldpass1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tv_login_forget_password);
		RegisterActivity reg = next(login, RegisterActivity.class);
		// Opened from the forgot-password link, the same activity titles itself for recovery and
		// hides the agreement checkbox.
		assertEquals("密码找回", text(reg, R.id.title_bar_layout));
		assertEquals(View.GONE, reg.findViewById(R.id.agree_cb).getVisibility());

		passSmsSteps(reg, phone);
		type(reg, R.id.reg_password, "newpass1");
		type(reg, R.id.reg_password_confirm, "newpass1");
		click(reg, R.id.next_btn);
		waitFor(reg::isFinishing);
		// Recovery finishes with result code 1; the login screen passes the same code on and
		// finishes at once.
		assertEquals(1, shadowOf(reg).getResultCode());
		result(login, 1, shadowOf(reg).getResultIntent());
		assertTrue(login.isFinishing());
		assertEquals(1, shadowOf(login).getResultCode());
		assertEquals(phone, BaseApplication.mUserModel.getUserName());
		// The saved password now matches the new one, double-MD5 hashed.
		assertEquals(md5md5("newpass1"), userInfoFile().getString("user_password", null));
	}
}
