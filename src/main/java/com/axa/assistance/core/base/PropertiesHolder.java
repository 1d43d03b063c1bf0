package com.axa.assistance.core.base;

import com.axa.assistance.core.client.AXAConfig;

/**
 * Holds the configuration of the running app for every screen, service and client.
 */
public class PropertiesHolder {

	private static final PropertiesHolder INSTANCE = new PropertiesHolder();

	private AXAConfig configuration;

	private PropertiesHolder() {
	}

	public static PropertiesHolder getInstance() {
		return INSTANCE;
	}

	public AXAConfig getConfiguration() {
		return configuration;
	}

	public void setConfiguration(AXAConfig configuration) {
		this.configuration = configuration;
	}
}
