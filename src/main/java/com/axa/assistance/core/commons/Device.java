/*
 * Device record with final fields and no getters. When CreateDeviceClient flattens it through
 * Gson, the field names become the form parameter names, e.g. brand,
 * userInformation.owner.firstName or deviceAttributes.attributes[0].key. Null fields are left out
 * of the request.
 */
package com.axa.assistance.core.commons;

/**
 * A device as the back end registers it for pushes.
 */
public class Device {

	private final String brand;
	private final String countryId;
	private final ArrayOfDeviceAttribute deviceAttributes;
	private final String deviceUniqueIdentifier;
	private final String model;
	private final String os;
	private final String tokenDevice;
	private final UserInformation userInformation;
	private final String versionId;

	/**
	 * DeviceBuilder passes every field in this order, and any of them may be null.
	 */
	public Device(String brand, String countryId, ArrayOfDeviceAttribute deviceAttributes, String deviceUniqueIdentifier,
			String model, String os, String tokenDevice, UserInformation userInformation, String versionId) {
		this.brand = brand;
		this.countryId = countryId;
		this.deviceAttributes = deviceAttributes;
		this.deviceUniqueIdentifier = deviceUniqueIdentifier;
		this.model = model;
		this.os = os;
		this.tokenDevice = tokenDevice;
		this.userInformation = userInformation;
		this.versionId = versionId;
	}
}
