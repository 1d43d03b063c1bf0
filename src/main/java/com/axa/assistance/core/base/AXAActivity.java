package com.axa.assistance.core.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.axa.assistance.core.AXApplication;
import com.axa.assistance.core.client.AXAConfig;
import com.axa.assistance.core.xml.utility.PhotoNotify;
import com.novoda.location.Locator;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. The home item runs goHome(); a screen that works with a location
 * keeps the application's locator updating while it is in front.
 */
public abstract class AXAActivity extends SherlockActivity {

	/**
	 * Asked for on the location screens; the assistance screens among them also place calls, and
	 * the app notifies of messages.
	 */
	private static final String[] RUNTIME_PERMISSIONS = { Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS };

	protected Activity mActivity;
	protected AXAConfig _configuration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		_configuration = PropertiesHolder.getInstance().getConfiguration();
		if (layoutWithLocation() && Build.VERSION.SDK_INT >= 23) {
			List<String> missing = new ArrayList<String>();
			for (String permission : RUNTIME_PERMISSIONS) {
				if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					missing.add(permission);
				}
			}
			if (!missing.isEmpty()) {
				requestPermissions(missing.toArray(new String[missing.size()]), 0);
			}
		}
	}

	/**
	 * Updates run from here, so they start too once the user granted the location.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (layoutWithLocation()) {
			getLocator().startLocationUpdates();
		}
	}

	@Override
	protected void onPause() {
		if (layoutWithLocation()) {
			getLocator().stopLocationUpdates();
		}
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			goHome();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PhotoNotify.onPhotoPicked(requestCode, resultCode, data);
	}

	public abstract void goHome();

	/**
	 * Screens that work with the user's location return true.
	 */
	public boolean layoutWithLocation() {
		return false;
	}

	/**
	 * The last fix the locator has, or null.
	 */
	public Location getLocation() {
		return getLocator().getLocation();
	}

	private Locator getLocator() {
		return ((AXApplication) getApplication()).getLocator();
	}
}
