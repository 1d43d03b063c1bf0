/*
 * Holds people in insertion order, sent as persons[0], persons[1], and so on.
 */
package com.axa.assistance.core.commons;

import java.util.ArrayList;
import java.util.List;

public class ArrayOfPerson {

	private final List<Person> persons = new ArrayList<Person>();

	public void addPerson(Person person) {
		persons.add(person);
	}
}
