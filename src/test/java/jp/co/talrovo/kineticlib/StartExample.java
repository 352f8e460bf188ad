/*
 * Runs KineticActivity from start to finish and prints what it sees instead of asserting. It polls
 * until the game object exists, announces each change of activity.mode and accepts every dialog
 * along the way. Afterwards it prints the filtered log, the native calls so far and the view tree.
 * It then clears the calls, so the last print shows only the calls made while the activity is
 * paused, stopped and destroyed.
 */
package jp.co.talrovo.kineticlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import jp.co.talrovo.stubs.ShadowKineticNativeInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs KineticActivity as Android would, with the market stand-ins up and the engine
 * stand-in, answers its startup dialogs as a user would, and prints each phase, what the engine
 * received and what the screen holds. Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		final ActivityController<KineticActivity> controller = MarketRun.launch(false);
		final KineticActivity activity = controller.get();
		// These are names for activity.mode values, indexed by the mode itself; a mode without a
		// name prints as empty.
		final String[] phases = { "", "update check", "startup download", "", "", "ticket", "", "", "", "", "game" };
		// A one-element array, so the lambda below can update the last mode it printed.
		final int[] shown = { activity.mode };
		System.out.println("phase: " + phases[activity.mode]);
		// Each poll prints a phase only when the mode differs from the last one printed, so a mode
		// held across many polls prints once.
		MarketRun.await(() -> {
			if (activity.mode != shown[0]) {
				shown[0] = activity.mode;
				System.out.println("phase: " + phases[activity.mode]);
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Any dialog that is showing is answered with its positive button, and its message is
			// printed first.
			if (dialog != null && dialog.isShowing()) {
				System.out.println("dialog: " + shadowOf(dialog).getMessage() + " -> OK");
				MarketRun.press(DialogInterface.BUTTON_POSITIVE);
			}
			// Polling stops once the activity has created its game object.
			return activity.game != null;
		});
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// From the log, only Google Play messages and the market auto-updater's tag are
			// printed.
			if (item.msg.startsWith("Google Play") || item.tag.equals("[VAMarketAutoUpdater]")) {
				System.out.println("log: " + item.tag + " " + item.msg);
			}
		}
		System.out.println("engine: " + ShadowKineticNativeInterface.calls);
		printViews(activity.getWindow().getDecorView(), "");
		ShadowKineticNativeInterface.clear();
		controller.pause().stop().destroy();
		System.out.println("engine: " + ShadowKineticNativeInterface.calls);
	}

	/**
	 * Prints the view tree depth first, indenting two spaces per level.
	 */
	private static void printViews(View view, String indent) {
		System.out.println("screen: " + indent + view.getClass().getSimpleName());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printViews(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
