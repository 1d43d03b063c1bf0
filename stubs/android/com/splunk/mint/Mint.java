/*
 * STAND-IN for the Splunk Mint crash-report service (not served by any registry): a session is only
 * logged, nothing is reported.
 */
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

public class Mint {

	public static void initAndStartSession(Context context, String apiKey) {
		Log.i("Mint", "Crash reporting stand-in: no session is sent for " + context.getPackageName());
	}
}
