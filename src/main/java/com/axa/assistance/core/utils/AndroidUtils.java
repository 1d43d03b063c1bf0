package com.axa.assistance.core.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class AndroidUtils {

	/**
	 * The phone's IMEI; where the system keeps it from apps, the device's Android id instead.
	 */
	public static String getIMEINumber(Context context) {
		String imei = null;
		try {
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			DebugLog.log("No access to the IMEI: " + e.getMessage());
		}
		if (imei == null) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}
}
