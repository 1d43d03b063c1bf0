package com.axa.assistance.core.xml.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.axa.assistance.core.base.PropertiesHolder;
import com.axa.assistance.core.utils.Language;

import java.util.Locale;

/**
 * The configured languages, always in the configuration's order.
 */
public class Languages {

	private static Language[] getLanguages() {
		return PropertiesHolder.getInstance().getConfiguration().getLanguages();
	}

	public static boolean isValidLanguage(String isoCode) {
		for (Language language : getLanguages()) {
			if (language.isoCode.equals(isoCode)) {
				return true;
			}
		}
		return false;
	}

	public static String[] getISOLanguage() {
		Language[] languages = getLanguages();
		String[] codes = new String[languages.length];
		for (int i = 0; i < languages.length; i++) {
			codes[i] = languages[i].isoCode;
		}
		return codes;
	}

	public static Integer[] getListCodeLanguages() {
		Language[] languages = getLanguages();
		Integer[] codes = new Integer[languages.length];
		for (int i = 0; i < languages.length; i++) {
			codes[i] = languages[i].code;
		}
		return codes;
	}

	/**
	 * The id of the string resource language_&lt;iso&gt; of each language; the forms use them as the
	 * view tag keys of a text in that language.
	 */
	public static Integer[] getLanguagesResource(Context context) {
		String[] codes = getISOLanguage();
		Integer[] resources = new Integer[codes.length];
		for (int i = 0; i < codes.length; i++) {
			resources[i] = context.getResources().getIdentifier("language_" + codes[i], "string", context.getPackageName());
		}
		return resources;
	}

	/**
	 * The string resource as the given language has it.
	 */
	public static String getString(Context context, String isoCode, int resId) {
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.setLocale(new Locale(isoCode));
		return context.createConfigurationContext(configuration).getString(resId);
	}
}
