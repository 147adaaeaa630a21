/*
 * Starts the app as the launcher would and follows it past the splash screen. The first launch
 * goes to the three-page guide and a later one goes straight to MainActivity. Leaving the guide
 * from its last page opens MainActivity and finishes the guide.
 */
package com.ralvatro.yhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.ralvatro.yhb.activity.main.GuideActivity;
import com.ralvatro.yhb.activity.main.MainActivity;
import com.ralvatro.yhb.activity.main.SplashActivity;
import com.ralvatro.yhb.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Builds SplashActivity from the package's launch intent and lets 3 s of main-looper time
	 * pass. It returns the class the splash then started, or null if none.
	 */
	private String launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void firstStartOpensGuideThenMain() {
		assertEquals(GuideActivity.class.getName(), launch());
		// The launch must have stored a positive screen width in UserSession.
		assertTrue(UserSession.screenWidth > 0);
		// A second launch in the same test skips the guide.
		assertEquals(MainActivity.class.getName(), launch());
	}

	@Test
	public void guideHasThreePagesAndTheLastOpensMain() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.ac_guide_vp);
		assertEquals(3, pages.getAdapter().getCount());
		// Clicking the first page starts nothing.
		pages.getChildAt(0).performClick();
		assertNull(shadowOf(guide).getNextStartedActivity());
		pages.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		// On the last page every child view is clicked, since the test doesn't pick out which one
		// shows page 2. This opens MainActivity and finishes the guide.
		for (int i = 0; i < pages.getChildCount(); i++) {
			pages.getChildAt(i).performClick();
		}
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
