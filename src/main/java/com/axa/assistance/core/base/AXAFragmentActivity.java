package com.axa.assistance.core.base;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base of the fragment screens.
 */
public class AXAFragmentActivity extends SherlockFragmentActivity {

	/**
	 * The action the application's locator broadcasts with each fresh fix.
	 */
	public static final String NEW_LOCATION_UPDATE = "com.axa.assistance.core.action.ACTION_FRESH_LOCATION";
}
