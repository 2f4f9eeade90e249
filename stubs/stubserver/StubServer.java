/*
 * Stand-in for the servers the code calls (ad server, video host, pay order server and the SDK's own
 * login/order/config server). It is not any of those servers: it answers each endpoint the code calls
 * from the request it gets and the state it keeps, on 127.0.0.1 (HTTP on 80, HTTPS on 443). The host
 * names the code uses are pointed at this machine by stubs/hosts (-Djdk.net.hosts.file).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Runs one HTTP and one HTTPS listener that share a single handler: each request's query and
 * form-body parameters are merged into one map, with body values replacing query values of the
 * same name, then offered to the ad, pay, SDK and file endpoint groups in that order until one
 * claims it. Unclaimed requests get 404, and any exception becomes a 500 carrying the exception's
 * text.
 */
public class StubServer {
	private static HttpServer http;
	private static HttpsServer https;

	/** Starts both listeners with every endpoint; a second call while running does nothing. */
	public static synchronized void start() throws Exception {
		if (http != null) {
			return;
		}
		// Listens where the hosts file points the code's hosts (127.0.0.1 in stubs/hosts).
		InetAddress address = InetAddress.getByName("uc.adsdk.example");
		http = HttpServer.create(new InetSocketAddress(address, 80), 50);
		https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		for (HttpServer server : new HttpServer[] {http, https}) {
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					dispatch(exchange);
				}
			});
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			https.stop(0);
			http = null;
			https = null;
		}
	}

	private static SSLContext sslContext() throws Exception {
		KeyStore keys = KeyStore.getInstance("JKS");
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stub-keys.jks"));
		try {
			keys.load(in, password);
		} finally {
			in.close();
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
	}

	private static void dispatch(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> params = params(exchange);
			String host = exchange.getRequestHeaders().getFirst("Host");
			String path = exchange.getRequestURI().getPath();
			if (!AdEndpoints.handle(exchange, host, path, params)
					&& !PayEndpoints.handle(exchange, host, path, params)
					&& !SdkEndpoints.handle(exchange, host, path, params)
					&& !FileEndpoints.handle(exchange, host, path, params)) {
				answer(exchange, 404, "text/plain", "no such endpoint".getBytes("UTF-8"));
			}
		} catch (Exception e) {
			answer(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	/** The query's parameters and, for a form POST, the body's. */
	static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		parse(body.toString("UTF-8"), params);
		return params;
	}

	private static void parse(String text, Map<String, String> into) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	static void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static void json(HttpExchange exchange, String json) throws IOException {
		answer(exchange, 200, "application/json; charset=utf-8", json.getBytes("UTF-8"));
	}
}
