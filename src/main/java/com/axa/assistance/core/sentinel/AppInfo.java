/*
 * Holds the name, version, country and fleet identifier of the reporting app, set once by the
 * constructor and never changed.
 */
package com.axa.assistance.core.sentinel;

/**
 * The app that reports an incident.
 */
public class AppInfo {

	private final String name;
	private final String version;
	private final String country;
	private final String fleetId;

	public AppInfo(String name, String version, String country, String fleetId) {
		this.name = name;
		this.version = version;
		this.country = country;
		this.fleetId = fleetId;
	}
}
