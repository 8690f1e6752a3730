package com.velbetia.user;

import static com.velbetia.user.UserTestSupport.click;
import static com.velbetia.user.UserTestSupport.newPhone;
import static com.velbetia.user.UserTestSupport.pick;
import static com.velbetia.user.UserTestSupport.register;
import static com.velbetia.user.UserTestSupport.text;
import static com.velbetia.user.UserTestSupport.type;
import static com.velbetia.user.UserTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.activity.LoginActivity;
import com.velbetia.activity.PersonalInfoEditActivity;
import com.velbetia.activity.PersonalSelectAddressActivity;
import com.velbetia.activity.RegisterActivity;
import com.velbetia.adapter.PersonalTuijianAdapter;
import com.velbetia.base.BaseApplication;
import com.velbetia.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UserRulesTest {

	@Before
	public void setUp() {
		UserTestSupport.reset();
	}

	/**
	 * Both fields are retyped on every call, so one login screen serves several attempts without
	 * earlier input carrying over; click has already drained the looper, so the latest toast is
	 * this attempt's message.
	 */
	private static String loginToast(LoginActivity login, String name, String password) {
		type(login, R.id.et_register_account, name);
		type(login, R.id.et_register_password, password);
		click(login, R.id.btn_login);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginFormChecksPhoneNumberAndPasswordLength() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("请输入用户名", loginToast(login, "", "secret1"));
		// The 128 number is expected to fail the phone-number check, while the 178 and 158 numbers
		// get past it and reach the password checks.
		assertEquals("请输入正确的手机号码！", loginToast(login, "12812345678", "secret1"));
		assertEquals("请输入密码", loginToast(login, "17812345678", ""));
		assertEquals("密码长度在6-20位之间~", loginToast(login, "15812345678", "12345"));
		// No attempt got past validation, so the empty model left by setUp still has no user id.
		assertNull(BaseApplication.mUserModel.getUserID());
	}

	@Test
	public void registrationChecksAndCountdownText() {
		// This number is registered first so that asking for a code for it later brings the
		// backend's "name taken" answer.
		String taken = register(newPhone(), "secret1");
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class,
				new Intent().putExtra("title", "注册")).setup().get();
		// The agreement box is still unchecked and no number is typed when this tap is made.
		click(reg, R.id.get_sms_code);
		assertEquals("请输入大陆的手机号码", ShadowToast.getTextOfLatestToast());
		((android.widget.CheckBox) reg.findViewById(R.id.agree_cb)).setChecked(true);
		type(reg, R.id.phone_number_edittext, "10012345678");
		click(reg, R.id.get_sms_code);
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.phone_number_edittext, taken);
		click(reg, R.id.get_sms_code);
		// The taken-name check needs a backend round trip, so the toast is polled for rather than
		// asserted at once.
		waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));

		type(reg, R.id.phone_number_edittext, newPhone());
		click(reg, R.id.get_sms_code);
		// A new number passes, and step two becoming visible shows that a code was requested.
		waitFor(() -> reg.findViewById(R.id.step_two_layout).getVisibility() == View.VISIBLE);
		type(reg, R.id.sms_code, "1");
		click(reg, R.id.validate_sms_code);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// The resend button counts down while the looper runs; the test waits until its text reads
		// 59 seconds.
		waitFor(() -> text(reg, R.id.get_again).equals("59秒后重发"));

		// The same screen opened with the recovery title applies the reverse rule and rejects a
		// phone that has no account.
		RegisterActivity recovery = Robolectric.buildActivity(RegisterActivity.class,
				new Intent().putExtra("title", "密码找回")).setup().get();
		type(recovery, R.id.phone_number_edittext, newPhone());
		click(recovery, R.id.get_sms_code);
		waitFor(() -> "还没注册呢，赶紧去注册吧～".equals(ShadowToast.getTextOfLatestToast()));
		type(recovery, R.id.reg_password, "secret1");
		type(recovery, R.id.reg_password_confirm, "secret2");
		click(recovery, R.id.next_btn);
		// The password mismatch is caught on the screen itself, so its toast is asserted without
		// waiting.
		assertEquals("2次输入密码不一致", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void genderOneIsMaleOnBothScreens() {
		// With requestCode 1 and data "1", the edit screen opens on gender with male set; index 2
		// of the compound drawables is the end drawable that marks the chosen row.
		Intent intent = new Intent().putExtra("requestCode", 1).putExtra("data", "1");
		PersonalInfoEditActivity edit = Robolectric.buildActivity(PersonalInfoEditActivity.class, intent).setup().get();
		assertNotNull(((TextView) edit.findViewById(R.id.personal_male_txt)).getCompoundDrawables()[2]);
		assertNull(((TextView) edit.findViewById(R.id.personal_female_txt)).getCompoundDrawables()[2]);
		click(edit, R.id.personal_female_layout);
		// Tapping the female row hands back "0" as the result.
		assertEquals("0", shadowOf(edit).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void referralRowsDoNotKeepAnotherUsersSpending() {
		List<UserModel> users = new ArrayList<UserModel>();
		UserModel paid = new UserModel();
		paid.setUserName("13800001111");
		// Only this user gets a first-order flag and spending; the second keeps the model's
		// defaults.
		paid.setIsFirstOrder(1);
		paid.setConsumeMoney(12.5);
		UserModel unpaid = new UserModel();
		unpaid.setUserName("13800002222");
		users.add(paid);
		users.add(unpaid);
		PersonalTuijianAdapter adapter = new PersonalTuijianAdapter(RuntimeEnvironment.getApplication(), users);
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		View row = adapter.getView(0, null, parent);
		TextView consume = (TextView) row.findViewById(R.id.activity_personal_tuijian_list_item_consumeInfo);
		assertEquals("已消费12.50元", consume.getText().toString());
		assertEquals("138****1111", ((TextView) row.findViewById(R.id.activity_personal_tuijian_list_item_referencePhone)).getText().toString());
		// The first row is passed back as convertView, so the same views are reused, and consume
		// is the same TextView as before; it must be cleared to empty rather than keep 12.50.
		row = adapter.getView(1, row, parent);
		assertEquals("未下单", ((TextView) row.findViewById(R.id.activity_personal_tuijian_list_item_referenceState)).getText().toString());
		assertEquals("", consume.getText().toString());
	}

	@Test
	public void addressPickerMunicipalityOtherAndBack() {
		PersonalSelectAddressActivity select = Robolectric.buildActivity(PersonalSelectAddressActivity.class).setup().get();
		// Picking a municipality goes straight to its districts, and choosing one finishes the
		// screen with that district as addressCity.
		pick(select, "北京");
		pick(select, "朝阳区");
		assertEquals("朝阳区", shadowOf(select).getResultIntent().getStringExtra("addressCity"));
		assertTrue(select.isFinishing());

		select = Robolectric.buildActivity(PersonalSelectAddressActivity.class).setup().get();
		pick(select, "江苏");
		// A back key at the city level returns to the province list instead of finishing, which is
		// why 其他 can be picked next.
		select.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(select.isFinishing());
		pick(select, "其他");
		assertEquals("其他", shadowOf(select).getResultIntent().getStringExtra("addressProvince"));
	}

	@Test
	public void addressPickerForgetsTheLevelsLeftByBack() {
		PersonalSelectAddressActivity select = Robolectric.buildActivity(PersonalSelectAddressActivity.class).setup().get();
		pick(select, "广东");
		pick(select, "广州");
		// Going three levels deep and then pressing back twice returns to the province list.
		pick(select, "请选择");
		click(select, R.id.btn_back);
		click(select, R.id.btn_back);
		pick(select, "北京");
		pick(select, "东城区");
		assertEquals("东城区", shadowOf(select).getResultIntent().getStringExtra("addressCity"));
		// The region picked on the abandoned path must not stay in the result of the new
		// municipality path.
		assertNull(shadowOf(select).getResultIntent().getStringExtra("addressRegion"));
	}
}
