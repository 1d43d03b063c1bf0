package com.telvotia.citroen;

import static com.telvotia.citroen.TestSupport.app;
import static com.telvotia.citroen.TestSupport.backend;
import static com.telvotia.citroen.TestSupport.fix;
import static com.telvotia.citroen.TestSupport.grantPhone;
import static com.telvotia.citroen.TestSupport.idle;
import static com.telvotia.citroen.TestSupport.idleUntil;
import static com.telvotia.citroen.TestSupport.runStartedIntentService;
import static com.telvotia.citroen.TestSupport.saveProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telvotia.citroen.intentService.GetLocationInfoIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RoadsideCallTest {

	/**
	 * Emptied in setUp; incidents are read from it after each call.
	 */
	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = backend();
		grantPhone();
		TestSupport.acceptEula();
	}

	@Test
	public void roadsideCallReportsTheIncidentAndCalls() throws Exception {
		// The "&" in the name checks that the case XML escapes it as "&amp;".
		saveProfile("Ayse Yilmaz & Sons", "34 ABC 123", "ayse@example.com", "5551234567");
		Activity confirm = openFromHome(R.id.buttonRoadsidecall);
		// The fix is given after the screen has opened, to the listeners it registered; fix also
		// enables GPS and idles the looper.
		fix(41.01, 28.97);
		confirm.findViewById(R.id.button_confirm_call).performClick();

		assertCallPlaced(confirm);
		Map<String, String> incident = awaitIncident();
		assertEquals("5551234567", incident.get("user.key"));
		// Coordinates arrive as strings exactly as given, so 41.01 must stay "41.01".
		assertEquals("41.01", incident.get("user.latitude"));
		assertEquals("28.97", incident.get("user.longitude"));
		assertEquals(app().getString(R.string.layout_assistance_button_assistance_ecall), incident.get("incident.titles.en"));
		assertTrue(incident.get("incident.caseXml").contains("<phonecontact>5551234567</phonecontact>"));
		assertTrue(incident.get("incident.caseXml").contains("\">Ayse Yilmaz &amp; Sons</field>"));
	}

	@Test
	public void damageCallReportsTheIncidentAsAClaim() throws Exception {
		saveProfile("Ayse Yilmaz", "34 ABC 123", "ayse@example.com", "5551234567");
		Activity confirm = openFromHome(R.id.buttonDamageCall);
		// The damage button opens the same confirm screen class, ConfirmRoadsideCallActivityy;
		// only the incident title differs.
		assertTrue(confirm instanceof ConfirmRoadsideCallActivityy);
		fix(41.01, 28.97);
		confirm.findViewById(R.id.button_confirm_call).performClick();

		assertCallPlaced(confirm);
		assertEquals(app().getString(R.string.layout_assistance_button_notify_a_claim), awaitIncident().get("incident.titles.en"));
	}

	@Test
	public void withoutAFixTheUserIsAskedBeforeTheCall() throws Exception {
		saveProfile("Ayse Yilmaz", "34 ABC 123", "ayse@example.com", "5551234567");
		Activity confirm = openFromHome(R.id.buttonRoadsidecall);
		// Without a fix, tapping confirm must start nothing and ask in a dialog instead.
		confirm.findViewById(R.id.button_confirm_call).performClick();
		assertEquals(null, shadowOf(confirm).getNextStartedActivity());

		// Agreeing to go on without a location must still place the call.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertCallPlaced(confirm);
		// A second idle lets any late report arrive before the check that no incident was sent
		// without a fix.
		idle();
		assertTrue(backend.getIncidents().isEmpty());
	}

	@Test
	public void aMissingCallPermissionIsAskedForThoughLocationIsGranted() throws Exception {
		// Only CALL_PHONE is denied; location stays granted from setUp, so the screen must request
		// just the call permission.
		shadowOf(app()).denyPermissions(Manifest.permission.CALL_PHONE);
		saveProfile("Ayse Yilmaz", "34 ABC 123", "ayse@example.com", "5551234567");
		List<String> asked = Arrays.asList(shadowOf(openFromHome(R.id.buttonRoadsidecall)).getLastRequestedPermission().requestedPermissions);
		assertTrue(asked.contains(Manifest.permission.CALL_PHONE));
		assertFalse(asked.contains(Manifest.permission.ACCESS_FINE_LOCATION));
	}

	@Test
	public void withoutASavedProfileTheScreenCloses() throws Exception {
		// No profile is saved, so the screen must close itself and show the enter-a-vehicle toast.
		Activity confirm = openFromHome(R.id.buttonRoadsidecall);
		assertTrue(confirm.isFinishing());
		assertEquals(app().getString(R.string.layout_assistance_popup_please_enter_at_least_one_vehicle_), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFreshFixIsLookedUpAndItsCityStored() throws Exception {
		saveProfile("Ayse Yilmaz", "34 ABC 123", "ayse@example.com", "5551234567");
		// Opening the screen starts location listening; the fix then leads to a start of
		// GetLocationInfoIntentService, which runStartedIntentService handles.
		openFromHome(R.id.buttonDamageCall);
		fix(39.92, 32.85);

		runStartedIntentService(GetLocationInfoIntentService.class);
		SharedPreferences location = app().getSharedPreferences(app().getString(R.string.shared_preferences_location), Context.MODE_PRIVATE);
		// The lookup of 39.92, 32.85 must store "Ankara" and "Turkey" in the location preferences.
		assertEquals("Ankara", location.getString(GetLocationInfoIntentService.CITY_INFO, null));
		assertEquals("Turkey", location.getString(GetLocationInfoIntentService.COUNTRY_INFO, null));
	}

	/** Taps the home screen's button and opens the screen it starts. */
	private static Activity openFromHome(int button) {
		AssistanceActivity home = Robolectric.buildActivity(AssistanceActivity.class).setup().get();
		home.findViewById(button).performClick();
		// The started screen's class is resolved by name, so one helper serves both buttons.
		Intent intent = shadowOf(home).getNextStartedActivity();
		try {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// The screen is built with the very intent the home screen sent, so its extras reach
			// it.
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A started class that cannot be loaded fails the test instead of erroring.
			throw new AssertionError(e);
		}
	}

	private static void assertCallPlaced(Activity confirm) {
		Intent call = shadowOf(confirm).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call's data must equal the assistance phone number string from resources.
		assertEquals(app().getString(R.string.layout_assistance_popup_phonenumber_ecall), call.getDataString());
		assertTrue(confirm.isFinishing());
	}

	private Map<String, String> awaitIncident() throws InterruptedException {
		// Waits up to about five seconds, then returns the first incident received.
		idleUntil(() -> !backend.getIncidents().isEmpty());
		return backend.getIncidents().get(0);
	}
}
