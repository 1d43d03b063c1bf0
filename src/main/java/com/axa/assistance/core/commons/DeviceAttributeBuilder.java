/*
 * Collects an attribute's three fields through chained setters and makes a DeviceAttribute from
 * them; fields that are never set stay null.
 */
package com.axa.assistance.core.commons;

public class DeviceAttributeBuilder {

	private String deviceUniqueIdentifier;
	private String key;
	private String value;

	public DeviceAttributeBuilder setDeviceUniqueIdentifier(String deviceUniqueIdentifier) {
		this.deviceUniqueIdentifier = deviceUniqueIdentifier;
		return this;
	}

	public DeviceAttributeBuilder setKey(String key) {
		this.key = key;
		return this;
	}

	public DeviceAttributeBuilder setValue(String value) {
		this.value = value;
		return this;
	}

	/**
	 * Can be called more than once; each call makes a new attribute from the current values.
	 */
	public DeviceAttribute createDeviceAttribute() {
		return new DeviceAttribute(deviceUniqueIdentifier, key, value);
	}
}
