/*
 * Subclasses supply the four profile values. setDefaultAction matches the answer's action against
 * the four constants and writes the chosen value into the view, which must be a TextView.
 */
package com.axa.assistance.core.xml.utility;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.axa.assistance.core.notify.parser.Answer;

/**
 * Fills an answer whose action names a profile value (name, phone, plate or email) with the value
 * the app gives for it.
 */
public abstract class DefaultActionNotify implements IDefaultActionNotify {

	public static final String ACTION_NAME = "name";
	public static final String ACTION_PHONE = "phone";
	public static final String ACTION_PLATE = "plate";
	public static final String ACTION_EMAIL = "email";

	protected final Context mContext;

	public DefaultActionNotify(Context context) {
		this.mContext = context;
	}

	public abstract String getName();

	public abstract String getPhoneNumber();

	public abstract String getPlateNumber();

	public abstract String getEmail();

	@Override
	public void setDefaultAction(Answer answer, View view) {
		String action = answer.getmDefaultAction();
		String value = null;
		// Comparing from the constant means a null action matches nothing instead of throwing.
		if (ACTION_NAME.equals(action)) {
			value = getName();
		} else if (ACTION_PHONE.equals(action)) {
			value = getPhoneNumber();
		} else if (ACTION_PLATE.equals(action)) {
			value = getPlateNumber();
		} else if (ACTION_EMAIL.equals(action)) {
			value = getEmail();
		}
		// An unknown action or a null value leaves the view's text as it was.
		if (value != null) {
			((TextView) view).setText(value);
		}
	}
}
