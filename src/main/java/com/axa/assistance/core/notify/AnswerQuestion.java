package com.axa.assistance.core.notify;

import com.axa.assistance.core.utils.Language;

/**
 * An answer's text in each configured language.
 */
public class AnswerQuestion extends TextQuestion {

	public AnswerQuestion(Language[] languages) {
		super(languages);
	}
}
