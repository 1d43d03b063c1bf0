/*
 * Walks one form screen whose first child holds one row per question. Each row is tagged with its
 * AnswerType under TypeElement and, when required, with Boolean.TRUE under requiredField; its
 * title is child 0 and its answer view child 1. Rows are checked in order, and the first failure
 * shows its toast and returns false.
 */
package com.axa.assistance.core.xml.utility;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.axa.assistance.core.R;
import com.axa.assistance.core.notify.parser.Answer.AnswerType;
import com.axa.assistance.core.xml.utils.Languages;

/**
 * Checks a form screen before it is left: each required answer is given and each number lies in
 * its range. The first fault is shown in a toast.
 */
public class FormLayoutValidator {

	private final Activity mActivity;

	public FormLayoutValidator(Activity activity) {
		this.mActivity = activity;
	}

	public boolean validationView(View screen) {
		ViewGroup questions = (ViewGroup) ((ViewGroup) screen).getChildAt(0);
		for (int i = 0; i < questions.getChildCount(); i++) {
			ViewGroup element = (ViewGroup) questions.getChildAt(i);
			AnswerType type = (AnswerType) element.getTag(R.string.TypeElement);
			String title = ((TextView) element.getChildAt(0)).getText().toString();
			View answer = element.getChildAt(1);
			// For each row the range is checked before the required flag; an empty number passes
			// the range and is left to the required check.
			if (type == AnswerType.Number && !isInRange((TextView) answer)) {
				// Bounds are shown truncated to ints, so a range of 0.5 to 9.9 reads as 0 to 9.
				show(mActivity.getString(R.string.layout_notify_popup_out_of_range, title,
						((Double) answer.getTag(R.string.MinValueNumber)).intValue(),
						((Double) answer.getTag(R.string.MaxValueNumber)).intValue()));
				return false;
			}
			if (Boolean.TRUE.equals(element.getTag(R.string.requiredField)) && !isAnswered(type, element)) {
				show(mActivity.getString(R.string.layout_notify_popup_required, title));
				return false;
			}
		}
		return true;
	}

	private boolean isInRange(TextView number) {
		String text = number.getText().toString();
		if (text.length() == 0) {
			return true;
		}
		try {
			double value = Double.parseDouble(text);
			// Both bounds are inclusive, and text that is not a number fails.
			return value >= (Double) number.getTag(R.string.MinValueNumber) && value <= (Double) number.getTag(R.string.MaxValueNumber);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private boolean isAnswered(AnswerType type, ViewGroup element) {
		View answer = element.getChildAt(1);
		switch (type) {
		case CheckBoxList:
		case RadioButtonList:
			return ((ListView) answer).getCheckedItemCount() > 0;
		case Checkbox:
			return ((CompoundButton) answer).isChecked();
		case Number:
		case TextBox:
		case Telephone:
			return hasText(answer);
		case Date:
		case Time:
			return hasText(((ViewGroup) answer).getChildAt(0));
		case DateTime:
			// A date-time needs both halves: the date in child 1 and the time in the first child
			// of child 2.
			return hasText(((ViewGroup) answer).getChildAt(0)) && hasText(((ViewGroup) element.getChildAt(2)).getChildAt(0));
		case Photo:
			ViewGroup row = (ViewGroup) ((ViewGroup) answer).getChildAt(0);
			for (int i = 0; i < row.getChildCount(); i++) {
				// One picked photo is enough; the lookup follows PhotoLayoutGenerator's nesting of
				// layout, row, cell and PhotoNotify.
				if (((PhotoNotify) ((ViewGroup) row.getChildAt(i)).getChildAt(0)).getPath() != null) {
					return true;
				}
			}
			return false;
		case WheelScheme:
			// The wheel scheme screen left its texts as tags of the info text, empty when no tyre is marked.
			return !TextUtils.isEmpty((String) ((ViewGroup) answer).getChildAt(0).getTag(Languages.getLanguagesResource(mActivity)[0]));
		// Any other type, such as DropdownList, counts as answered.
		default:
			return true;
		}
	}

	private static boolean hasText(View view) {
		return ((TextView) view).getText().length() > 0;
	}

	private void show(String message) {
		Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
	}
}
