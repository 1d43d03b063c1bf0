/*
 * A person's three name parts, sent as firstName, lastName and surName under the person's prefix.
 */
package com.axa.assistance.core.commons;

public class Person {

	private final String firstName;
	private final String lastName;
	private final String surName;

	public Person(String firstName, String lastName, String surName) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.surName = surName;
	}
}
