package com.axa.assistance.core.client;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Asks for the device's messages that came after the given one.
 */
public class GetMessagesClient {

	public static void post(AXAConfig config, String imei, String lastMessageIdentifier, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("imei", imei);
		params.put("lastIdentifier", lastMessageIdentifier);
		BackendClient.post(config, "messages", config.getProxyMobileredentials(), params, handler);
	}
}
