/*
 * Assembles the three parts of an incident report from the app configuration, the user's key and
 * location, and the user adapter. Both incident kinds go through generateKyrosInfo. They differ
 * only in the reference, which is null for a call and the form's reference ID for a claim, and in
 * the text passed to getXMLCase, which is empty or the form's answers XML.
 */
package com.axa.assistance.core.sentinel;

import android.app.Activity;
import android.location.Location;

import com.axa.assistance.core.client.AXAConfig;
import com.axa.assistance.core.notify.ResponseQuestions;
import com.axa.assistance.core.user.IUserAdapter;
import com.axa.assistance.core.utils.Language;
import com.axa.assistance.core.xml.utils.Languages;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the parts of an incident report.
 */
public class SentinelGenerator {

	public static AppInfo generateAppInfo(AXAConfig config) {
		return new AppInfo(config.getAppName(), config.getAppVersionUi(), config.getAppCountryName(),
				config.getAppSentinelFleetIdentifier());
	}

	public static UserInfo generateUserInfo(String sentinelKey, Location location) {
		// location must not be null; its latitude and longitude are taken as plain doubles.
		return new UserInfo(sentinelKey, location.getLatitude(), location.getLongitude());
	}

	/**
	 * An assistance call: the case holds the user alone.
	 */
	public static KyrosInfo generateKyrosEcallInfo(Activity activity, IUserAdapter userAdapter, int titleResId,
			Language[] languages) {
		return generateKyrosInfo(activity, userAdapter, titleResId, languages, null, userAdapter.getXMLCase(""));
	}

	/**
	 * A claim: the case holds the form's answers too.
	 */
	public static KyrosInfo generateKyrosNotifyInfo(Activity activity, IUserAdapter userAdapter, int titleResId,
			Language[] languages, ResponseQuestions responseQuestions, String notifyXml) {
		return generateKyrosInfo(activity, userAdapter, titleResId, languages, responseQuestions.getmReferenceID(),
				userAdapter.getXMLCase(notifyXml));
	}

	private static KyrosInfo generateKyrosInfo(Activity activity, IUserAdapter userAdapter, int titleResId,
			Language[] languages, String reference, String caseXml) {
		// LinkedHashMap keeps the titles in the order of the languages array; a repeated ISO code
		// keeps its first place but takes the later title.
		Map<String, String> titles = new LinkedHashMap<String, String>();
		for (Language language : languages) {
			titles.put(language.isoCode, Languages.getString(activity, language.isoCode, titleResId));
		}
		// Columns are keyed by two-digit strings in a fixed order, and there is no 01 or 06 entry.
		Map<String, String> columns = new LinkedHashMap<String, String>();
		columns.put("02", userAdapter.getColumn02());
		columns.put("03", userAdapter.getColumn03());
		columns.put("04", userAdapter.getColumn04());
		columns.put("05", userAdapter.getColumn05());
		columns.put("07", userAdapter.getColumn07());
		columns.put("08", userAdapter.getColumn08());
		columns.put("09", userAdapter.getColumn09());
		columns.put("10", userAdapter.getColumn10());
		return new KyrosInfo(titles, reference, caseXml, columns);
	}
}
