package com.velbetia.views;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;

/** Puts a view on a plain screen with a fixed size, and sends it drags. */
final class ViewTestSupport {

	private ViewTestSupport() {
	}

	static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	static void show(Activity activity, View view, int width, int height) {
		activity.setContentView(view, new ViewGroup.LayoutParams(width, height));
		layout(view, width, height);
	}

	static void layout(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	/** a vertical drag from y to toY in a few moves, then a release */
	static void drag(View view, float y, float toY) {
		long t = SystemClock.uptimeMillis();
		send(view, t, MotionEvent.ACTION_DOWN, y);
		for (int i = 1; i <= 4; i++) {
			send(view, t + i * 10, MotionEvent.ACTION_MOVE, y + (toY - y) * i / 4);
		}
		send(view, t + 50, MotionEvent.ACTION_UP, toY);
	}

	static void send(View view, long downTime, int action, float y) {
		MotionEvent ev = MotionEvent.obtain(downTime, downTime, action, 20, y, 0);
		view.dispatchTouchEvent(ev);
		ev.recycle();
	}
}
