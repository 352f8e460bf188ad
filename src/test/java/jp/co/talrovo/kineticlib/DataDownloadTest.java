/*
 * Runs the engine's market_func download calls end to end. Each test starts DataService on a
 * temporary folder, logs in through auto-login so that token and key are in VAMarketPref, and
 * binds VAMarketDownloadService4. It then checks the native calls recorded by
 * ShadowKineticNativeInterface, the files under the data folder and the requests DataService saw.
 * publish writes the served files and the list naming them, and download waits for a given count
 * of download ends.
 */
package jp.co.talrovo.kineticlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.SharedPreferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import jp.co.talrovo.stubs.AutoLoginTokenProvider;
import jp.co.talrovo.stubs.DataService;
import jp.co.talrovo.stubs.ShadowKineticNativeInterface;
import jp.co.talrovo.vamarketlib.downloader.VAMarketDownloadService4;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** market_func_download and its companions as the engine calls them, against the data-set stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataDownloadTest extends EngineCase {
	@Rule
	public TemporaryFolder server = new TemporaryFolder();
	private File data;
	private SharedPreferences prefs;

	/** Logged in through the market app's auto-login (market_func_login): token and key are saved. */
	@Before
	public void loginAndBindService() {
		DataService.start(server.getRoot());
		Robolectric.setupContentProvider(AutoLoginTokenProvider.class, AutoLoginTokenProvider.AUTHORITY);
		engine.market_func_login(0);
		MarketRun.awaitNative("JniMarketFuncOnSuccessOnLogin");
		// Cleared after login so only the download natives are counted.
		ShadowKineticNativeInterface.clear();
		// The preferences the download task reads token and key from, so a test can replace the
		// token.
		prefs = activity.getSharedPreferences("VAMarketPref", 0);
		MarketRun.bindService(VAMarketDownloadService4.class);
		// The folder the tests' market_func_download calls save into, under the external files
		// dir.
		data = new File(activity.getExternalFilesDir(null), "data");
	}

	@After
	public void end() {
		// Releases held requests, so a test that stops midway leaves no transfer blocked.
		DataService.release();
	}

	/** Serves 8 KB files of the given names and the list "list.json" naming them; an md5 of "bad" lies. */
	public static void publish(File folder, String md5, String... names) throws Exception {
		JSONArray files = new JSONArray();
		for (String name : names) {
			byte[] bytes = content(name);
			Files.write(new File(folder, name).toPath(), bytes);
			// Zero-padded to 32 lowercase hex digits, the form a computed MD5 usually takes.
			String hash = String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
			// in_file_name and file_name are the same, so the server name and the local name
			// match.
			files.put(new JSONObject().put("in_file_name", name).put("file_name", name).put("version_code", "1")
					.put("file_size", bytes.length).put("md5", md5 != null ? md5 : hash));
		}
		JSONObject set = new JSONObject().put("version_code", 1).put("data", files);
		Files.writeString(new File(folder, "list.json").toPath(), new JSONObject().put("data_set", new JSONArray().put(set)).toString());
	}

	public static byte[] content(String name) {
		// Every file is exactly 8192 bytes (8 KB): the name repeated 8192 times is cut to its
		// first 8192 characters, all of them single UTF-8 bytes.
		return name.repeat(8192).substring(0, 8192).getBytes(StandardCharsets.UTF_8);
	}

	private static List<ShadowKineticNativeInterface.Call> calls(String name) {
		return ShadowKineticNativeInterface.callsNamed(name);
	}

	private void download(int ends) throws InterruptedException {
		engine.market_func_download("list.json", "ja", "pkg", "data", 0, 0);
		// Counts every OnDownload native so far, so the argument is cumulative: the second
		// download in a test waits for 2.
		MarketRun.await(() -> ShadowKineticNativeInterface.names().stream().filter(n -> n.contains("OnDownload")).count() == ends);
	}

	private void meta(String name, String version, String md5, boolean completed) throws Exception {
		// Uses the same keys as DataSetDownloadTask.writeMeta, so a test can make the file look
		// outdated, changed or incomplete.
		Files.writeString(new File(data, name + ".valib_meta").toPath(), new JSONObject().put("version_code", version)
				.put("original_size", 8192).put("md5", md5).put("completed", completed).toString());
	}

	@Test
	public void downloadPutsTheListedFilesOnDiskWithProgress() throws Exception {
		publish(server.getRoot(), null, "a.bin", "b.bin");
		DataService.hold("a.bin", "b.bin");
		engine.market_func_download("list.json", "ja", "pkg", "data", 0, 0);
		// 4 KB have arrived while the files are held; the max is 2 × 8192 / 1024 = 16.
		MarketRun.await(() -> engine.market_func_download_get_kbytes() == 4);
		assertEquals(16, engine.market_func_download_get_max_kbytes());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		DataService.release();
		MarketRun.await(() -> !calls("JniMarketFuncOnSuccessOnDownload").isEmpty());
		assertFalse(dialog.isShowing());
		for (String name : new String[] { "a.bin", "b.bin" }) {
			assertArrayEquals(content(name), Files.readAllBytes(new File(data, name).toPath()));
			assertTrue(new JSONObject(Files.readString(new File(data, name + ".valib_meta").toPath())).getBoolean("completed"));
		}
		// nothing changed: not needed, only the list is asked for
		DataService.requests.clear();
		// Both files are complete on disk, so nothing is queued; the engine still reports success,
		// and only the list is requested.
		download(2);
		assertEquals(2, calls("JniMarketFuncOnSuccessOnDownload").size());
		assertEquals(Arrays.asList("GetDataSetList.php list.json"), DataService.requests);
	}

	@Test
	public void failuresReachTheErrorNative() throws Exception {
		publish(server.getRoot(), "bad", "a.bin");
		// An md5 of bad fails verification: the error names the file as corrupted and the data
		// file is deleted.
		download(1);
		assertTrue(((String) calls("JniMarketFuncOnErrorOnDownload").get(0).args[0]).contains("破損"));
		assertFalse(new File(data, "a.bin").exists());
		// A file_name of ../x leads out of the sub folder and is rejected before any download.
		Files.writeString(new File(server.getRoot(), "list.json").toPath(), "{\"data_set\":[{\"version_code\":1,\"data\":[{\"in_file_name\":\"a.bin\","
				+ "\"file_name\":\"../x\",\"version_code\":\"1\",\"file_size\":1,\"md5\":\"\"}]}]}");
		download(2);
		assertEquals("java.io.IOException: Invalid file name: ../x", calls("JniMarketFuncOnErrorOnDownload").get(1).args[0]);
		// An unknown token makes the list request fail with the expired-login MarketException,
		// reported through its toString.
		prefs.edit().putString("token", "unknown").commit();
		download(3);
		assertEquals("jp.co.talrovo.vamarketlib.MarketException: ログインの有効期限が切れました。再度ログインして下さい。",
				calls("JniMarketFuncOnErrorOnDownload").get(2).args[0]);
	}

	@Test
	public void cancelDownloadWhileRunningReachesTheCancelNative() throws Exception {
		publish(server.getRoot(), null, "a.bin");
		DataService.hold("a.bin");
		engine.market_func_download("list.json", "ja", "pkg", "data", 0, 0);
		// Cancels while the transfer is held partway through the file; after release, only the
		// cancel native follows.
		MarketRun.await(() -> engine.market_func_download_get_kbytes() == 4);
		engine.market_func_cancel_download();
		DataService.release();
		MarketRun.await(() -> !calls("JniMarketFuncOnCancelOnDownload").isEmpty());
		assertEquals(0, calls("JniMarketFuncOnSuccessOnDownload").size());
	}

	@Test
	public void closeProgressClosesTheStatusDialog() throws Exception {
		publish(server.getRoot(), null, "a.bin");
		// Holding the list keeps the task at its first step, so the progress dialog shows the
		// checking message.
		DataService.hold("list.json");
		engine.market_func_download("list.json", "ja", "pkg", "data", 1, 0);
		MarketRun.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
		ProgressDialog status = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("最新データを確認中…", shadowOf(status).getMessage());
		// Closing the dialog does not stop the download, which still succeeds after release.
		engine.market_func_close_progress();
		assertFalse(status.isShowing());
		DataService.release();
		MarketRun.await(() -> !calls("JniMarketFuncOnSuccessOnDownload").isEmpty());
	}

	@Test
	public void checkDownloadCompletedLooksAtTheFilesOnDisk() throws Exception {
		publish(server.getRoot(), null, "a.bin", "b.bin");
		download(1);
		engine.market_func_check_download_completed("list.json", "ja", "pkg", "data", 0);
		MarketRun.await(() -> calls("JniMarketFuncOnSuccessOnCheckDownloadCompleted").size() == 1);
		new File(data, "b.bin").delete();
		engine.market_func_check_download_completed("list.json", "ja", "pkg", "data", 0);
		MarketRun.await(() -> calls("JniMarketFuncOnSuccessOnCheckDownloadCompleted").size() == 2);
		// The result is 1 while both files are complete and 0 after b.bin is deleted; a list that
		// is not JSON gives the error native.
		assertEquals("[JniMarketFuncOnSuccessOnCheckDownloadCompleted[1], JniMarketFuncOnSuccessOnCheckDownloadCompleted[0]]",
				calls("JniMarketFuncOnSuccessOnCheckDownloadCompleted").toString());
		Files.writeString(new File(server.getRoot(), "list.json").toPath(), "not a list");
		engine.market_func_check_download_completed("list.json", "ja", "pkg", "data", 0);
		MarketRun.await(() -> calls("JniMarketFuncOnErrorOnCheckDownloadCompleted").size() == 1);
	}

	@Test
	public void downloadMultiLogsEachParameter() {
		ShadowLog.clear();
		engine.market_func_download_multi(new String[] { "one", "two" }, "cookie", 0);
		// Each parameter is logged under the VAMarketLib tag, in order.
		assertEquals(Arrays.asList("param = one", "param = two"),
				ShadowLog.getLogsForTag("VAMarketLib").stream().map(log -> log.msg).toList());
	}

	@Test
	public void changedOrIncompleteFilesAreQueuedAgain() throws Exception {
		publish(server.getRoot(), null, "a.bin");
		download(1);
		String md5 = new JSONObject(Files.readString(new File(data, "a.bin.valib_meta").toPath())).getString("md5");
		meta("a.bin", "0", md5, true);
		download(2);
		meta("a.bin", "1", "other", true);
		download(3);
		Files.write(new File(data, "a.bin").toPath(), Arrays.copyOf(content("a.bin"), 1000));
		meta("a.bin", "1", md5, false);
		download(4);
		assertEquals(Arrays.asList("GetDataSetList.php list.json", "GetDataFile.php a.bin"), DataService.requests.subList(0, 2));
		assertEquals(DataService.requests.subList(0, 2), DataService.requests.subList(2, 4));
		assertEquals(DataService.requests.subList(0, 2), DataService.requests.subList(4, 6));
		assertEquals("GetDataFile.php a.bin bytes=1000-", DataService.requests.get(7));
		assertArrayEquals(content("a.bin"), Files.readAllBytes(new File(data, "a.bin").toPath()));
		assertEquals(4, calls("JniMarketFuncOnSuccessOnDownload").size());
	}
}
