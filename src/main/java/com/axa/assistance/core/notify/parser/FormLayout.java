package com.axa.assistance.core.notify.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * One screen of a form: its questions and the layout that follows it (null at the end).
 */
public class FormLayout {

	private final Integer mFormLayoutId;
	private final Integer mNextFormLayout;
	private final List<FormQuestion> mFormQuestionList = new ArrayList<FormQuestion>();

	public FormLayout(Integer mFormLayoutId, Integer mNextFormLayout) {
		this.mFormLayoutId = mFormLayoutId;
		this.mNextFormLayout = mNextFormLayout;
	}

	public Integer getmFormLayoutId() {
		return mFormLayoutId;
	}

	public Integer getmNextFormLayout() {
		return mNextFormLayout;
	}

	public List<FormQuestion> getmFormQuestionList() {
		return mFormQuestionList;
	}

	public int getNumFormQuestions() {
		return mFormQuestionList.size();
	}
}
