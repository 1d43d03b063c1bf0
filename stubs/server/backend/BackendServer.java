/*
 * STAND-IN for the app's back end, which can't be had here: the incident service, the device
 * registration, the message service and the reverse geocoder, in one small HTTP server on loopback
 * (the JDK's com.sun.net.httpserver, no other library). It keeps what it is sent, checks it, and
 * answers from what it keeps.
 *
 * Start:  java stubs/server/backend/BackendServer.java [port]      (port 8089 by default, the
 * port of the app's setting in res/values/settings.xml)
 *
 *   POST /incidents       form: app.*, user.key, user.latitude, user.longitude, incident.* with
 *                         incident.caseXml   -> <out>0</out>, or 1 no app name, 2 no user key,
 *                         3 no valid position, 4 case XML missing or not well-formed
 *   POST /devices         form: the device (deviceUniqueIdentifier, tokenDevice, userInformation.*)
 *                         -> <CreateDeviceResult>0</CreateDeviceResult>, or 1 no device id,
 *                         2 no token, 3 no phone number; a device is kept by its id
 *   POST /messages        form: imei, lastIdentifier -> the device's messages after that one
 *   POST /messages/queue  form: imei, subject, text -> queues a message, answers its identifier
 *   GET  /geocode?latlng=lat,lng&language=xx -> {"locality":..,"country":..} of the nearest place
 *   GET  /kept            what it keeps, one record a line
 * The three services of the app need basic credentials (any user); they answer 401 without.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class BackendServer {

	public static final int DEFAULT_PORT = 8089;

	/** City, country, latitude, longitude. */
	private static final String[][] PLACES = {
			{ "Istanbul", "Turkey", "41.0082", "28.9784" }, { "Ankara", "Turkey", "39.9334", "32.8597" },
			{ "Izmir", "Turkey", "38.4237", "27.1428" }, { "Bursa", "Turkey", "40.1885", "29.0610" },
			{ "Paris", "France", "48.8566", "2.3522" }, { "Lyon", "France", "45.7640", "4.8357" },
			{ "London", "United Kingdom", "51.5074", "-0.1278" } };

	private final HttpServer server;
	private final List<Map<String, String>> incidents = new ArrayList<>();
	private final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
	/** Each queued message: imei, identifier, creation, subject, text. */
	private final List<String[]> messages = new ArrayList<>();

	private BackendServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	public static void main(String[] args) throws IOException {
		BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("Back-end stand-in listening on http://localhost:" + backend.server.getAddress().getPort() + "/");
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized List<Map<String, String>> getIncidents() {
		return new ArrayList<>(incidents);
	}

	public synchronized Map<String, Map<String, String>> getDevices() {
		return new LinkedHashMap<>(devices);
	}

	/** Forgets all it keeps. */
	public synchronized void reset() {
		incidents.clear();
		devices.clear();
		messages.clear();
	}

	/** Queues a message for the device; answers its identifier. */
	public synchronized String queueMessage(String imei, String subject, String text) {
		// Fixed-width identifiers: they order the same as text and as numbers.
		String identifier = String.format("%08d", messages.size() + 1);
		String creation = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		messages.add(new String[] { imei, identifier, creation, subject, text });
		return identifier;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = parseForm("POST".equals(exchange.getRequestMethod()) ? body : exchange.getRequestURI().getRawQuery());
		try {
			switch (path) {
			case "/incidents":
				if (authorized(exchange)) {
					reply(exchange, 200, "<AddIncidentResponse><out>" + addIncident(form) + "</out></AddIncidentResponse>");
				}
				break;
			case "/devices":
				if (authorized(exchange)) {
					reply(exchange, 200, "<CreateDeviceResponse><CreateDeviceResult>" + createDevice(form)
							+ "</CreateDeviceResult></CreateDeviceResponse>");
				}
				break;
			case "/messages":
				if (authorized(exchange)) {
					reply(exchange, 200, getMessages(form.get("imei"), form.getOrDefault("lastIdentifier", "0")));
				}
				break;
			case "/messages/queue":
				reply(exchange, 200, queueMessage(form.get("imei"), form.get("subject"), form.get("text")));
				break;
			case "/geocode":
				reply(exchange, 200, geocode(form.get("latlng")));
				break;
			case "/kept":
				reply(exchange, 200, "incidents " + incidents + "\ndevices " + devices + "\n");
				break;
			default:
				reply(exchange, 404, "no such service");
			}
		} catch (RuntimeException e) {
			reply(exchange, 400, String.valueOf(e.getMessage()));
		}
	}

	private int addIncident(Map<String, String> form) {
		if (isEmpty(form.get("app.name"))) {
			return 1;
		}
		if (isEmpty(form.get("user.key"))) {
			return 2;
		}
		try {
			double latitude = Double.parseDouble(form.get("user.latitude"));
			double longitude = Double.parseDouble(form.get("user.longitude"));
			if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
				return 3;
			}
		} catch (NullPointerException | NumberFormatException e) {
			return 3;
		}
		try {
			DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(form.get("incident.caseXml").getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return 4;
		}
		incidents.add(form);
		return 0;
	}

	private int createDevice(Map<String, String> form) {
		if (isEmpty(form.get("deviceUniqueIdentifier"))) {
			return 1;
		}
		if (isEmpty(form.get("tokenDevice"))) {
			return 2;
		}
		if (isEmpty(form.get("userInformation.phoneNumber"))) {
			return 3;
		}
		devices.put(form.get("deviceUniqueIdentifier"), form);
		return 0;
	}

	/** Compact XML, with no whitespace between the elements. */
	private String getMessages(String imei, String lastIdentifier) {
		StringBuilder sb = new StringBuilder("<GetMessagesResponse xmlns:a=\"urn:messages\"><GetMessagesResult>");
		for (String[] message : messages) {
			if (message[0].equals(imei) && message[1].compareTo(lastIdentifier) > 0) {
				sb.append("<a:Message><a:Creation>").append(escape(message[2])).append("</a:Creation><a:Identifier>")
						.append(message[1]).append("</a:Identifier><a:Subject>").append(escape(message[3]))
						.append("</a:Subject><a:Text>").append(escape(message[4])).append("</a:Text></a:Message>");
			}
		}
		return sb.append("</GetMessagesResult></GetMessagesResponse>").toString();
	}

	private static String geocode(String latlng) {
		String[] position = latlng.split(",");
		double latitude = Double.parseDouble(position[0]);
		double longitude = Double.parseDouble(position[1]);
		String[] nearest = null;
		double best = Double.MAX_VALUE;
		for (String[] place : PLACES) {
			double dLat = latitude - Double.parseDouble(place[2]);
			double dLon = (longitude - Double.parseDouble(place[3])) * Math.cos(Math.toRadians(latitude));
			double distance = dLat * dLat + dLon * dLon;
			if (distance < best) {
				best = distance;
				nearest = place;
			}
		}
		return "{\"locality\":\"" + nearest[0] + "\",\"country\":\"" + nearest[1] + "\"}";
	}

	private static boolean authorized(HttpExchange exchange) throws IOException {
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		if (authorization != null && authorization.startsWith("Basic ")) {
			String credentials = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
			if (credentials.indexOf(':') > 0) {
				return true;
			}
		}
		exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"backend\"");
		reply(exchange, 401, "credentials needed");
		return false;
	}

	private static Map<String, String> parseForm(String encoded) {
		Map<String, String> form = new LinkedHashMap<>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
