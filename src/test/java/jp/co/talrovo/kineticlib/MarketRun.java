/*
 * Test helpers that run KineticActivity against the test market services and wait on work it does
 * off the main thread. start goes through launch and open and answers the download dialog. await
 * drives the main looper while background threads answer, and the other waits build on it. Native
 * calls are read from ShadowKineticNativeInterface, which open clears.
 */
package jp.co.talrovo.kineticlib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.co.talrovo.stubs.AutoLoginTokenProvider;
import jp.co.talrovo.stubs.DataService;
import jp.co.talrovo.stubs.MarketServer;
import jp.co.talrovo.stubs.MarketService;
import jp.co.talrovo.stubs.ShadowKineticNativeInterface;
import jp.co.talrovo.stubs.UpdateService;
import jp.co.talrovo.vamarketlib.downloader.VAMarketDownloadService3;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Test helper of the market jobs: the market stand-in, KineticActivity, waiting on background work. */
public class MarketRun {

	/**
	 * Fresh market data, the market app's token provider if asked for, and the started activity,
	 * through its startup phases: the game runs.
	 */
	public static ActivityController<KineticActivity> start(boolean marketApp) {
		// Answers the download dialog and waits until game is set, since engine() reads the
		// interface through it.
		ActivityController<KineticActivity> controller = launch(marketApp);
		awaitDialog("必要なデータをダウンロードします。");
		press(DialogInterface.BUTTON_POSITIVE);
		await(() -> controller.get().game != null);
		return controller;
	}

	/**
	 * The market stand-ins with their own data (version 1 of the app, an empty data set), and
	 * KineticActivity created, started and resumed: its startup phases go on from there.
	 */
	public static ActivityController<KineticActivity> launch(boolean marketApp) {
		// Restarting the services gives every start fresh market, update and data state.
		MarketService.start();
		UpdateService.start();
		DataService.start();
		return open(marketApp);
	}

	/** KineticActivity created, started and resumed, with the stand-ins as they are. */
	public static ActivityController<KineticActivity> open(boolean marketApp) {
		// The clear comes before the activity exists, so the record starts at JniOnInit.
		ShadowKineticNativeInterface.clear();
		// The download service is bound before the activity is built so that its binding finds it.
		bindService(VAMarketDownloadService3.class);
		if (marketApp) {
			Robolectric.setupContentProvider(AutoLoginTokenProvider.class, AutoLoginTokenProvider.AUTHORITY);
		}
		return Robolectric.buildActivity(KineticActivity.class).setup();
	}

	/** The engine's calls into Java. */
	public static KineticJavaInterface engine(KineticActivity activity) {
		return activity.game.delegate.nativeInterface.m_java_interface;
	}

	/**
	 * Runs the main looper, its clock going on as on a device, until done holds (background
	 * requests answer meanwhile).
	 */
	public static void await(BooleanSupplier done) {
		// Ten seconds of real time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Moves the main looper clock 10 ms so delayed posts run, then checks at once: a
			// condition already true returns after one step.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// Real sleep gives background threads, such as HTTP answers, time to post results;
				// idling the looper alone would not wait for them.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				fail("interrupted");
			}
		}
	}

	/** Waits for the engine to receive the native name; returns its first argument, if any. */
	public static Object awaitNative(String name) {
		await(() -> !ShadowKineticNativeInterface.callsNamed(name).isEmpty());
		// First call of that name, not the latest; null when it had no arguments.
		Object[] args = ShadowKineticNativeInterface.callsNamed(name).get(0).args;
		return args.length > 0 ? args[0] : null;
	}

	/** Waits for an alert dialog on screen whose message holds text. */
	public static AlertDialog awaitDialog(String text) {
		await(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing()
					&& String.valueOf(shadowOf(dialog).getMessage()).contains(text);
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Android would create the bound service; Robolectric is told which one answers the binding. */
	public static <T extends Service> T bindService(Class<T> type) {
		Application application = RuntimeEnvironment.getApplication();
		// Creates the service, then registers its onBind binder for the component, so the app's
		// bindService for that class receives it.
		T service = Robolectric.buildService(type).create().get();
		shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, type),
				service.onBind(null));
		return service;
	}

	/** Presses button (DialogInterface.BUTTON_...) of the dialog on screen. */
	public static void press(int button) {
		// Idling after the click runs what the click posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Has the market answer path with status and body until the next start. */
	public static void serve(String path, int status, String body) {
		// The path becomes /api/<path>.php and the body is sent as UTF-8.
		MarketServer.handle("/api/" + path + ".php",
				exchange -> MarketServer.send(exchange, status, body.getBytes(StandardCharsets.UTF_8)));
	}

	/** Types id and password into the login dialog on screen and presses its OK. */
	public static void login(String id, String password) {
		// The dialog view is a table whose rows hold the EditText as child 1: row 0 takes the id
		// and row 1 the password.
		ViewGroup table = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		((EditText) ((ViewGroup) table.getChildAt(0)).getChildAt(1)).setText(id);
		((EditText) ((ViewGroup) table.getChildAt(1)).getChildAt(1)).setText(password);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	/** The logged request lines ("■REQUEST_ID_..."), oldest first; fails if one shows a secret. */
	public static String requestLines(String... secrets) {
		StringBuilder lines = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.startsWith("■")) {
				for (String secret : secrets) {
					assertFalse(item.msg, item.msg.contains(secret));
				}
				// Rejects password=, token= or shared_key= followed by anything but three
				// asterisks: "token=***" passes, "token=abc" fails.
				assertFalse(item.msg, item.msg.matches(".*(password|token|shared_key)=(?!\\*\\*\\*).*"));
				// Keeps only the text before the first semicolon, e.g.
				// "■REQUEST_ID_PURCHASE_ITEM;..." becomes "■REQUEST_ID_PURCHASE_ITEM".
				lines.append(item.msg.split(";")[0]).append('\n');
			}
		}
		return lines.toString();
	}
}
