/*
 * Checks that activity lifecycle events, the back key and the options menu reach the engine as
 * natives. It also checks the two engine calls that end the game.
 */
package jp.co.talrovo.kineticlib;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest extends EngineCase {

	@Test
	public void lifeReachesEngineAndActiveOnlyWhileResumed() {
		assertTrue(host.active);
		controller.pause();
		assertFalse(host.active);
		controller.resume();
		assertTrue(host.active);
		activity.onLowMemory();
		controller.pause().stop().destroy();
		// Resume from setup came before EngineCase's clear, so the record starts at the first
		// pause, with low memory reported between resume and the final pause.
		assertEquals(asList("JniOnPause", "JniOnResume", "JniOnLowMemory", "JniOnPause", "JniOnStop", "JniOnDestroy"),
				natives());
	}

	@Test
	public void backClosesOverlayFirstThenReachesEngine() {
		engine.open_web_view("https://www.vendor.example/", "Close");
		idle();
		// The first back closes the web view overlay without telling the engine; only the second
		// back reaches it.
		pressBack();
		assertNull(host.overlay);
		assertEquals(0, engine.check_web_view());
		assertFalse(natives().contains("JniOnBackPressed"));
		pressBack();
		assertEquals(asList("JniOnBackPressed"), natives());
	}

	@Test
	public void optionsMenuNotifiesEngineAndStaysClosed() {
		assertFalse(activity.onCreateOptionsMenu(new PopupMenu(activity, host.rootLayout).getMenu()));
		assertEquals(asList("JniOnCreateOptionsMenu"), natives());
	}

	@Test
	public void finishGameEndsActivityAndExitForceThrowsOnUiThread() throws InterruptedException {
		// finish_game finishes the activity at once. exit_force called from another thread only
		// posts its work, so the NullPointerException shows up when idle runs the main looper.
		engine.finish_game();
		assertTrue(activity.isFinishing());
		Thread glThread = new Thread(engine::exit_force);
		glThread.start();
		glThread.join();
		assertThrows(NullPointerException.class, EngineCase::idle);
	}

	/**
	 * One press is a down followed by an up, as from a real key.
	 */
	private void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
