/*
 * A numeric answer with optional lower and upper bounds, each a Double that stays null until it is
 * set.
 */
package com.axa.assistance.core.notify.parser;

public class Number extends Answer {

	private Double mMinValue;
	private Double mMaxValue;

	public Double getmMinValue() {
		return mMinValue;
	}

	public void setmMinValue(Double mMinValue) {
		this.mMinValue = mMinValue;
	}

	public Double getmMaxValue() {
		return mMaxValue;
	}

	public void setmMaxValue(Double mMaxValue) {
		this.mMaxValue = mMaxValue;
	}
}
