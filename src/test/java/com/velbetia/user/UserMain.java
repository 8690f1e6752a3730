/*
 * Builds and starts the main screen, taps its fourth bottom tab and drains the main looper,
 * returning the controller so tests can drive the screen's life cycle further.
 */
package com.velbetia.user;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velbetia.R;
import com.velbetia.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The app's start screen with its personal centre tab selected. */
final class UserMain {
	private UserMain() {
	}

	static ActivityController<MainActivity> open() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.rg_bottom_forth).performClick();
		// Runs what the tab click posted before any test inspects the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}
}
