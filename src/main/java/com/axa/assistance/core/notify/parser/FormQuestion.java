/*
 * A question as read from a form definition: its id, order, text, whether an answer is required,
 * and the Answer describing its input. Fields are final and read-only, and the boxed ones may be
 * null.
 */
package com.axa.assistance.core.notify.parser;

public class FormQuestion {

	private final Integer mQuestionId;
	private final Integer mOrder;
	private final String mText;
	private final Boolean mResponseRequired;
	private final Answer mAnswer;

	public FormQuestion(Integer mQuestionId, Integer mOrder, String mText, Boolean mResponseRequired, Answer mAnswer) {
		this.mQuestionId = mQuestionId;
		this.mOrder = mOrder;
		this.mText = mText;
		this.mResponseRequired = mResponseRequired;
		this.mAnswer = mAnswer;
	}

	public Integer getmQuestionId() {
		return mQuestionId;
	}

	public Integer getmOrder() {
		return mOrder;
	}

	public String getmText() {
		return mText;
	}

	public Boolean getmResponseRequired() {
		return mResponseRequired;
	}

	public Answer getmAnswer() {
		return mAnswer;
	}
}
