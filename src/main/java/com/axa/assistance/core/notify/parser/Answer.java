package com.axa.assistance.core.notify.parser;

/**
 * The answer part of a form question: its type, id, default value, the profile value that fills it
 * (action), and the layout that follows it.
 */
public class Answer {

	public enum AnswerType {
		CheckBoxList, DropdownList, RadioButtonList, Checkbox, Date, DateTime, Number, TextBox, Time, Title, Telephone, Photo, WheelScheme
	}

	private AnswerType mAnswerType;
	private Integer mAnswerId;
	private String mDefaultValue;
	private String mDefaultAction;
	private Integer mNextFormLayout;

	public AnswerType getmAnswerType() {
		return mAnswerType;
	}

	public void setmAnswerType(AnswerType mAnswerType) {
		this.mAnswerType = mAnswerType;
	}

	public Integer getmAnswerId() {
		return mAnswerId;
	}

	public void setmAnswerId(Integer mAnswerId) {
		this.mAnswerId = mAnswerId;
	}

	public String getmDefaultValue() {
		return mDefaultValue;
	}

	public void setmDefaultValue(String mDefaultValue) {
		this.mDefaultValue = mDefaultValue;
	}

	public String getmDefaultAction() {
		return mDefaultAction;
	}

	public void setmDefaultAction(String mDefaultAction) {
		this.mDefaultAction = mDefaultAction;
	}

	public Integer getmNextFormLayout() {
		return mNextFormLayout;
	}

	public void setmNextFormLayout(Integer mNextFormLayout) {
		this.mNextFormLayout = mNextFormLayout;
	}
}
