package com.axa.assistance.core.sentinel;

/**
 * The user of an incident, by the key the service knows, and where the user is.
 */
public class UserInfo {

	private final String key;
	private final double latitude;
	private final double longitude;

	public UserInfo(String key, double latitude, double longitude) {
		this.key = key;
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
