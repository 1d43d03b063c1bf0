package com.axa.assistance.core.notify;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The answers collected on a form's screens, in the order they were given.
 */
public class ResponseQuestions {

	private String mReferenceID;
	private final ArrayList<Question> mQuestions = new ArrayList<Question>();

	public String getmReferenceID() {
		return mReferenceID;
	}

	public void setmReferenceID(String mReferenceID) {
		this.mReferenceID = mReferenceID;
	}

	public ArrayList<Question> getmQuestions() {
		return mQuestions;
	}

	/**
	 * Drops the answers given on the screen with that id.
	 */
	public void deleteQuestion(Integer pantallaId) {
		Iterator<Question> iterator = mQuestions.iterator();
		while (iterator.hasNext()) {
			Question question = iterator.next();
			if (question.getmPantallaId().equals(pantallaId)) {
				iterator.remove();
			}
		}
	}

	/**
	 * The answers as an XML fragment for the case XML, each text escaped:
	 * &lt;questions reference=".."&gt;&lt;question id order screen&gt;&lt;text language&gt;..&lt;/text&gt;
	 * &lt;answer id type value&gt;&lt;text language&gt;..&lt;/text&gt;&lt;/answer&gt;&lt;/question&gt;&lt;/questions&gt;
	 */
	public String getXML() {
		StringBuilder sb = new StringBuilder();
		sb.append("<questions reference=\"").append(escape(mReferenceID)).append("\">");
		for (Question question : mQuestions) {
			question.appendXML(sb);
		}
		return sb.append("</questions>").toString();
	}

	static String escape(String text) {
		if (text == null) {
			return "";
		}
		return TextUtils.htmlEncode(text);
	}
}
