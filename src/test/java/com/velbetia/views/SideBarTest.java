package com.velbetia.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velbetia.view.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SideBarTest {

	@Test
	public void touchPicksTheLetterAtItsHeightAndShowsItUntilRelease() {
		Activity activity = ViewTestSupport.activity();
		SideBar sideBar = new SideBar(activity);
		TextView dialog = new TextView(activity);
		dialog.setVisibility(View.INVISIBLE);
		final List<String> picked = new ArrayList<String>();
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			public void onTouchingLetterChanged(String s) {
				picked.add(s);
			}
		});
		// 26 letters, 10 px each
		ViewTestSupport.layout(sideBar, 30, 260);
		long t = SystemClock.uptimeMillis();
		ViewTestSupport.send(sideBar, t, MotionEvent.ACTION_DOWN, 25);
		assertEquals("C", dialog.getText().toString());
		assertEquals(View.VISIBLE, dialog.getVisibility());
		ViewTestSupport.send(sideBar, t, MotionEvent.ACTION_MOVE, 27);
		ViewTestSupport.send(sideBar, t, MotionEvent.ACTION_MOVE, 255);
		ViewTestSupport.send(sideBar, t, MotionEvent.ACTION_UP, 255);

		assertEquals("[C, Z]", picked.toString());
		assertEquals(View.INVISIBLE, dialog.getVisibility());
	}
}
