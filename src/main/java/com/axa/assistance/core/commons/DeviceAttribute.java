/*
 * A device's key-value pair, sent as deviceAttributes.attributes[i].key and .value.
 */
package com.axa.assistance.core.commons;

public class DeviceAttribute {

	private final String deviceUniqueIdentifier;
	private final String key;
	private final String value;

	public DeviceAttribute(String deviceUniqueIdentifier, String key, String value) {
		this.deviceUniqueIdentifier = deviceUniqueIdentifier;
		this.key = key;
		this.value = value;
	}
}
