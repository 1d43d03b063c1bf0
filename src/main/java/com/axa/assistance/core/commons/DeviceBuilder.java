/*
 * Collects a Device's nine fields through chained setters, each returning this, and makes the
 * Device with createDevice. Setters may be called in any order and more than once, and the last
 * value wins. Fields that are never set stay null and are then left out of the registration
 * request.
 */
package com.axa.assistance.core.commons;

public class DeviceBuilder {

	private String brand;
	private String countryId;
	private ArrayOfDeviceAttribute deviceAttributes;
	private String deviceUniqueIdentifier;
	private String model;
	private String os;
	private String tokenDevice;
	private UserInformation userInformation;
	private String versionId;

	public DeviceBuilder setBrand(String brand) {
		this.brand = brand;
		return this;
	}

	public DeviceBuilder setCountryId(String countryId) {
		this.countryId = countryId;
		return this;
	}

	/**
	 * Keeps the reference, so attributes added to the list later still appear in devices built
	 * from it.
	 */
	public DeviceBuilder setDeviceAttributes(ArrayOfDeviceAttribute deviceAttributes) {
		this.deviceAttributes = deviceAttributes;
		return this;
	}

	public DeviceBuilder setDeviceUniqueIdentifier(String deviceUniqueIdentifier) {
		this.deviceUniqueIdentifier = deviceUniqueIdentifier;
		return this;
	}

	public DeviceBuilder setModel(String model) {
		this.model = model;
		return this;
	}

	public DeviceBuilder setOs(String os) {
		this.os = os;
		return this;
	}

	public DeviceBuilder setTokenDevice(String tokenDevice) {
		this.tokenDevice = tokenDevice;
		return this;
	}

	public DeviceBuilder setUserInformation(UserInformation userInformation) {
		this.userInformation = userInformation;
		return this;
	}

	public DeviceBuilder setVersionId(String versionId) {
		this.versionId = versionId;
		return this;
	}

	/**
	 * Passes the fields in the constructor's order; each call builds a new Device.
	 */
	public Device createDevice() {
		return new Device(brand, countryId, deviceAttributes, deviceUniqueIdentifier, model, os, tokenDevice,
				userInformation, versionId);
	}
}
