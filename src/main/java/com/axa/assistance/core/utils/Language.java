package com.axa.assistance.core.utils;

/**
 * A language of the app: its ISO 639 code and the numeric code the back end knows it by.
 */
public class Language {

	public final String isoCode;
	public final int code;

	public Language(String isoCode, int code) {
		this.isoCode = isoCode;
		this.code = code;
	}
}
