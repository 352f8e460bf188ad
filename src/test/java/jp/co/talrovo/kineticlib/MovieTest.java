/*
 * Checks the movie player the engine opens with play_movie. While a movie plays, a video container
 * takes the progress view's place in the root layout. When the movie ends, whether by completion,
 * stop_movie or a lifted touch, the progress view comes back. check_movie_is_alive gives the
 * engine's view of this: 1 while the movie is up and 0 after. assertMovieGone checks all three
 * signs of the end together.
 */
package jp.co.talrovo.kineticlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MovieTest extends EngineCase {

	@Test
	public void movieCoversScreenPlaysWhenPreparedAndEndsBackToProgressView() {
		engine.play_movie("/sdcard/opening.mp4", 0xff000000, 1);
		assertEquals(1, engine.check_movie_is_alive());
		ShadowVideoView video = shadowOf(host.videoView);
		// The container sits directly in the root layout, and the progress view field is null
		// while the container is there.
		assertSame(host.rootLayout, host.videoContainer.getParent());
		assertNull(host.progressView);
		assertEquals("/sdcard/opening.mp4", video.getVideoPath());
		// Robolectric never prepares or finishes media by itself, so the test fires the prepared
		// listener and then the completion listener by hand.
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		video.getOnCompletionListener().onCompletion(null);
		assertMovieGone();

		// A second movie starts after the first is fully torn down, and this time it ends through
		// stop_movie instead of completion.
		engine.play_movie("/sdcard/ending.mp4", 0xff000000, 1);
		assertEquals(1, engine.check_movie_is_alive());
		engine.stop_movie();
		assertMovieGone();
	}

	/** Android cancels the touch on the video view as it leaves; that second stop finds nothing. */
	@Test
	public void touchBegunInTheFirst3SecondsStopsTheMovieWhenLifted() throws InterruptedException {
		engine.play_movie("/sdcard/opening.mp4", 0xff000000, 1);
		idle();
		long down = SystemClock.uptimeMillis();
		assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 160, 240, 0)));
		assertEquals(1, engine.check_movie_is_alive());
		// The finger lifts after 3.1 seconds, yet the movie still stops: what counts is that the
		// touch began within the first 3 seconds.
		Thread.sleep(3100);
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 3100, MotionEvent.ACTION_UP, 160, 240, 0));
		assertMovieGone();
		// The same touch is also passed on to the engine.
		assertTrue(natives().contains("JniOnTouchEvent"));
	}

	@Test
	public void nothingIsBuiltWhilePaused() {
		// While the activity is paused, play_movie builds no video view. Resuming does not build
		// one later either, so the movie is reported as not alive.
		controller.pause();
		engine.play_movie("/sdcard/opening.mp4", 0xff000000, 1);
		assertNull(host.videoView);
		controller.resume();
		assertEquals(0, engine.check_movie_is_alive());
	}

	private void assertMovieGone() {
		assertEquals(0, engine.check_movie_is_alive());
		assertNull(host.videoContainer);
		assertSame(host.rootLayout, host.progressView.getParent());
	}
}
