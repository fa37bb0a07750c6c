// Stand-in for the app's own server, which cannot be had here: a small HTTP server on this
// machine that keeps what the app sends in memory and answers from it. Every path ending in
// "interfaces.do" is the older form protocol, dispatched on the "mark" field; other paths are the
// newer REST calls, dispatched on the path. Start it, then point the app at it with the system
// property server.url (see com.peltenor.tool.Config).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

	public static final Gson GSON = new GsonBuilder().serializeNulls().create();

	private final HttpServer http;
	private final Map<String, Handler> marks = new HashMap<String, Handler>();
	private final Map<String, Handler> paths = new HashMap<String, Handler>();
	private final Map<Class<?>, Module> modules = new LinkedHashMap<Class<?>, Module>();

	private StandInServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		for (Module m : Routes.modules()) {
			modules.put(m.getClass(), m);
			m.register(this);
		}
	}

	/** Starts a server on the given port of 127.0.0.1; port 0 takes a free one. */
	public static StandInServer start(int port) throws IOException {
		StandInServer s = new StandInServer(port);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The value to give the app's server.url setting. */
	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
	}

	/** An older-protocol call: posted to …/interfaces.do with this mark. */
	public void mark(String mark, Handler handler) {
		marks.put(mark, handler);
	}

	/** A newer call, by the path after the host, e.g. "/app/login" ("/" first). */
	public void path(String path, Handler handler) {
		paths.put(path, handler);
	}

	@SuppressWarnings("unchecked")
	public <M extends Module> M module(Class<M> type) {
		return (M) modules.get(type);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			Request req = read(ex);
			Handler h;
			if (req.path.endsWith("interfaces.do")) {
				h = marks.get(req.get("mark"));
			} else {
				h = paths.get(req.path);
			}
			if (h == null) {
				send(ex, 404, "text/plain", ("no handler for " + req.path + " mark=" + req.get("mark"))
						.getBytes(StandardCharsets.UTF_8));
				return;
			}
			Object out = h.handle(req);
			if (out instanceof byte[]) {
				send(ex, 200, "application/octet-stream", (byte[]) out);
			} else if (out instanceof String) {
				String type = ((String) out).startsWith("<html>") ? "text/html" : "text/plain";
				send(ex, 200, type + ";charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json;charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static Request read(HttpExchange ex) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		Map<String, String> headers = new HashMap<String, String>();
		for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
			headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
		}
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			decodeForm(query, params);
		}
		byte[] raw = readAll(ex.getRequestBody());
		String type = headers.containsKey("content-type") ? headers.get("content-type") : "";
		String body = null;
		if (type.startsWith("application/x-www-form-urlencoded")) {
			decodeForm(new String(raw, StandardCharsets.UTF_8), params);
		} else if (type.startsWith("multipart/form-data")) {
			Multipart.parse(raw, type, params, files);
		} else if (raw.length > 0) {
			body = new String(raw, StandardCharsets.UTF_8);
		}
		return new Request(ex.getRequestMethod(), ex.getRequestURI().getPath(), params, files, headers, body);
	}

	static void decodeForm(String s, Map<String, String> into) throws IOException {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** Runs the server alone: java server.StandInServer [port]. */
	public static void main(String[] args) throws Exception {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("stand-in server at " + s.url());
	}
}
