// A stand-in for two outside servers that can't be had here: the sign-in web service
// (AuthService.BASE_URL: /User/Exists, /User/Register, /User/Login, /User/ResetPasswordEmail,
// /User/UpdatePassword) and the content host (FileDownloadService.BASE_URL: /<File>.json).
// A plain HTTP server on 127.0.0.1 and a free port; accounts are kept in memory and each answer
// is computed from the request; content files are served from the folder it is given. The app
// reaches it through the system property webservice.host set to getBaseUrl() (see Webservice).
package de.quararo.gonalf.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

	private final File contentDir;
	// username (e-mail address) -> password
	private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	private final Gson gson = new Gson();
	private HttpServer server;

	public StandInServer(File contentDir) {
		this.contentDir = contentDir;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} finally {
				exchange.close();
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** http://127.0.0.1:PORT, the value for the system property webservice.host. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Registers an account, as /User/Register does. */
	public void addAccount(String username, String password) {
		accounts.put(username, password);
	}

	/** The password the account holds, or null for an unknown account. */
	public String getPassword(String username) {
		return accounts.get(username);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.contains("/User/")) {
			send(exchange, 200, gson.toJson(answer(name, exchange)).getBytes("UTF-8"));
		} else if (name.endsWith(".json") && new File(contentDir, name).isFile()) {
			send(exchange, 200, Files.readAllBytes(new File(contentDir, name).toPath()));
		} else {
			send(exchange, 404, new byte[0]);
		}
	}

	private JsonObject answer(String call, HttpExchange exchange) throws IOException {
		if (call.equals("Exists")) {
			String username = query(exchange).get("username");
			if (username == null) {
				return failure(true, "No username given");
			}
			JsonObject result = success();
			result.addProperty("exists", accounts.containsKey(username));
			return result;
		}
		JsonObject body;
		try {
			body = gson.fromJson(readBody(exchange), JsonObject.class);
		} catch (RuntimeException e) {
			body = null;
		}
		if (body == null || !body.has("username")) {
			return failure(true, "The request has no username");
		}
		String username = body.get("username").getAsString();
		String storedPassword = accounts.get(username);
		if (call.equals("Register")) {
			String password = text(body, "password");
			if (storedPassword != null) {
				return failure(false, "An account with this e-mail address already exists");
			}
			if (password.length() == 0) {
				return failure(false, "The password is empty");
			}
			accounts.put(username, password);
			return success();
		}
		if (storedPassword == null) {
			return failure(false, "No account with this e-mail address");
		}
		if (call.equals("Login")) {
			if (!storedPassword.equals(text(body, "password"))) {
				return failure(false, "The password is wrong");
			}
			JsonObject result = success();
			result.addProperty("emailAddress", username);
			return result;
		}
		if (call.equals("ResetPasswordEmail")) {
			return success();
		}
		if (call.equals("UpdatePassword")) {
			if (!storedPassword.equals(text(body, "oldPassword"))) {
				return failure(false, "The old password is wrong");
			}
			if (text(body, "newPassword").length() == 0) {
				return failure(false, "The new password is empty");
			}
			accounts.put(username, text(body, "newPassword"));
			return success();
		}
		return failure(true, "Unknown call " + call);
	}

	private static JsonObject success() {
		JsonObject result = new JsonObject();
		result.addProperty("error", false);
		result.addProperty("success", true);
		return result;
	}

	// error=true marks a request the service cannot read; a refused one has error=false
	private static JsonObject failure(boolean error, String reason) {
		JsonObject result = new JsonObject();
		result.addProperty("error", error);
		result.addProperty("success", false);
		result.addProperty("reason", reason);
		return result;
	}

	private static String text(JsonObject body, String key) {
		return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> result = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					result.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return result;
	}

	private static String readBody(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toString("UTF-8");
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}
