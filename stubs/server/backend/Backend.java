/*
 * Stand-in for the app's backend server, which is not available here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) run in-process by the start and the tests on 127.0.0.1. It answers the paths of
 * URLConstants that the app calls with the JSON keys and codes that the app reads, working on data kept in
 * memory: what the app's own requests create, and what the backend's other clients would have entered
 * (data.json beside this file). Uploaded files are kept and served back under the paths it returns; the files under
 * files/ beside this file, which data.json names, are served under /files/.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend {

	/** The property URLConstants reads its address from. */
	public static final String URL_PROPERTY = "jgimaiqu.url";

	public interface Api {
		JsonObject answer(Request request);
	}

	/** One call: its form fields and uploaded files (field name to the path the file is kept under). */
	public static class Request {
		public final Map<String, String> form = new HashMap<>();
		public final Map<String, String> files = new HashMap<>();
		/** Every uploaded file in order, a field name may come more than once: {field name, kept path, name sent, size}. */
		public final List<String[]> uploads = new ArrayList<>();

		public String get(String name) {
			String value = form.get(name);
			return value == null ? "" : value;
		}
	}

	private static Backend running;

	private final Map<String, Api> routes = new HashMap<>();
	private final Map<String, byte[]> stored = new HashMap<>();
	private final Map<String, byte[]> served = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private HttpServer server;
	private String url;
	private int lastId = 1000;

	/** The tables, by name, each a JSON array of records named as the app's entity fields. */
	public JsonObject db;
	/** How long an SMS code stays valid, and how many a phone may be sent a day. */
	public long smsLifeMillis;
	public int smsDailyLimit;

	/** Starts the server once for this JVM and points the app at it. */
	public static synchronized Backend start() throws IOException {
		if (running == null) {
			Backend backend = new Backend();
			backend.reset();
			AccountApi account = new AccountApi(backend);
			new HomeApi(backend);
			new TeacherApi(backend, account);
			new CourseApi(backend);
			new CourseWareApi(backend);
			new StudentApi(backend);
			new GradeApi(backend);
			new WalletApi(backend);
			backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			backend.server.createContext("/app/", backend::handle);
			backend.server.start();
			backend.url = "http://127.0.0.1:" + backend.server.getAddress().getPort() + "/app";
			running = backend;
		}
		System.setProperty(URL_PROPERTY, running.url);
		return running;
	}

	/** Forgets all that the app's requests made, reloads data.json and the SMS settings. */
	public synchronized void reset() {
		smsLifeMillis = 5 * 60 * 1000;
		smsDailyLimit = 5;
		try (InputStream in = Backend.class.getResourceAsStream("data.json")) {
			db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		stored.clear();
	}

	public String url() {
		return url;
	}

	void on(String path, Api api) {
		routes.put(path, api);
	}

	/** The call served at a path, for a later one to wrap. */
	Api route(String path) {
		return routes.get(path);
	}

	// ---- data ----

	public synchronized JsonArray table(String name) {
		if (!db.has(name)) {
			db.add(name, new JsonArray());
		}
		return db.getAsJsonArray(name);
	}

	/** The first record of the table whose fields equal the given name/value pairs, or null. */
	public synchronized JsonObject find(String table, String... pairs) {
		for (JsonElement e : table(table)) {
			if (matches(e.getAsJsonObject(), pairs)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	public synchronized JsonArray findAll(String table, String... pairs) {
		JsonArray all = new JsonArray();
		for (JsonElement e : table(table)) {
			if (matches(e.getAsJsonObject(), pairs)) {
				all.add(e);
			}
		}
		return all;
	}

	private static boolean matches(JsonObject record, String... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			JsonElement value = record.get(pairs[i]);
			if (value == null || value.isJsonNull() || !value.getAsString().equals(pairs[i + 1])) {
				return false;
			}
		}
		return true;
	}

	public synchronized String newId() {
		return String.valueOf(++lastId);
	}

	public static JsonObject code(int code) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", code);
		return reply;
	}

	// ---- SMS codes: made at random and written to the log in place of a text message ----

	/** Sends a code to the phone: 1 sent, 2 past the daily limit. */
	public synchronized int sendSms(String mobile) {
		JsonObject sms = find("sms", "mobile", mobile);
		long now = System.currentTimeMillis();
		if (sms == null) {
			sms = new JsonObject();
			sms.addProperty("mobile", mobile);
			table("sms").add(sms);
		}
		long day = now / 86400000L;
		int sentToday = sms.has("day") && sms.get("day").getAsLong() == day ? sms.get("count").getAsInt() : 0;
		if (sentToday >= smsDailyLimit) {
			return 2;
		}
		String code = String.format("%06d", random.nextInt(1000000));
		sms.addProperty("code", code);
		sms.addProperty("sent", now);
		sms.addProperty("day", day);
		sms.addProperty("count", sentToday + 1);
		System.out.println("[backend] SMS to " + mobile + ": " + code);
		return 1;
	}

	/** Whether a code sent to the phone is still valid. */
	public synchronized boolean smsValid(String mobile) {
		JsonObject sms = find("sms", "mobile", mobile);
		return sms != null && sms.has("code") && System.currentTimeMillis() - sms.get("sent").getAsLong() < smsLifeMillis;
	}

	/** Checks a code: 0 right (it is used up), 2 none was sent to the phone, 3 wrong, 4 expired. */
	public synchronized int checkSms(String mobile, String code) {
		JsonObject sms = find("sms", "mobile", mobile);
		if (sms == null || !sms.has("code")) {
			return 2;
		}
		if (!sms.get("code").getAsString().equals(code)) {
			return 3;
		}
		if (!smsValid(mobile)) {
			return 4;
		}
		sms.remove("code");
		return 0;
	}

	/** The last code sent to a phone, as its owner reads it from the text message. */
	public synchronized String lastSms(String mobile) {
		JsonObject sms = find("sms", "mobile", mobile);
		return sms == null || !sms.has("code") ? null : sms.get("code").getAsString();
	}

	// ---- HTTP ----

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/app".length());
		byte[] body;
		String type = "application/json;charset=utf-8";
		int status = 200;
		try {
			byte[] file;
			synchronized (this) {
				file = stored.containsKey(path) ? stored.get(path) : served.get(path);
			}
			if (file == null && path.startsWith("/files/")) {
				file = resource(path.substring(1));
			}
			Api api = routes.get(path);
			if (file != null) {
				body = file;
				type = "application/octet-stream";
			} else if (api == null) {
				status = 404;
				body = new byte[0];
			} else {
				Request request = parse(exchange);
				JsonObject reply;
				synchronized (this) {
					reply = api.answer(request);
				}
				body = reply.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 200;
			body = code(0).toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Serves a file of the back office's (kept across reset) under the path its records name. */
	public synchronized void serve(String path, byte[] data) {
		served.put(path, data);
	}

	/** Keeps an uploaded file and returns the path it is served under. */
	public synchronized String store(String name, byte[] data) {
		String suffix = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
		String path = "/upload/" + newId() + suffix;
		stored.put(path, data);
		return path;
	}

	private Request parse(HttpExchange exchange) throws IOException {
		Request request = new Request();
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			parseUrlEncoded(query, request);
		}
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
		} else {
			parseUrlEncoded(new String(body, StandardCharsets.UTF_8), request);
		}
		return request;
	}

	private static void parseUrlEncoded(String text, Request request) throws IOException {
		for (String pair : text.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				request.form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private void parseMultipart(byte[] body, String boundary, Request request) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			String name = attribute(head, "name");
			String fileName = attribute(head, "filename");
			if (fileName == null) {
				request.form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			} else {
				byte[] data = value.getBytes(StandardCharsets.ISO_8859_1);
				request.files.put(name, store(fileName, data));
				request.uploads.add(new String[] {name, request.files.get(name), fileName, String.valueOf(data.length)});
			}
		}
	}

	private static String attribute(String head, String name) {
		int at = head.indexOf("; " + name + "=\"");
		if (at < 0) {
			return null;
		}
		int start = at + name.length() + 4;
		return head.substring(start, head.indexOf('"', start));
	}

	private static byte[] resource(String name) throws IOException {
		try (InputStream in = Backend.class.getResourceAsStream(name)) {
			return in == null ? null : readAll(in);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
