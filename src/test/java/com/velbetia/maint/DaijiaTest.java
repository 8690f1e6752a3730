/*
 * Checks the designated-driver detail screen, which sets its title, tariff text and buttons from
 * the keyword and who extras. The open helper builds one screen per pair of extras. The test
 * checks the dial intent from the call button, and that the booking button opens the web view
 * screen with its own keyword and title.
 */
package com.velbetia.maint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velbetia.R;
import com.velbetia.activity.ChexianLipeiWebviewActivity;
import com.velbetia.activity.DaijiaDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C10: designated-driver tariff and booking (by Intent). */
@RunWith(RobolectricTestRunner.class)
public class DaijiaTest {

	private static DaijiaDetailActivity open(String keyword, String who) {
		return Robolectric.buildActivity(DaijiaDetailActivity.class,
				new Intent().putExtra("keyword", keyword).putExtra("who", who)).setup().get();
	}

	@Test
	public void tariffCallAndBooking() {
		// With keyword "2", both the time row and the booking button are hidden, leaving only the
		// phone call.
		DaijiaDetailActivity edj = open("2", "e");
		assertEquals("e代驾", ((TextView) edj.findViewById(R.id.text_title)).getText().toString());
		assertEquals(edj.getString(R.string.edj_price2), ((TextView) edj.findViewById(R.id.daijia_detail_price2)).getText().toString());
		assertEquals(View.GONE, edj.findViewById(R.id.daijia_detail_timelayout).getVisibility());
		assertEquals(View.GONE, edj.findViewById(R.id.daijia_detail_ecall).getVisibility());
		edj.findViewById(R.id.daijia_detail_call).performClick();
		Intent call = shadowOf(edj).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// ACTION_CALL dials the number directly instead of opening the dialer with it.
		assertEquals("tel:4006138138", call.getDataString());

		DaijiaDetailActivity first = open("1", "安心");
		assertEquals(View.VISIBLE, first.findViewById(R.id.daijia_detail_timelayout).getVisibility());
		first.findViewById(R.id.daijia_detail_ecall).performClick();
		Intent booking = shadowOf(first).getNextStartedActivity();
		assertEquals(ChexianLipeiWebviewActivity.class.getName(), booking.getComponent().getClassName());
		// The booking page gets keyword "6" and its own title, not the extras this screen was
		// opened with.
		assertEquals("6", booking.getStringExtra("keyword"));
		assertEquals("e代驾", booking.getStringExtra("title"));
	}
}
