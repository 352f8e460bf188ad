package jp.co.talrovo.kineticlib;

import static jp.co.talrovo.kineticlib.DataDownloadTest.content;
import static jp.co.talrovo.kineticlib.DataDownloadTest.publish;
import static jp.co.talrovo.kineticlib.MarketRun.await;
import static jp.co.talrovo.kineticlib.MarketRun.awaitDialog;
import static jp.co.talrovo.kineticlib.MarketRun.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.nio.file.Files;

import jp.co.talrovo.stubs.DataService;
import jp.co.talrovo.stubs.MarketService;
import jp.co.talrovo.stubs.UpdateService;
import jp.co.talrovo.vamarketlib.downloader.VAMarketDownloadService3;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The startup phases of KineticActivity: update check, startup download, ticket gate. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	@Rule
	public TemporaryFolder server = new TemporaryFolder();

	/**
	 * The message of the confirmation shown before the startup download; every path that reaches
	 * the download passes through it.
	 */
	private static final String CONFIRM = "必要なデータをダウンロードします。";

	@After
	public void end() {
		// This runs after every test, including those that never called hold.
		DataService.release();
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		MarketService.start();
		// Publishing version 2 with a note makes the update check offer an update, and the note
		// appears at the end of the prompt.
		UpdateService.publish(2, "新機能");
		KineticActivity activity = MarketRun.open(false).get();

		AlertDialog prompt = awaitDialog("アプリケーションの新しいバージョンが見つかりました。");
		assertTrue(String.valueOf(shadowOf(prompt).getMessage()).endsWith("新機能"));
		press(DialogInterface.BUTTON_POSITIVE);
		// Accepting the offer downloads the package, and a second dialog reports it done before
		// the installer is started.
		awaitDialog("アプリケーションのアップデートが完了しました。");
		press(DialogInterface.BUTTON_POSITIVE);

		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("package kinetic_game-2.apk", Files.readString(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void ignoredUpdateGoesOnToTheDownload() {
		MarketService.start();
		UpdateService.publish(2, "");
		DataService.start();
		MarketRun.open(false);
		awaitDialog("アプリケーションの新しいバージョンが見つかりました。");
		// Here the update is declined with the negative button, and startup must go on to the
		// download confirmation.
		press(DialogInterface.BUTTON_NEGATIVE);
		awaitDialog(CONFIRM);
	}

	@Test
	public void downloadedDataLeadsToTheGame() throws Exception {
		Files.writeString(new File(server.getRoot(), "a.bin").toPath(), "data");
		// The list names a.bin with a file_size of 4, the length of the text just written.
		Files.writeString(new File(server.getRoot(), "___DL.json").toPath(), "{\"data_set\":[{\"version_code\":1,\"data\":"
				+ "[{\"in_file_name\":\"a.bin\",\"file_name\":\"a.bin\",\"version_code\":\"1\",\"file_size\":4,"
				+ "\"md5\":\"8d777f385d3dfec8815d20f7496026dc\"}]}]}");
		MarketService.start();
		UpdateService.start();
		// DataService serves files from the temporary folder.
		DataService.start(server.getRoot());
		KineticActivity activity = MarketRun.open(false).get();

		awaitDialog(CONFIRM);
		press(DialogInterface.BUTTON_POSITIVE);
		await(() -> activity.game != null);
		// The downloaded file lands under the app's external files directory, with the name given
		// by file_name.
		assertEquals("data", Files.readString(new File(activity.getExternalFilesDir(null), "a.bin").toPath()));
	}

	@Test
	public void cancelledDownloadEndsTheActivity() {
		// No service is started here, yet the confirmation still appears. Declining it leads to a
		// cancel notice, and OK on that finishes the activity before any game is made.
		KineticActivity activity = MarketRun.launch(false).get();
		awaitDialog(CONFIRM);
		press(DialogInterface.BUTTON_NEGATIVE);
		awaitDialog("ダウンロードがキャンセルされました。");
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertNull(activity.game);
	}

	@Test
	public void errorDialogRetriesAndCancels() throws Exception {
		publish(server.getRoot(), "bad", "a.bin");
		// publish writes its list as list.json, while the startup download reads ___DL.json, as
		// downloadedDataLeadsToTheGame shows; so the list is renamed.
		Files.move(new File(server.getRoot(), "list.json").toPath(), new File(server.getRoot(), "___DL.json").toPath());
		KineticActivity activity = MarketRun.launch(false).get();
		DataService.start(server.getRoot());
		awaitDialog(CONFIRM);
		press(DialogInterface.BUTTON_POSITIVE);
		awaitDialog("破損");
		// OK on the damage message retries the download, which shows the same message again; the
		// negative button then cancels.
		press(DialogInterface.BUTTON_POSITIVE);
		awaitDialog("破損");
		press(DialogInterface.BUTTON_NEGATIVE);
		awaitDialog("ダウンロードがキャンセルされました。");
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		// Two list requests show that the retry fetched the data set list again rather than
		// reusing the first one.
		assertEquals(2, DataService.requests.stream().filter(r -> r.startsWith("GetDataSetList")).count());
	}

	@Test
	public void pausedDownloadResumesFromTheBytesOnDisk() throws Exception {
		publish(server.getRoot(), null, "a.bin");
		Files.move(new File(server.getRoot(), "list.json").toPath(), new File(server.getRoot(), "___DL.json").toPath());
		ActivityController<KineticActivity> controller = MarketRun.launch(false);
		DataService.start(server.getRoot());
		// hold stops a.bin partway, so the transfer can be paused in the middle of the file.
		DataService.hold("a.bin");
		// In place of open's service, one the test holds, to see its bytes and its pause.
		VAMarketDownloadService3 service = MarketRun.bindService(VAMarketDownloadService3.class);
		awaitDialog(CONFIRM);
		press(DialogInterface.BUTTON_POSITIVE);
		// Waits until the held transfer has written exactly 4096 bytes.
		await(() -> service.getDownloadedBytes() == 4096);
		controller.pause();
		DataService.release();
		// Waits for the service to report state 8 before the file on disk is measured.
		await(() -> service.getState() == 8);
		File file = new File(controller.get().getExternalFilesDir(null), "a.bin");
		// The partial file is kept on disk across the pause, not deleted.
		assertEquals(4096, file.length());
		controller.resume();
		await(() -> controller.get().game != null);
		// The third request resumes at byte 4096 with an open-ended range instead of starting
		// over.
		assertEquals("GetDataFile.php a.bin bytes=4096-", DataService.requests.get(2));
		// The resumed file equals the full published content, so the two parts joined with no gap
		// or overlap.
		assertArrayEquals(content("a.bin"), Files.readAllBytes(file.toPath()));
	}

	private static ActivityController<KineticActivity> launchWithTicketPending() throws Exception {
		// The flags are written into the app's metadata before launch, so the activity finds a
		// pending ticket when it starts.
		Bundle settings = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
		settings.putBoolean("pendingFlag", true);
		settings.putString("pendingValue", MarketService.ITEM_SET_ID);
		ActivityController<KineticActivity> controller = MarketRun.launch(false);
		awaitDialog(CONFIRM);
		press(DialogInterface.BUTTON_POSITIVE);
		awaitDialog("続きを読むにはチケットが必要です。");
		return controller;
	}

	@Test
	public void boughtTicketLeadsToTheGame() throws Exception {
		KineticActivity activity = launchWithTicketPending().get();
		// Enough points for the item set are granted before the ticket dialog is accepted.
		MarketService.grantPoints(MarketService.ITEM_SET_PRICE);
		press(DialogInterface.BUTTON_POSITIVE);
		// No token is stored yet, so buying asks for the ID and password first.
		awaitDialog("ID とパスワードを入力して下さい。");
		MarketRun.login(MarketService.USER_ID, MarketService.PASSWORD);
		awaitDialog("を購入しますか？");
		press(DialogInterface.BUTTON_POSITIVE);
		awaitDialog("購入手続きが完了しました。");
		press(DialogInterface.BUTTON_POSITIVE);
		await(() -> activity.game != null);
	}

	@Test
	public void noTicketEndsTheActivity() throws Exception {
		KineticActivity activity = launchWithTicketPending().get();
		// Declining the ticket shows a no-ticket notice, and OK on it finishes the activity.
		press(DialogInterface.BUTTON_NEGATIVE);
		awaitDialog("チケットがないため");
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertNull(activity.game);
	}
}
