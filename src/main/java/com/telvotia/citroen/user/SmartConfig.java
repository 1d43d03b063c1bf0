/*
 * Supplies the base configuration class with this app's fixed settings: the production
 * environment, Turkey as country name, the app name, identifiers, proxy and Sentinel credentials,
 * and a language list with English as default. Each getter returns a constant or a field set when
 * the object is built, and the context is only passed on to the superclass.
 */
package com.telvotia.citroen.user;

import android.content.Context;

import ch.boye.httpclientandroidlib.auth.NTCredentials;
import ch.boye.httpclientandroidlib.auth.UsernamePasswordCredentials;

import com.axa.assistance.core.client.AXAConfig;
import com.axa.assistance.core.client.AXAEnvironment;
import com.axa.assistance.core.utils.Language;

public class SmartConfig extends AXAConfig {

	private final String APP_NAME = "CitroenTR Assistance";

	private final String APP_SENTINEL_FLEET_IDENTIFIER = "YOUR_FLEET_IDENTIFIER";

	/**
	 * getDefaultLanguage returns this same ENGLISH instance, which is also the first entry of
	 * mLanguages.
	 */
	private static Language ENGLISH = new Language("en", 2);
	private static Language FRENCH = new Language("fr", 3);
	private static Language TURKISH = new Language("tr", 11);

	/**
	 * getLanguages returns this static array itself, so a caller writing into it changes it for
	 * every SmartConfig.
	 */
	private static Language[] mLanguages = new Language[]{SmartConfig.ENGLISH, SmartConfig.FRENCH, SmartConfig.TURKISH};

	/**
	 * Public, static and not final, so any code can reassign it; getAppPushProjectId returns
	 * whatever value it holds at call time.
	 */
	public static String PROJECT_ID = "YOUR_PROJECT_ID";

	/**
	 * Both credential objects are built once per instance and the same object is returned on every
	 * call.
	 */
	private final NTCredentials mProxyMobileCredentials = new NTCredentials("YOUR_USERNAME", "YOUR_PASSWORD", "localhost", "innovacion");
	private final UsernamePasswordCredentials mSentinelCredentials = new UsernamePasswordCredentials("YOUR_USERNAME", "YOUR_PASSWORD");

	public SmartConfig(Context context) {
		super(context);
	}

	@Override
	public String getAppCountryName() {
		return "TURKEY";
	}

	private final String APP_COUNTRY_UI = "YOUR_APP_COUNTRY_UI";

	@Override
	public String getAppCountryUi() {
		return APP_COUNTRY_UI;
	}

	@Override
	public AXAEnvironment.ENVIRONMENT getAppEnviroment() {
		return AXAEnvironment.ENVIRONMENT.PRODUCTION;
	}

	@Override
	public String getAppName() {
		return APP_NAME;
	}

	@Override
	public String getAppPushProjectId() {
		return PROJECT_ID;
	}

	@Override
	public String getAppSentinelFleetIdentifier() {
		return APP_SENTINEL_FLEET_IDENTIFIER;
	}

	private final String APP_VERSION_UI = "YOUR_APP_VERSION_UI";

	@Override
	public String getAppVersionUi() {	
		return APP_VERSION_UI;
	}

	@Override
	public Language[] getLanguages() {
		return mLanguages;
	}

	@Override
	public Language getDefaultLanguage() {
		return ENGLISH;
	}

	@Override
	public NTCredentials getProxyMobileredentials() {			
		return this.mProxyMobileCredentials;
	}

	@Override
	public UsernamePasswordCredentials getSentinelCredentials() {
		return this.mSentinelCredentials;
	}
}
