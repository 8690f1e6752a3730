package com.velbetia.core;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.velbetia.R;
import com.velbetia.TestBackend;
import com.velbetia.activity.MainActivity;
import com.velbetia.base.BaseApplication;
import com.velbetia.util.MD5Util;
import com.velbetia.util.SoapUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1 app start with its four tabs and the double back to exit; S3 silent auto-login at start. */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

	@BeforeClass
	public static void startBackend() {
		TestBackend.ensureStarted();
	}

	private static void waitForService() throws InterruptedException {
		for (int i = 0; i < 25; i++) {
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void startShowsFourTabsAndBackTwiceExits() {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioButton home = (RadioButton) activity.findViewById(R.id.rg_bottom_one);
		RadioButton mall = (RadioButton) activity.findViewById(R.id.rg_bottom_three);
		assertEquals("首页", home.getText().toString());
		assertEquals("团购", ((RadioButton) activity.findViewById(R.id.rg_bottom_two)).getText().toString());
		assertEquals("商城", mall.getText().toString());
		assertEquals("我的", ((RadioButton) activity.findViewById(R.id.rg_bottom_forth)).getText().toString());
		assertTrue(home.isChecked());

		mall.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
		assertTrue(mall.isChecked());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void savedAutoLoginLogsInSilentlyAtStart() throws Exception {
		String phone = "137" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
		String password = MD5Util.MD5Encode(MD5Util.MD5Encode("secret2"));
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userName", phone);
		params.put("userPassword", password);
		SoapUtils.callService("userRegisterd", params, new SoapUtils.WebServiceCallBack() {
			@Override
			public void onSucceed(SoapObject result) {
			}

			@Override
			public void onFailure(String result) {
			}
		});
		waitForService();

		RuntimeEnvironment.getApplication().getSharedPreferences("user_info_file", Context.MODE_PRIVATE).edit()
				.putString("user_name", phone).putString("user_password", password)
				.putBoolean("auto_login", true).commit();
		assertTrue(BaseApplication.mUserModel.getUserID() == null);

		Robolectric.buildActivity(MainActivity.class).setup();
		waitForService();

		assertEquals(phone, BaseApplication.mUserModel.getUserName());
		assertFalse(BaseApplication.mUserModel.getUserID().isEmpty());
	}
}
