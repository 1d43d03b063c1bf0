/*
 * Keeps one text per configured language, indexed like the languages array, and writes one text
 * element per language.
 */
package com.axa.assistance.core.notify;

import com.axa.assistance.core.utils.Language;

/**
 * A question's text in each configured language, by the language's index.
 */
public class TextQuestion {

	private final Language[] languages;
	private final String[] texts;

	public TextQuestion(Language[] languages) {
		this.languages = languages;
		// Sized to the languages, so addLanguage takes an index from 0 to languages.length - 1; a
		// text that is never added is written as an empty element.
		this.texts = new String[languages.length];
	}

	public void addLanguage(int index, String text) {
		texts[index] = text;
	}

	void appendXML(StringBuilder sb) {
		for (int i = 0; i < languages.length; i++) {
			sb.append("<text language=\"").append(languages[i].isoCode).append("\">")
					.append(ResponseQuestions.escape(texts[i])).append("</text>");
		}
	}
}
