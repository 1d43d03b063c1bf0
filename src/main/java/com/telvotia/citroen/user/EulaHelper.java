package com.telvotia.citroen.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.telvotia.citroen.BaseActivity;
import com.telvotia.citroen.R;

/**
 * The end-user licence agreement: accepting it is remembered, declining it leaves the screen.
 */
public class EulaHelper {

	private static final String EULA_ACCEPTED = "eula.accepted";

	public static boolean hasAcceptedEula(Context context) {
		return context.getSharedPreferences(BaseActivity.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(EULA_ACCEPTED, false);
	}

	/**
	 * Shows the agreement; it can be dismissed without an answer only once it was accepted.
	 */
	public static void showEula(boolean accepted, final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.eula_title)
				.setMessage(R.string.eula_text)
				.setCancelable(accepted)
				.setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.getSharedPreferences(BaseActivity.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
								.putBoolean(EULA_ACCEPTED, true).commit();
					}
				})
				.setNegativeButton(R.string.eula_refuse, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.show();
	}
}
