package com.velbetia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动工具（不是测试）：启动后台服务替身，在 Robolectric 中按清单的启动项打开应用，打印首屏显示的文字。
 * mvn -q -DskipTests test-compile exec:java
 */
public class AppStart {
	/**
	 * Holds the same value as TestBackend.PORT.
	 */
	public static final int PORT = 18080;

	public static void main(String[] args) {
		backend.BackendServer.start(PORT);
		System.out.println("后台服务替身: http://127.0.0.1:" + PORT + "/service");
		Result result = new JUnitCore().run(LaunchScreen.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// The exit status mirrors the JUnit result, so a calling script can check it.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** 在 Robolectric 中启动清单里的 MAIN/LAUNCHER 界面 */
	@RunWith(RobolectricTestRunner.class)
	public static class LaunchScreen {

		@Test
		public void launch() throws Exception {
			PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
			Intent intent = pm.getLaunchIntentForPackage("com.velbetia");
			// If no launcher activity is declared, the intent is null and this line fails the run
			// with a NullPointerException.
			String name = intent.getComponent().getClassName();
			System.out.println("启动界面: " + name);
			Class<? extends Activity> activityClass = Class.forName(name).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
			// 等后台线程的服务调用返回，再让主线程处理回调
			for (int i = 0; i < 30; i++) {
				// The wait is about 3 seconds in all: 30 sleeps of 100 ms, each followed by
				// running whatever the main looper has queued.
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("屏幕显示:");
			print(activity.getWindow().getDecorView());
		}

		private static void print(View view) {
			// 只打印屏幕上看得见的控件（ViewPager 预加载的相邻页在屏幕外）
			if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
				return;
			}
			// TextView subclasses such as buttons print too; blank text is skipped and newlines
			// are flattened so each widget prints on one line.
			if (view instanceof TextView) {
				CharSequence text = ((TextView) view).getText();
				if (text != null && text.toString().trim().length() > 0) {
					System.out.println("  " + text.toString().trim().replace('\n', ' '));
				}
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					print(group.getChildAt(i));
				}
			}
		}
	}
}
