/*
 * Every app key gets the same version and note, and the package served under /update/ is only the
 * text "package " plus the requested name, not an installable file.
 */
package jp.co.talrovo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Stand-in for the market's update service, part of the market servers' stand-in (MarketServer):
 * answers the version query (MarketUtils.versionUrl) with the newest version it holds of an app
 * key, and serves that version's package under /update/. It holds version 1 of every app until
 * publish() puts a newer one there.
 */
public class UpdateService {

	/** Serves the update service, holding version 1 of every app. */
	public static void start() {
		publish(1, "");
	}

	/** Makes version the newest one of every app key, with its release note. */
	public static void publish(int version, String note) {
		final int served = version;
		final String servedNote = note;
		MarketServer.handle("/api/GetVersion.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String appKey = MarketServer.form(exchange).get("app_key");
				JSONObject answer = new JSONObject();
				try {
					answer.put("status", "ok");
					answer.put("version_code", served);
					answer.put("note", servedNote);
					answer.put("apk_url", "https://market.example/update/" + appKey + "-" + served + ".apk");
				} catch (Exception e) {
					throw new IOException(e);
				}
				MarketServer.send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		});
		MarketServer.handle("/update/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath().substring("/update/".length());
				MarketServer.send(exchange, 200, ("package " + name).getBytes(StandardCharsets.UTF_8));
			}
		});
	}
}
