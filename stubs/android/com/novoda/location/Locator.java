/*
 * STAND-IN for novoda's location library (not served by any registry). It does the library's work
 * on Android's LocationManager: while started it takes fixes from the enabled providers at the
 * settings' interval and distance, keeps the last one, and broadcasts the settings' action with
 * each.
 */
package com.novoda.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.novoda.location.util.ApiLevelDetector;

public class Locator implements LocationListener {

	private Context context;
	private LocatorSettings settings;
	private LocationManager locationManager;
	private Location location;

	public void prepare(Context context, LocatorSettings settings, ApiLevelDetector apiLevelDetector) {
		this.context = context;
		this.settings = settings;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.location = null;
	}

	public void startLocationUpdates() {
		try {
			for (String provider : locationManager.getProviders(true)) {
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null && (location == null || last.getTime() > location.getTime())) {
					location = last;
				}
				locationManager.requestLocationUpdates(provider, settings.getUpdatesInterval(), settings.getUpdatesDistance(),
						this, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			// No location permission: no fixes.
		}
	}

	public void stopLocationUpdates() {
		locationManager.removeUpdates(this);
	}

	/**
	 * The last fix, or null.
	 */
	public Location getLocation() {
		return location;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		context.sendBroadcast(new Intent(settings.getUpdateAction()).setPackage(context.getPackageName()));
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
