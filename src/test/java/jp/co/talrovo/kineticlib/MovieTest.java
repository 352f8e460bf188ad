package jp.co.talrovo.kineticlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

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
		assertSame(host.rootLayout, host.videoContainer.getParent());
		assertNull(host.progressView);
		assertEquals("/sdcard/opening.mp4", video.getVideoPath());
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		video.getOnCompletionListener().onCompletion(null);
		assertMovieGone();

		engine.play_movie("/sdcard/ending.mp4", 0xff000000, 1);
		assertEquals(1, engine.check_movie_is_alive());
		engine.stop_movie();
		assertMovieGone();
	}

	@Test
	public void nothingIsBuiltWhilePaused() {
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
