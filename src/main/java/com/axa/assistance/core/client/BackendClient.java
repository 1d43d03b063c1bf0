package com.axa.assistance.core.client;

import ch.boye.httpclientandroidlib.auth.UsernamePasswordCredentials;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * Posts form parameters to a service of the back end, with basic credentials.
 */
class BackendClient {

	static void post(AXAConfig config, String service, UsernamePasswordCredentials credentials, RequestParams params,
			AsyncHttpResponseHandler handler) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setBasicAuth(credentials.getUserName(), credentials.getPassword());
		client.post(config.getBackendAddress() + service, params, handler);
	}

	/**
	 * Adds each value of the object as a parameter named by its path, e.g. "owner.firstName" or
	 * "drivers.persons[0].firstName"; null values are left out.
	 */
	static void put(RequestParams params, String name, Object object) {
		put(params, name, new Gson().toJsonTree(object));
	}

	private static void put(RequestParams params, String name, JsonElement element) {
		if (element.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				put(params, name.length() == 0 ? entry.getKey() : name + "." + entry.getKey(), entry.getValue());
			}
		} else if (element.isJsonArray()) {
			JsonArray array = element.getAsJsonArray();
			for (int i = 0; i < array.size(); i++) {
				put(params, name + "[" + i + "]", array.get(i));
			}
		} else if (element.isJsonPrimitive()) {
			params.put(name, element.getAsString());
		}
	}
}
