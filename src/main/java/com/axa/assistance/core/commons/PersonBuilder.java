/*
 * Gathers a person's name parts through chained setters; parts that are never set stay null.
 */
package com.axa.assistance.core.commons;

public class PersonBuilder {

	private String firstName;
	private String lastName;
	private String surName;

	public PersonBuilder setFirstName(String firstName) {
		this.firstName = firstName;
		return this;
	}

	public PersonBuilder setLastName(String lastName) {
		this.lastName = lastName;
		return this;
	}

	public PersonBuilder setSurName(String surName) {
		this.surName = surName;
		return this;
	}

	/**
	 * Each call returns a new Person from the current values.
	 */
	public Person createPerson() {
		return new Person(firstName, lastName, surName);
	}
}
