/*
 * Static helpers for the app's installed version, network state, device identifier, current dates
 * and compacting XML text.
 */
package com.axa.assistance.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.axa.assistance.core.utils.AndroidUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {

	/**
	 * The format of the dates the claim forms show and send.
	 */
	public static final String DATE_FORMAT = "dd/MM/yyyy";

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app looks up its own package, so NameNotFoundException is rethrown unchecked
			// rather than handled.
			throw new IllegalStateException(e);
		}
	}

	public static String getCodeVersionNameApp(Context context) {
		return getPackageInfo(context).versionName;
	}

	public static String getCodeVersionApp(Context context) {
		return String.valueOf(getPackageInfo(context).versionCode);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null, which counts as not connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getIMEINumber(Context context) {
		return AndroidUtils.getIMEINumber(context);
	}

	/**
	 * Now, written the way the user's locale writes a date and time.
	 */
	public static String getLocaleCreationDate(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale).format(new java.util.Date());
	}

	/**
	 * Drops the whitespace between tags and around the document.
	 */
	public static String normalizeXML(String xml) {
		// Only whitespace-only runs between tags are removed: "<a>\n  <b/>\n</a>" becomes
		// "<a><b/></a>", while text inside an element keeps its spaces.
		return xml.replaceAll(">\\s+<", "><").trim();
	}

	public static String getNowDate() {
		// Locale.US keeps the day/month/year digits the same whatever the device language is.
		return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new java.util.Date());
	}
}
