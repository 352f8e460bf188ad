/*
 * Answers from files in a local folder, reads only file_name, token and shared_key from the form,
 * and sends the data-set list exactly as stored; hold() can stall any answer partway through.
 */
package jp.co.talrovo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Stand-in for the market's data-set service, part of the market servers' stand-in
 * (MarketServer): answers the data-download client (ApiClient) from the files of a folder the
 * test fills (its own data, stubs/data, holds an empty data-set list). Both paths take a
 * form-encoded POST with a file_name inside the folder and the user's token and shared key: none
 * (not logged in) or a pair that MarketService issued: /api/GetDataSetList.php sends the data-set list as
 * stored, /api/GetDataFile.php sends the data file, from the byte a "Range: bytes=N-" header asks
 * for (206). Anything else is refused with {"status":"ng","error":{"message":...}}. Each request
 * is noted in requests ("path file_name range"); hold(names) stops the answers for those names
 * after half their body until release(), so a test can see a download running.
 */
public class DataService {

	public static final List<String> requests = new CopyOnWriteArrayList<String>();
	private static volatile CountDownLatch held = null;
	private static volatile List<String> heldNames = null;

	/** Serves the stand-in's own data. */
	public static void start() {
		start(new File("stubs/data"));
	}

	/** Serves the data of folder, with no request noted and nothing held. */
	public static void start(File folder) {
		requests.clear();
		held = null;
		MarketServer.handle("/api/GetDataSetList.php", new Data(folder));
		MarketServer.handle("/api/GetDataFile.php", new Data(folder));
	}

	public static void hold(String... names) {
		heldNames = Arrays.asList(names);
		held = new CountDownLatch(1);
	}

	public static void release() {
		CountDownLatch latch = held;
		held = null;
		if (latch != null) {
			latch.countDown();
		}
	}

	static class Data implements HttpHandler {
		private final File folder;

		Data(File folder) {
			this.folder = folder;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			Map<String, String> form = MarketServer.form(exchange);
			String path = exchange.getRequestURI().getPath();
			String range = exchange.getRequestHeaders().getFirst("Range");
			String name = form.get("file_name");
			requests.add(path.substring(path.lastIndexOf('/') + 1) + " " + name + (range != null ? " " + range : ""));
			File file = new File(folder, String.valueOf(name)).getCanonicalFile();
			boolean loggedIn = !String.valueOf(form.get("token")).isEmpty();
			if (loggedIn && !MarketService.isValidToken(form.get("token"), form.get("shared_key"))) {
				refuse(exchange, 403, "ログインの有効期限が切れました。再度ログインして下さい。");
			} else if (!file.getPath().startsWith(folder.getCanonicalPath() + File.separator) || !file.isFile()) {
				refuse(exchange, 404, "ファイルが見つかりません。(" + name + ")");
			} else {
				byte[] data = Files.readAllBytes(file.toPath());
				// For bytes=100- on a 1000-byte file, from is 100 and the 206 answer carries the
				// last 900 bytes.
				int from = range != null ? Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1")) : 0;
				if (from >= data.length) {
					refuse(exchange, 416, "範囲が正しくありません。");
					return;
				}
				exchange.sendResponseHeaders(range != null ? 206 : 200, data.length - from);
				OutputStream out = exchange.getResponseBody();
				int half = from + (data.length - from) / 2;
				out.write(data, from, half - from);
				out.flush();
				CountDownLatch latch = held;
				if (latch != null && heldNames.contains(name)) {
					try {
						latch.await(20, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				out.write(data, half, data.length - half);
				out.close();
			}
		}

		private static void refuse(HttpExchange exchange, int status, String message) throws IOException {
			byte[] answer;
			try {
				answer = MarketService.error(message).toString().getBytes(StandardCharsets.UTF_8);
			} catch (org.json.JSONException e) {
				throw new IOException(e);
			}
			MarketServer.send(exchange, status, answer);
		}
	}
}
