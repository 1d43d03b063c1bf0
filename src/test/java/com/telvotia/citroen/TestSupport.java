package com.telvotia.citroen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Window;

import com.axa.assistance.core.user.UserField;
import com.axa.assistance.core.user.UserProfile;
import com.telvotia.citroen.user.UserAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * What the tests share: the back-end stand-in on the port of the app's setting, and the steps a
 * user or the system takes before a job.
 */
final class TestSupport {

	static final String IMEI = "356938035643809";

	private static BackendServer backend;

	/** The back-end stand-in, emptied. */
	static synchronized BackendServer backend() throws IOException {
		if (backend == null) {
			backend = BackendServer.start(BackendServer.DEFAULT_PORT);
		}
		backend.reset();
		return backend;
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The permissions a user grants, and the phone's IMEI. */
	static void grantPhone() {
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
				Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_PHONE_STATE);
		setDeviceId(IMEI);
	}

	/** The IMEI the phone gives, and no Android id. */
	static void setDeviceId(String imei) {
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
		android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, null);
	}

	static void acceptEula() {
		app().getSharedPreferences(BaseActivity.PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean("eula.accepted", true).commit();
	}

	static void saveProfile(String name, String plate, String mail, String phone) {
		UserProfile profile = new UserProfile(app());
		profile.clear();
		profile.setSaved(true);
		profile.add(new UserField(UserAdapter.USER_PROFILE_NAME, R.string.layout_profile_text_name, name));
		profile.add(new UserField(UserAdapter.USER_PROFILE_PLATE_NUMBER, R.string.layout_profile_text_plate, plate));
		profile.add(new UserField(UserAdapter.USER_PROFILE_MAIL, R.string.layout_profile_text_mail, mail));
		profile.add(new UserField(UserAdapter.USER_PROFILE_TELEPHONE, R.string.layout_profile_text_phone, phone));
		profile.commit();
	}

	/** A GPS fix, as the location service gives it to the app's listeners. */
	static Location fix(double latitude, double longitude) {
		LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(location);
		idle();
		return location;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as the app's network replies arrive. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** Runs the app's next start of the intent service, as the system does; earlier starts of others are passed. */
	static Intent runStartedIntentService(Class<? extends android.app.IntentService> service) {
		Intent intent;
		do {
			intent = shadowOf(app()).getNextStartedService();
		} while (!intent.getComponent().getClassName().equals(service.getName()));
		try {
			Object instance = Robolectric.buildService(service, intent).create().get();
			java.lang.reflect.Method handle = android.app.IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
			handle.setAccessible(true);
			handle.invoke(instance, intent);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return intent;
	}

	/** Selects the options menu item, as a tap on it does. */
	static void selectMenuItem(Activity activity, int itemId) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(itemId));
	}

	private TestSupport() {
	}
}
