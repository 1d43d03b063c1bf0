package com.axa.assistance.core.sentinel.commons;

/**
 * A field of the user data in an incident's case XML.
 */
public class CaseField {

	private final String name;
	private final int attributeid;
	private final String text;

	public CaseField(String name, int attributeid, String text) {
		this.name = name;
		this.attributeid = attributeid;
		this.text = text;
	}

	public String getName() {
		return name;
	}

	public int getAttributeid() {
		return attributeid;
	}

	public String getText() {
		return text;
	}
}
