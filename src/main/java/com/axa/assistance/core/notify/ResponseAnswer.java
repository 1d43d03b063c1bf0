/*
 * One answer to a question. appendXML writes it as an answer element with the id, type and escaped
 * value as attributes, and nests the answer's own multilingual text inside when there is one.
 */
package com.axa.assistance.core.notify;

import com.axa.assistance.core.notify.parser.Answer.AnswerType;

public class ResponseAnswer {

	/**
	 * Final, unlike the other fields; it is written by its enum name, e.g. type="TextBox".
	 */
	private final AnswerType mAnswerType;
	private Integer mAnswerId;
	private String mValue;
	private AnswerQuestion mAnswerQuestion;

	public ResponseAnswer(AnswerType mAnswerType, Integer mAnswerId, String mValue, AnswerQuestion mAnswerQuestion) {
		this.mAnswerType = mAnswerType;
		this.mAnswerId = mAnswerId;
		this.mValue = mValue;
		this.mAnswerQuestion = mAnswerQuestion;
	}

	public void setmAnswerId(Integer mAnswerId) {
		this.mAnswerId = mAnswerId;
	}

	public void setmValue(String mValue) {
		this.mValue = mValue;
	}

	public void setmAnswerQuestion(AnswerQuestion mAnswerQuestion) {
		this.mAnswerQuestion = mAnswerQuestion;
	}

	void appendXML(StringBuilder sb) {
		// A null value becomes an empty attribute, because escape maps null to an empty string.
		sb.append("<answer id=\"").append(mAnswerId).append("\" type=\"").append(mAnswerType).append("\" value=\"")
				.append(ResponseQuestions.escape(mValue)).append("\">");
		if (mAnswerQuestion != null) {
			mAnswerQuestion.appendXML(sb);
		}
		sb.append("</answer>");
	}
}
