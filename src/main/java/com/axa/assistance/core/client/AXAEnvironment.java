/*
 * Names the three back-end environments a configuration's getAppEnviroment can return.
 */
package com.axa.assistance.core.client;

public class AXAEnvironment {

	public enum ENVIRONMENT {
		DEVELOPMENT, INTEGRATION, PRODUCTION
	}
}
