package jp.co.talrovo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the market's servers (https://store.example and https://market.example), which
 * belong to another service: one small HTTPS server on 127.0.0.1:443. The names reach it through
 * -Djdk.net.hosts.file=stubs/hosts and its self-signed certificate is trusted through
 * -Djavax.net.ssl.trustStore=stubs/truststore.jks (see pom.xml). Each part of the service
 * registers its paths with handle(); the server starts on first use, once per JVM, kept in the system
 * properties so that every Robolectric sandbox's class loader finds the same one.
 */
public class MarketServer {

	private static final String KEY = "jp.co.talrovo.stubs.MarketServer";

	private static HttpsServer server() {
		synchronized (System.class) {
			HttpsServer running = (HttpsServer) System.getProperties().get(KEY);
			if (running == null) {
				running = create();
				System.getProperties().put(KEY, running);
			}
			return running;
		}
	}

	private static HttpsServer create() {
		try {
			KeyStore keys = KeyStore.getInstance("JKS");
			try (InputStream in = new FileInputStream("stubs/market.jks")) {
				keys.load(in, "changeit".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, "changeit".toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 16);
			s.setHttpsConfigurator(new HttpsConfigurator(ssl));
			s.start();
			return s;
		} catch (Exception e) {
			throw new IllegalStateException("market stand-in did not start", e);
		}
	}

	/** The fields of the form-encoded request body. */
	public static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		// Only pairs with a name and an '=' are kept: for a=1&b&=2 the map holds just a=1, and a
		// repeated name keeps its last value.
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	/** Answers the exchange with status and body. */
	public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Serves path (and everything below it) with handler, replacing any earlier handler. */
	public static void handle(String path, HttpHandler handler) {
		HttpsServer server = server();
		try {
			server.removeContext(path);
		} catch (IllegalArgumentException none) {
			// nothing was registered there yet
		}
		server.createContext(path, handler);
	}
}
