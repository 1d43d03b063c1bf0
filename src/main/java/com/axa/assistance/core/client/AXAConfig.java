/*
 * Abstract configuration that each app gives the core library. Subclasses supply the country,
 * environment, name, languages and credentials, while the back-end and geocoder addresses come
 * from string resources read through the stored context.
 */
package com.axa.assistance.core.client;

import android.content.Context;

import ch.boye.httpclientandroidlib.auth.NTCredentials;
import ch.boye.httpclientandroidlib.auth.UsernamePasswordCredentials;

import com.axa.assistance.core.R;
import com.axa.assistance.core.utils.Language;

/**
 * The settings an app gives the core library. The addresses of the back end and of the reverse
 * geocoder are resource settings (res/values/settings.xml).
 */
public abstract class AXAConfig {

	/**
	 * Used only to read the two address resources; each getter reads the resource again on every
	 * call.
	 */
	protected final Context mContext;

	public AXAConfig(Context context) {
		this.mContext = context;
	}

	public abstract String getAppCountryName();

	public abstract String getAppCountryUi();

	public abstract AXAEnvironment.ENVIRONMENT getAppEnviroment();

	public abstract String getAppName();

	public abstract String getAppPushProjectId();

	public abstract String getAppSentinelFleetIdentifier();

	public abstract String getAppVersionUi();

	public abstract Language[] getLanguages();

	public abstract Language getDefaultLanguage();

	public abstract NTCredentials getProxyMobileredentials();

	public abstract UsernamePasswordCredentials getSentinelCredentials();

	/**
	 * BackendClient appends the service name directly to this, so an address ending in /api/ gives
	 * /api/incidents for the incident client.
	 */
	public String getBackendAddress() {
		return mContext.getString(R.string.backend_address);
	}

	public String getGeocoderAddress() {
		return mContext.getString(R.string.geocoder_address);
	}
}
