package jp.co.talrovo.vamarketlib.downloader;

import static jp.co.talrovo.kineticlib.DataDownloadTest.content;
import static jp.co.talrovo.kineticlib.DataDownloadTest.login;
import static jp.co.talrovo.kineticlib.DataDownloadTest.publish;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.talrovo.kineticlib.MarketRun;
import jp.co.talrovo.stubs.DataService;
import jp.co.talrovo.stubs.MarketService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** DownloadDialogHandler as KineticDownloadController drives it, over VAMarketDownloadService3. */
@RunWith(RobolectricTestRunner.class)
public class StartupDownloadTest {
	@Rule
	public TemporaryFolder server = new TemporaryFolder();
	private Owner activity;
	private VAMarketDownloadService3 service;
	private final DownloadDialogHandler handler = new DownloadDialogHandler();

	/** The activity that owns the dialogs and hears the end, as KineticActivity does. */
	public static class Owner extends Activity implements DownloadStatusListener {
		DownloadDialogHandler handler;
		final List<String> ends = new ArrayList<String>();

		@Override
		protected Dialog onCreateDialog(int id, Bundle args) {
			return handler.createDialog(this, id, args);
		}

		@Override
		protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
			handler.prepareDialog(id, dialog, args);
		}

		public void onDownloadFinished() {
			ends.add("finished");
		}

		public void onDownloadFailed(String errorMessage) {
			ends.add("failed");
		}

		public void onDownloadCancelled() {
			ends.add("cancelled");
		}
	}

	@Before
	public void start() throws InterruptedException {
		MarketService.start();
		DataService.start(server.getRoot());
		activity = Robolectric.buildActivity(Owner.class).setup().get();
		activity.handler = handler;
		login();
		service = Robolectric.buildService(VAMarketDownloadService3.class).create().get();
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(activity, VAMarketDownloadService3.class), service.onBind(null));
	}

	@After
	public void end() {
		DataService.release();
	}

	private void setup(boolean needConfirm) throws Exception {
		handler.setup(activity, "ja_JP", "Kinetic", "https://market.example/api/", "kinetic_game", "kinetic_app",
				"KineticApp", 1, "list.json", "data", true, 7000, 1, 0, activity, needConfirm);
	}

	/** Polls as KineticDownloadController does until the listener hears the end. */
	private void pollUntilEnd() throws InterruptedException {
		MarketRun.await(() -> {
			handler.poll(activity);
			return !activity.ends.isEmpty();
		});
	}

	private File file(String name) {
		return new File(activity.getExternalFilesDir(null), "data/" + name);
	}

	@Test
	public void confirmedDownloadShowsProgressAndFinishes() throws Exception {
		publish(server.getRoot(), null, "a.bin", "b.bin");
		DataService.hold("a.bin", "b.bin");
		setup(true);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MarketRun.await(() -> {
			handler.poll(activity);
			Dialog latest = ShadowDialog.getLatestDialog();
			return latest instanceof ProgressDialog && ((ProgressDialog) latest).getProgress() == 4;
		});
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(16, progress.getMax());
		DataService.release();
		pollUntilEnd();
		assertEquals(Arrays.asList("finished"), activity.ends);
		assertFalse(progress.isShowing());
		assertArrayEquals(content("b.bin"), Files.readAllBytes(file("b.bin").toPath()));
	}

	@Test
	public void errorDialogRetriesAndCancels() throws Exception {
		publish(server.getRoot(), "bad", "a.bin");
		setup(false);
		MarketRun.await(() -> {
			handler.poll(activity);
			return service.getState() == 5 && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		});
		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(error).getMessage().toString().contains("破損"));
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MarketRun.await(() -> {
			handler.poll(activity);
			return ShadowDialog.getLatestDialog() != error && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		});
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("cancelled"), activity.ends);
		assertEquals(2, DataService.requests.stream().filter(r -> r.startsWith("GetDataSetList")).count());
	}

	@Test
	public void pausedDownloadResumesFromTheBytesOnDisk() throws Exception {
		publish(server.getRoot(), null, "a.bin");
		DataService.hold("a.bin");
		setup(false);
		MarketRun.await(() -> service.getDownloadedBytes() == 4096);
		handler.stop();
		DataService.release();
		MarketRun.await(() -> service.getState() == 8);
		assertEquals(4096, file("a.bin").length());
		handler.start();
		pollUntilEnd();
		assertEquals(Arrays.asList("finished"), activity.ends);
		assertEquals("GetDataFile.php a.bin bytes=4096-", DataService.requests.get(2));
		assertArrayEquals(content("a.bin"), Files.readAllBytes(file("a.bin").toPath()));
	}
}
