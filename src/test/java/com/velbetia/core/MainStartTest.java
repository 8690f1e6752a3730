package com.velbetia.core;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.velbetia.R;
import com.velbetia.TestBackend;
import com.velbetia.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App start with its four tabs and the double back to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

	/**
	 * Runs once before the class, so screens that call the service at start get answers.
	 */
	@BeforeClass
	public static void startBackend() {
		TestBackend.ensureStarted();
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
		// Runs what the click queued on the main thread before the pager's page is read.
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
}
