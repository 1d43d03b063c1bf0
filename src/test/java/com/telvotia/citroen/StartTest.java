/*
 * Tests application start-up and the EULA gate. At start the app must install SmartConfig as its
 * configuration, turn debug logging off, create a locator and register for pushes. The stored
 * registration id must match the one in the registration intent. On a home screen opened with the
 * "splash" extra, the EULA dialog shows. Accepting stores the acceptance and keeps the screen
 * open, and a later start shows no dialog. Declining finishes the screen and stores nothing.
 */
package com.telvotia.citroen;

import static com.telvotia.citroen.TestSupport.app;
import static com.telvotia.citroen.TestSupport.idle;
import static com.telvotia.citroen.TestSupport.runStartedIntentService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.axa.assistance.core.base.PropertiesHolder;
import com.axa.assistance.core.utils.DebugLog;
import com.google.android.gcm.GCMRegistrar;
import com.telvotia.citroen.user.EulaHelper;
import com.telvotia.citroen.user.SmartConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void applicationLoadsItsSettingsAndRegistersForPushes() {
		FiloTurquiaApplication application = (FiloTurquiaApplication) app();
		assertTrue(PropertiesHolder.getInstance().getConfiguration() instanceof SmartConfig);
		assertFalse(DebugLog.DEBUG);
		assertNotNull(application.getLocator());

		// Idling lets the start-up registration deliver its service start. runStartedIntentService
		// skips other services' starts, then handles this one.
		idle();
		Intent registration = runStartedIntentService(GCMIntentService.class);
		assertEquals(registration.getStringExtra("registration_id"), GCMRegistrar.getRegistrationId(application));
	}

	@Test
	public void eulaIsShownUntilItIsAccepted() {
		AssistanceActivity home = startWithSplash().get();
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(eula.isShowing());

		eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(home.isFinishing());
		assertTrue(EulaHelper.hasAcceptedEula(app()));

		// Clears the recorded dialogs, so a null below means the second start showed none.
		ShadowAlertDialog.reset();
		startWithSplash();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void decliningTheEulaLeavesTheApp() {
		AssistanceActivity home = startWithSplash().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(home.isFinishing());
		assertFalse(EulaHelper.hasAcceptedEula(app()));
	}

	private static ActivityController<AssistanceActivity> startWithSplash() {
		// The "splash" extra is set as the launcher screen sets it, which is what triggers the
		// EULA check.
		return Robolectric.buildActivity(AssistanceActivity.class,
				new Intent(app(), AssistanceActivity.class).putExtra("splash", true)).setup();
	}
}
