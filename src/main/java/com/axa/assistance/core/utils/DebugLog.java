package com.axa.assistance.core.utils;

import android.util.Log;

/**
 * Logs only while DEBUG is on; the application sets it from its environment.
 */
public class DebugLog {

	private static final String TAG = "DebugLog";

	public static boolean DEBUG = false;

	public static void log(String message) {
		if (DEBUG) {
			Log.d(TAG, String.valueOf(message));
		}
	}
}
