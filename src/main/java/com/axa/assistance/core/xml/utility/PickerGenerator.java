/*
 * The host activity's onCreateDialog passes its id here: DATE_DIALOG_ID gives a date picker, and
 * any other id gives a 24-hour time picker, both opened at the current moment. Each picker writes
 * its choice into the view given to the constructor.
 */
package com.axa.assistance.core.xml.utility;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.axa.assistance.core.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The date and time pickers of a form answer; each writes what is picked into its view.
 */
public class PickerGenerator {

	public static final int TIME_DIALOG_ID = 0;
	public static final int DATE_DIALOG_ID = 1;

	private final Activity mActivity;
	private final TextView mDateView;
	private final TextView mTimeView;

	public PickerGenerator(Activity activity, TextView dateView, TextView timeView) {
		this.mActivity = activity;
		this.mDateView = dateView;
		this.mTimeView = timeView;
	}

	public Dialog onCreateDialog(int id) {
		Calendar now = Calendar.getInstance();
		if (id == DATE_DIALOG_ID) {
			return new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					Calendar date = Calendar.getInstance();
					// DatePicker months start at 0, as Calendar's do, so month 2 prints as 03 in
					// the DATE_FORMAT text.
					date.set(year, month, day);
					// Locale.US keeps the digits the same whatever the device language is.
					mDateView.setText(new SimpleDateFormat(Utils.DATE_FORMAT, Locale.US).format(date.getTime()));
				}
			}, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		}
		return new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				// Writes zero-padded 24-hour text, so 9 and 5 give "09:05".
				mTimeView.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
			}
		}, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
	}
}
