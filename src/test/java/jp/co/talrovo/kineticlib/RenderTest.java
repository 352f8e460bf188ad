/*
 * Calls GameRenderer the way the GL thread would and checks which of its callbacks reach the
 * engine. It also checks that a touch on the progress view is passed on unchanged.
 */
package jp.co.talrovo.kineticlib;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenderTest extends EngineCase {

	/** The GL thread is the device's part: the test calls the renderer as it would. */
	@Test
	public void framesReachEngineOnlyWhileActiveSpacedByInterval() {
		GameRenderer renderer = new GameRenderer(host);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 640, 480);
		// With a 150 ms sleep set between frames, the two frames below must take at least 150 ms
		// end to end.
		engine.set_render_sleep_time_mills(150);
		long start = System.nanoTime();
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);
		assertTrue((System.nanoTime() - start) / 1000000 >= 150);
		engine.init_render_sleep_time_mills();
		// The reset value lands in the static KineticHost.renderSleepTimeMillis, which every
		// renderer shares.
		assertEquals(13, KineticHost.renderSleepTimeMillis);
		// After pause, the same three renderer calls produce nothing. The native list ends with a
		// single JniOnPause and has no second set of surface or frame calls.
		controller.pause();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 640, 480);
		renderer.onDrawFrame(null);
		assertEquals(asList("JniOnSurfaceCreated", "JniOnSurfaceChanged", "JniOnDrawFrame", "JniOnDrawFrame", "JniOnPause"),
				natives());
		// The surface size arrives as width then height.
		assertEquals(asList(640, 480), asList(args("JniOnSurfaceChanged")));
	}

	@Test
	public void touchOnGameViewReachesEngine() {
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0);
		assertTrue(host.progressView.dispatchTouchEvent(touch));
		assertEquals(asList("JniOnTouchEvent"), natives());
		// The engine receives the very same MotionEvent object, not a copy.
		assertSame(touch, args("JniOnTouchEvent")[0]);
	}
}
