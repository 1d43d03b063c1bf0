package com.axa.assistance.core.client;

import com.axa.assistance.core.commons.Device;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Registers a device, with its user, for the back end's pushes and messages.
 */
public class CreateDeviceClient {

	public static void post(AXAConfig config, Device device, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		BackendClient.put(params, "", device);
		BackendClient.post(config, "devices", config.getProxyMobileredentials(), params, handler);
	}
}
