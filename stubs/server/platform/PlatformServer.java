/*
 * Stand-in for the lending platform's server, which can't be had: a plain JDK HttpServer on
 * 127.0.0.1 that answers each OPT with the reply its data file holds, for the start and the tests.
 */
package platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GET or POST /app/services answers the data's entry under the request's OPT ({"error":-3} when
 * it holds none); POST /app/uploadPhoto answers the entry "uploadPhoto". Every request's
 * parameters are kept in order, and a reply can be replaced while the server runs.
 */
public class PlatformServer {
	private final HttpServer server;
	private final Map<String, String> replies = new ConcurrentHashMap<>();
	private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());

	/** Serves the data file on the port, or on a free one for 0. */
	public PlatformServer(File data, int port) throws IOException {
		JSONObject json = JSON.parseObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
		for (String opt : json.keySet()) {
			replies.put(opt, json.getString(opt));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/app/services", exchange -> {
			Map<String, String> params = formParams(exchange);
			String opt = params.get("OPT");
			answer(exchange, replies.getOrDefault(String.valueOf(opt),
					"{\"error\":-3,\"msg\":\"未知的操作：" + opt + "\"}"));
		});
		server.createContext("/app/uploadPhoto", exchange -> {
			multipartParams(exchange);
			answer(exchange, replies.get("uploadPhoto"));
		});
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Every request's parameters, oldest first. */
	public List<Map<String, String>> getRequests() {
		synchronized (requests) {
			return new ArrayList<>(requests);
		}
	}

	/** Replaces the reply for one OPT. */
	public void reply(String opt, String json) {
		replies.put(opt, json);
	}

	public void stop() {
		server.stop(0);
	}

	private Map<String, String> formParams(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String query : new String[] { exchange.getRequestURI().getRawQuery(), body }) {
			if (query == null || query.isEmpty()) {
				continue;
			}
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
		requests.add(params);
		return params;
	}

	/** Keeps each part's text, or its file name for a file. */
	private void multipartParams(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> params = new LinkedHashMap<>();
		for (String part : body.split(boundary)) {
			int headEnd = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (headEnd < 0 || name < 0 || name > headEnd) {
				continue;
			}
			String head = part.substring(0, headEnd);
			int file = head.indexOf("filename=\"");
			params.put(head.substring(name + 6, head.indexOf('"', name + 6)), file >= 0
					? head.substring(file + 10, head.indexOf('"', file + 10))
					: part.substring(headEnd + 4, part.length() - 2));
		}
		requests.add(params);
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
