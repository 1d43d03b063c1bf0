package com.axa.assistance.core.user;

import android.content.Context;

/**
 * One value of the user's profile, with the string resource of its label.
 */
public class UserField {

	private final String key;
	private final int labelResId;
	private final String value;

	public UserField(String key, int labelResId, String value) {
		this.key = key;
		this.labelResId = labelResId;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public int getLabelResId() {
		return labelResId;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The label, in the context's language.
	 */
	public String getRealString(Context context) {
		return context.getString(labelResId);
	}
}
