package com.axa.assistance.core.sentinel;

import java.util.Map;

/**
 * The incident itself: its title in each language (by ISO code), the form it came from, the case
 * XML, and the user adapter's column values (by column number).
 */
public class KyrosInfo {

	private final Map<String, String> titles;
	private final String reference;
	private final String caseXml;
	private final Map<String, String> columns;

	public KyrosInfo(Map<String, String> titles, String reference, String caseXml, Map<String, String> columns) {
		this.titles = titles;
		this.reference = reference;
		this.caseXml = caseXml;
		this.columns = columns;
	}
}
