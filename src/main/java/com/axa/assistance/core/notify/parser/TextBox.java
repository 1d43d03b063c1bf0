/*
 * A free-text answer with an optional maximum length, which stays null until set.
 */
package com.axa.assistance.core.notify.parser;

public class TextBox extends Answer {

	private Integer mMaxLength;

	public Integer getmMaxLength() {
		return mMaxLength;
	}

	public void setmMaxLength(Integer mMaxLength) {
		this.mMaxLength = mMaxLength;
	}
}
