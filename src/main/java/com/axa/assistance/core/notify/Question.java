/*
 * Holds one answered question and writes it into the case XML. appendXML emits a question element
 * with id, order and screen attributes, then the question text in each language, then each answer
 * in list order. ResponseQuestions calls appendXML for every question and uses the screen id to
 * drop a screen's answers.
 */
package com.axa.assistance.core.notify;

import java.util.ArrayList;

/**
 * An answered question of a form, with the screen (pantalla) it was answered on.
 */
public class Question {

	private Integer mQuestionId;
	private Integer mOrder;
	private Integer mPantallaId;
	private TextQuestion mTextQuestion;
	/**
	 * Null until setmAnswers is called; appendXML then writes no answer elements.
	 */
	private ArrayList<ResponseAnswer> mAnswers;

	public Question(Integer mQuestionId, Integer mOrder, Integer mPantallaId, TextQuestion mTextQuestion) {
		this.mQuestionId = mQuestionId;
		this.mOrder = mOrder;
		this.mPantallaId = mPantallaId;
		this.mTextQuestion = mTextQuestion;
	}

	public void setmQuestionId(Integer mQuestionId) {
		this.mQuestionId = mQuestionId;
	}

	public void setmOrder(Integer mOrder) {
		this.mOrder = mOrder;
	}

	public Integer getmPantallaId() {
		return mPantallaId;
	}

	public void setmPantallaId(Integer mPantallaId) {
		this.mPantallaId = mPantallaId;
	}

	public void setmTextQuestion(TextQuestion mTextQuestion) {
		this.mTextQuestion = mTextQuestion;
	}

	public ArrayList<ResponseAnswer> getmAnswers() {
		return mAnswers;
	}

	public void setmAnswers(ArrayList<ResponseAnswer> mAnswers) {
		this.mAnswers = mAnswers;
	}

	void appendXML(StringBuilder sb) {
		// The numeric attributes are appended as they are, so a null id, order or screen is
		// written as the text null.
		sb.append("<question id=\"").append(mQuestionId).append("\" order=\"").append(mOrder).append("\" screen=\"")
				.append(mPantallaId).append("\">");
		// mTextQuestion must be set, because it is called here without a null check.
		mTextQuestion.appendXML(sb);
		if (mAnswers != null) {
			for (ResponseAnswer answer : mAnswers) {
				answer.appendXML(sb);
			}
		}
		sb.append("</question>");
	}
}
