/*
 * Checks that the launcher screen opens the home screen with the "splash" extra set to true,
 * finishes itself, and runs inside FiloTurquiaApplication.
 */
package com.telvotia.citroen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void launcherOpensTheHomeScreenWithTheEulaCheck() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals(AssistanceActivity.class.getName(), started.getComponent().getClassName());
		// This extra is what makes the home screen run its EULA check, as StartTest's
		// startWithSplash shows.
		assertTrue(started.getBooleanExtra("splash", false));
		assertTrue(splash.isFinishing());
		assertTrue(splash.getApplication() instanceof FiloTurquiaApplication);
	}
}
