/*
 * Sends an incident report to the back end's incidents service, flattening the app, user and
 * incident objects into form parameters under the prefixes app, user and incident.
 */
package com.axa.assistance.core.client;

import com.axa.assistance.core.sentinel.AppInfo;
import com.axa.assistance.core.sentinel.KyrosInfo;
import com.axa.assistance.core.sentinel.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Reports an incident: the app, the user with the fix, and the case.
 */
public class AddIncidentClient {

	public static void post(AXAConfig config, AppInfo appInfo, UserInfo userInfo, KyrosInfo kyrosInfo,
			AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		BackendClient.put(params, "app", appInfo);
		BackendClient.put(params, "user", userInfo);
		BackendClient.put(params, "incident", kyrosInfo);
		// Signs in with the Sentinel credentials, while the device and message clients use the
		// proxy credentials; the handler receives the response asynchronously.
		BackendClient.post(config, "incidents", config.getSentinelCredentials(), params, handler);
	}
}
