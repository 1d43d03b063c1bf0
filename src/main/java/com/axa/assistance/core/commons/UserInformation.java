package com.axa.assistance.core.commons;

/**
 * Who uses a device: the phone, the vehicle's registration number, its owner, fleet manager and
 * drivers.
 */
public class UserInformation {

	private final String phoneNumber;
	private final String registrationNumber;
	private final Person owner;
	private final Person fleetManager;
	private final ArrayOfPerson drivers;

	public UserInformation(String phoneNumber, String registrationNumber, Person owner, Person fleetManager,
			ArrayOfPerson drivers) {
		this.phoneNumber = phoneNumber;
		this.registrationNumber = registrationNumber;
		this.owner = owner;
		this.fleetManager = fleetManager;
		this.drivers = drivers;
	}
}
