package com.telvotia.citroen;

import static com.telvotia.citroen.TestSupport.app;
import static com.telvotia.citroen.TestSupport.backend;
import static com.telvotia.citroen.TestSupport.grantPhone;
import static com.telvotia.citroen.TestSupport.idle;
import static com.telvotia.citroen.TestSupport.idleUntil;
import static com.telvotia.citroen.TestSupport.runStartedIntentService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.google.android.gcm.GCMRegistrar;
import com.telvotia.citroen.user.UserAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = backend();
		// Grants location, call, notification and phone-state permissions and sets
		// TestSupport.IMEI as the device id, which is the key the device record is read under
		// below.
		grantPhone();
	}

	@Test
	public void savingRegistersTheDeviceWithTheProfile() throws Exception {
		// Runs GCMIntentService so a registration id is stored; the test then expects that same id
		// as the device's tokenDevice.
		registerForPushes();
		ProfileActivity profile = fillAndSave("Ayse Yilmaz", "34 ABC 123", "ayse@example.com", "5551234567");
		// The save goes over the network, so the main looper is run in 10 ms steps, up to 500
		// times, until the screen finishes; otherwise the test fails with "timed out".
		idleUntil(profile::isFinishing);

		Map<String, String> device = backend.getDevices().get(TestSupport.IMEI);
		assertEquals(GCMRegistrar.getRegistrationId(app()), device.get("tokenDevice"));
		assertEquals("Ayse Yilmaz", device.get("userInformation.owner.firstName"));
		assertEquals("5551234567", device.get("userInformation.phoneNumber"));
		assertEquals("34 ABC 123", device.get("userInformation.registrationNumber"));
		assertEquals(app().getString(R.string.layout_profile_popup_text_data_saved), ShadowToast.getTextOfLatestToast());
		assertTrue(new UserAdapter(app()).isSaved());
		// Sleeping and idling once more gives a second save time to show a toast; exactly two
		// toasts means a single tap saved only once.
		Thread.sleep(300);
		idle();
		assertEquals("one tap saves once: registering, then saved", 2, ShadowToast.shownToastCount());

		// A fresh screen must read the saved profile back into its name field.
		ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		assertEquals("Ayse Yilmaz", ((EditText) again.findViewById(R.id.field_name)).getText().toString());
	}

	@Test
	public void emptyFieldsAreNamedAndNothingIsSent() throws Exception {
		registerForPushes();
		ProfileActivity profile = fillAndSave("", "34 ABC 123", "", "5551234567");
		idle();
		String toast = ShadowToast.getTextOfLatestToast();
		// With name and mail empty, the toast must name both of them and not the filled plate.
		assertTrue(toast, toast.contains("name") && toast.contains("e-mail") && !toast.contains("plate"));
		assertFalse(profile.isFinishing());
		assertTrue(backend.getDevices().isEmpty());
		assertFalse(new UserAdapter(app()).isSaved());
	}

	@Test
	public void turkishLettersInThePhoneAreRefused() throws Exception {
		registerForPushes();
		fillAndSave("Ayse Yilmaz", "34 ABC 123", "ayse@example.com", "555\u0131234");
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast().contains(app().getString(R.string.layout_profile_popup_text_wrong_field_post)));
		assertTrue(backend.getDevices().isEmpty());
	}

	@Test
	public void withoutANetworkNothingIsSaved() throws Exception {
		registerForPushes();
		// Clearing the active network makes the connectivity manager report no connection.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		fillAndSave("Ayse Yilmaz", "34 ABC 123", "ayse@example.com", "5551234567");
		assertEquals(app().getString(R.string.layout_assistance_popup_internet_required), ShadowToast.getTextOfLatestToast());
		assertFalse(new UserAdapter(app()).isSaved());
	}

	@Test
	public void withoutARegistrationIdTheDataErrorShows() throws Exception {
		// No push registration has run here, so no registration id is stored.
		ProfileActivity profile = fillAndSave("Ayse Yilmaz", "34 ABC 123", "ayse@example.com", "5551234567");
		idle();
		assertEquals(app().getString(R.string.layout_profile_popup_text_data_error), ShadowToast.getTextOfLatestToast());
		assertFalse(profile.isFinishing());
		assertTrue(backend.getDevices().isEmpty());
	}

	@Test
	public void aRefusedRegistrationShowsTheDataError() throws Exception {
		registerForPushes();
		// A null IMEI leaves the device without an id. The test still expects the screen to
		// finish, but with the data error and nothing sent.
		TestSupport.setDeviceId(null);
		ProfileActivity profile = fillAndSave("Ayse Yilmaz", "34 ABC 123", "ayse@example.com", "5551234567");
		idleUntil(profile::isFinishing);
		assertEquals(app().getString(R.string.layout_profile_popup_text_data_error), ShadowToast.getTextOfLatestToast());
		assertTrue(backend.getDevices().isEmpty());
	}

	private static void registerForPushes() {
		// Idling lets the push registration queued at start-up deliver its service start;
		// runStartedIntentService then handles it, storing the id.
		idle();
		runStartedIntentService(GCMIntentService.class);
	}

	private static ProfileActivity fillAndSave(String name, String plate, String mail, String phone) {
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		((EditText) profile.findViewById(R.id.field_name)).setText(name);
		((EditText) profile.findViewById(R.id.field_plate)).setText(plate);
		((EditText) profile.findViewById(R.id.field_mail)).setText(mail);
		((EditText) profile.findViewById(R.id.field_phone)).setText(phone);
		// Instead of performClick, a full down, move and up sequence is dispatched at (0,0) with
		// one shared down time, so a handler that watches touch events also sees the tap.
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			profile.findViewById(R.id.button_save_profile).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
		}
		return profile;
	}
}
