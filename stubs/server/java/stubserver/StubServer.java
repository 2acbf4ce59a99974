/*
 * Stand-in (replacement) for the app's backend: a small HTTP server on 127.0.0.1 that answers the
 * app's index.php requests (mod/act forms, JSON posts) from in-memory state seeded from
 * stubs/server/data.json, and serves the placeholder images in stubs/server/img/.
 * This file is the plumbing; Handlers.java holds one handler per mod/act.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static volatile boolean log = Boolean.getBoolean("stubserver.log");

	private final HttpServer http;
	private final ExecutorService pool;
	private final Handlers handlers;
	private final Path imgDir;

	/** One request: its parameters (query, form or top-level JSON fields), JSON body, own base URL. */
	static final class Req {
		final Map<String, String> params;
		final JsonObject json;
		final String base;

		Req(Map<String, String> params, JsonObject json, String base) {
			this.params = params;
			this.json = json;
			this.base = base;
		}

		/** The parameter's value, "" when absent. */
		String p(String key) {
			String v = params.get(key);
			return v == null ? "" : v.trim();
		}

		/** The parameter as an int, def when absent or not a number. */
		int num(String key, int def) {
			try {
				return Integer.parseInt(p(key));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	private StubServer(HttpServer http, Handlers handlers, Path imgDir) {
		this.http = http;
		this.handlers = handlers;
		this.imgDir = imgDir;
		this.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
	}

	/** Loads the seed (system property stubserver.data) and serves on 127.0.0.1:port (0 = any free port). */
	public static StubServer start(int port) throws IOException {
		Path data = Paths.get(System.getProperty("stubserver.data", "stubs/server/data.json")).toAbsolutePath();
		JsonObject seed;
		try (Reader in = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(in).getAsJsonObject();
		}
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		StubServer server = new StubServer(http, new Handlers(seed), data.getParent().resolve("img"));
		http.createContext("/", server::serve);
		http.setExecutor(server.pool);
		http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		log = true;
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("stub server on http://127.0.0.1:" + server.port() + "/index.php");
		Thread.currentThread().join();
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				Path file = imgDir.resolve(path.substring(5)).normalize();
				if (file.startsWith(imgDir) && Files.isRegularFile(file)) {
					send(ex, 200, "image/png", Files.readAllBytes(file));
				} else {
					send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
				}
			} else if (path.endsWith("index.php") || path.equals("/")) {
				api(ex);
			} else {
				String page = handlers.page(path, query(ex.getRequestURI().getRawQuery(), new LinkedHashMap<>()));
				send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
						(page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void api(HttpExchange ex) throws IOException {
		Map<String, String> params = query(ex.getRequestURI().getRawQuery(), new LinkedHashMap<>());
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		JsonObject json = null;
		if ((type != null && type.contains("json")) || body.trim().startsWith("{")) {
			JsonElement parsed = JsonParser.parseString(body);
			json = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
			if (!parsed.isJsonObject()) {
				json.add("body", parsed);
			}
			for (Map.Entry<String, JsonElement> e : json.entrySet()) {
				if (e.getValue().isJsonPrimitive()) {
					params.putIfAbsent(e.getKey(), e.getValue().getAsString());
				}
			}
		} else {
			query(body, params);
		}
		String host = ex.getRequestHeaders().getFirst("Host");
		Req req = new Req(params, json, "http://" + (host == null ? "127.0.0.1:" + port() : host));
		JsonObject reply = handlers.handle(req);
		if (log) {
			System.out.println(req.p("mod") + "/" + req.p("act") + " " + params + " -> " + reply.get("code"));
		}
		send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	/** Decodes a urlencoded query or form (UTF-8) into params; later keys win. */
	private static Map<String, String> query(String raw, Map<String, String> params) {
		if (raw == null || raw.isEmpty()) {
			return params;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
