package com.telvotia.citroen.intentService;

import com.axa.assistance.core.base.PropertiesHolder;
import com.axa.assistance.core.utils.DebugLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Asks the reverse geocoder of the settings which city and country a position lies in.
 */
public class LocationSearch {

	/**
	 * The "locality" and "country" of the position, named in the language; empty when the
	 * geocoder can't be asked.
	 */
	public static HashMap<String, String> getAddres(double latitude, double longitude, String language) {
		HashMap<String, String> address = new HashMap<String, String>();
		try {
			URL url = new URL(PropertiesHolder.getInstance().getConfiguration().getGeocoderAddress() + "?latlng=" + latitude
					+ "," + longitude + "&language=" + URLEncoder.encode(language, "UTF-8"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				JSONObject json = new JSONObject(body.toString("UTF-8"));
				address.put("locality", json.getString("locality"));
				address.put("country", json.getString("country"));
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			DebugLog.log("No address for " + latitude + "," + longitude + ": " + e);
		}
		return address;
	}
}
