/*
 * Checks where the loading screen leads: it stores a phone number under inlabHpNum in the inlab
 * preferences, runs the activity for 300 ms of looper time, and returns the class of the next
 * started activity.
 */
package com.calretix.inlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	/**
	 * Also asserts that app_height has been written to the preferences by then, whatever number is
	 * stored.
	 */
	private String startedBy(String phone) {
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("inlab", 0).edit().putString("inlabHpNum", phone).commit();
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(context.getSharedPreferences("inlab", 0).getString("app_height", "").isEmpty());
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void routesToSignInWithoutAStoredNumber() {
		assertEquals(SignInActivity.class.getName(), startedBy(""));
		assertEquals(SignInActivity.class.getName(), startedBy("no"));
	}

	@Test
	public void routesToMainWithAStoredNumber() {
		assertEquals(MainActivity.class.getName(), startedBy("01012345678"));
	}
}
