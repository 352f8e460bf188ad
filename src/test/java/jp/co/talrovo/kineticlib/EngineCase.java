/*
 * Shared fixture for the engine tests: every test starts with the game running and an empty record
 * of native calls. The static helpers run posted UI work and read that record.
 */
package jp.co.talrovo.kineticlib;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.List;

import jp.co.talrovo.stubs.ShadowKineticNativeInterface;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts KineticActivity and gives the tests the engine's side: the KineticJavaInterface the
 * engine calls and the natives it received since the start.
 */
abstract class EngineCase {
	ActivityController<KineticActivity> controller;
	KineticActivity activity;
	KineticHost host;
	KineticJavaInterface engine;

	@Before
	public void startGame() {
		controller = MarketRun.start(false);
		activity = controller.get();
		host = activity.game.delegate;
		engine = host.nativeInterface.m_java_interface;
		// The clear comes after startup, so natives() holds only the calls a test makes itself.
		ShadowKineticNativeInterface.clear();
	}

	/** Runs what the calls posted to the UI thread. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until task has run on its thread and reported on the UI thread. */
	static void waitFor(AsyncTask<?, ?, ?> task) {
		// Polls through MarketRun.await, so it fails after ten seconds if the task never finishes.
		MarketRun.await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
	}

	static List<String> natives() {
		return ShadowKineticNativeInterface.names();
	}

	/**
	 * Arguments of the first recorded call with that name; it throws if none was recorded.
	 */
	static Object[] args(String name) {
		return ShadowKineticNativeInterface.callsNamed(name).get(0).args;
	}
}
