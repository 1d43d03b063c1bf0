/*
 * One choice of a list answer, with a text, a value, a next layout id and a selected flag; the
 * boxed fields may be null.
 */
package com.axa.assistance.core.notify.parser;

public class ListItem {

	private final String mText;
	private final String mValue;
	/**
	 * A next layout id for this one item, kept apart from Answer's own mNextFormLayout.
	 */
	private final Integer mNextFormLayout;
	private final Boolean mSelected;

	public ListItem(String mText, String mValue, Integer mNextFormLayout, Boolean mSelected) {
		this.mText = mText;
		this.mValue = mValue;
		this.mNextFormLayout = mNextFormLayout;
		this.mSelected = mSelected;
	}

	public String getmText() {
		return mText;
	}

	public String getmValue() {
		return mValue;
	}

	public Integer getmNextFormLayout() {
		return mNextFormLayout;
	}

	public Boolean getmSelected() {
		return mSelected;
	}

	/**
	 * The text, which the list views show.
	 */
	@Override
	public String toString() {
		return mText;
	}
}
