package com.axa.assistance.core;

import android.app.Application;

import com.novoda.location.Locator;

/**
 * Base application of the assistance apps: it loads the app's configuration and prepares its
 * locator before the subclass goes on with its own start.
 */
public abstract class AXApplication extends Application {

	protected Locator locator;

	@Override
	public void onCreate() {
		super.onCreate();
		loadProperties();
		createLocator();
	}

	/**
	 * Puts the app's configuration into the PropertiesHolder.
	 */
	public abstract void loadProperties();

	/**
	 * Sets and prepares the locator field.
	 */
	public abstract void createLocator();

	public Locator getLocator() {
		return locator;
	}
}
