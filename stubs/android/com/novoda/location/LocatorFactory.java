/*
 * STAND-IN for novoda's location library (not served by any registry): the app's one Locator.
 */
package com.novoda.location;

public class LocatorFactory {

	private static final Locator LOCATOR = new Locator();

	public static Locator getInstance() {
		return LOCATOR;
	}
}
