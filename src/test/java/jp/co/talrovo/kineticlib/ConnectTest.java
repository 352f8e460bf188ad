/*
 * Checks the engine's HTTP connections against an HttpServer on a free local port. A gzip response
 * with a cookie must reach the engine as one header, one data and one finish native, with the body
 * decompressed and the cookie in the WebView CookieManager. A refused connection gives only the
 * error native, and stop_connect cancels the task and drops it from pendingRequests so that no
 * finish native follows. engine, host, natives, args and waitFor come from EngineCase.
 */
package jp.co.talrovo.kineticlib;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPOutputStream;

import org.apache.http.client.methods.HttpPost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest extends EngineCase {
	private HttpServer server;
	/**
	 * Blocks the /slow handler until counted down; stopServer counts down too, so a handler still
	 * waiting returns before the server stops.
	 */
	private final CountDownLatch release = new CountDownLatch(1);

	/** The test's own server: /save answers gzip with a cookie, /slow waits for the test. */
	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port; url reads it back from the server address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/save", exchange -> {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
				gzip.write("{\"gold\":120}".getBytes("UTF-8"));
			}
			// The test expects the plain body in JniOnReceiveData, so the client has to decompress
			// a response marked gzip.
			exchange.getResponseHeaders().add("Content-Encoding", "gzip");
			exchange.getResponseHeaders().add("Set-Cookie", "sid=s3cr3t; Path=/");
			exchange.sendResponseHeaders(200, zipped.size());
			try (OutputStream out = exchange.getResponseBody()) {
				zipped.writeTo(out);
			}
		});
		server.createContext("/slow", exchange -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// The length 2 matches the two bytes of "ok".
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("ok".getBytes("UTF-8"));
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		release.countDown();
		server.stop(0);
	}

	@Test
	public void headersDataAndFinishReachEngineAndCookiesReachWebView() throws Exception {
		engine.start_connect(7, new HttpPost(url("/save")));
		// The task is found under the id passed to start_connect, and the test waits for it to end
		// before reading the natives.
		waitFor((HttpDownloadTask) host.pendingRequests.get(7));
		assertEquals(asList("JniOnReceiveHeader", "JniOnReceiveData", "JniOnFinishConnect"), natives());
		assertEquals(200, args("JniOnReceiveHeader")[2]);
		Object[] data = args("JniOnReceiveData");
		// data[1] holds the bytes and data[2] their count as a boxed long, hence the double cast.
		assertEquals("{\"gold\":120}", new String((byte[]) data[1], 0, (int) (long) data[2], "UTF-8"));
		assertTrue(CookieManager.getInstance().getCookie("127.0.0.1").contains("sid=s3cr3t"));
	}

	@Test
	public void refusedConnectionReportsError() throws Exception {
		int closedPort;
		// The socket is closed again at once, leaving a port with no listener, so the connect is
		// refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		engine.start_connect(8, new HttpPost("http://127.0.0.1:" + closedPort + "/save"));
		waitFor((HttpDownloadTask) host.pendingRequests.get(8));
		assertEquals(asList("JniOnConnectError"), natives());
		assertEquals(asList(8, 0, "ホストに接続できませんでした。ネットワークが ON になっているかを確認して下さい。"),
				asList(args("JniOnConnectError")));
	}

	@Test
	public void stopCancelsThePendingConnection() throws Exception {
		engine.start_connect(9, new HttpPost(url("/slow")));
		HttpDownloadTask task = (HttpDownloadTask) host.pendingRequests.get(9);
		engine.stop_connect(9);
		assertTrue(task.isCancelled());
		assertNull(host.pendingRequests.get(9));
		// Releasing the server only after the stop shows that a late response does not bring the
		// finish native back.
		release.countDown();
		waitFor(task);
		assertFalse(natives().contains("JniOnFinishConnect"));
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}
}
