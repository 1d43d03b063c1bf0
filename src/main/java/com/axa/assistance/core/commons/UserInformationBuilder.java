/*
 * Gathers the phone, registration number, owner, fleet manager and drivers through chained
 * setters. createUserInformation then makes a UserInformation for a DeviceBuilder. Parts that are
 * never set stay null and drop out of the request.
 */
package com.axa.assistance.core.commons;

public class UserInformationBuilder {

	private String phoneNumber;
	private String registrationNumber;
	private Person owner;
	private Person fleetManager;
	private ArrayOfPerson drivers;

	public UserInformationBuilder setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
		return this;
	}

	public UserInformationBuilder setRegistrationNumber(String registrationNumber) {
		this.registrationNumber = registrationNumber;
		return this;
	}

	public UserInformationBuilder setOwner(Person owner) {
		this.owner = owner;
		return this;
	}

	public UserInformationBuilder setFleetManager(Person fleetManager) {
		this.fleetManager = fleetManager;
		return this;
	}

	/**
	 * Keeps the reference, so drivers added to the list later are still sent.
	 */
	public UserInformationBuilder setDrivers(ArrayOfPerson drivers) {
		this.drivers = drivers;
		return this;
	}

	public UserInformation createUserInformation() {
		return new UserInformation(phoneNumber, registrationNumber, owner, fleetManager, drivers);
	}
}
