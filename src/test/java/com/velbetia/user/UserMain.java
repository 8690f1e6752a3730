package com.velbetia.user;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.velbetia.fragment.PersonalCenterFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The personal centre tab for the account tests, in a plain host while MainActivity is out of the build. */
final class UserMain {
	private UserMain() {
	}

	static ActivityController<FragmentActivity> open() {
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
		FrameLayout frame = new FrameLayout(controller.get());
		frame.setId(android.R.id.content + 1);
		controller.get().setContentView(frame);
		controller.get().getSupportFragmentManager().beginTransaction().add(frame.getId(), new PersonalCenterFragment()).commit();
		controller.start().resume().visible();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}
}
