/*
 * Begins playback through host.videoView rather than the prepared MediaPlayer, and sets
 * videoPlaying only when playback was actually started.
 */
package jp.co.talrovo.kineticlib;

import android.media.MediaPlayer;

/**
 * Starts the host's video once it is prepared.
 */
class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
	final KineticHost host;

	MediaPreparedListener(KineticHost host) {
		this.host = host;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The view may already be gone if the video was stopped before it was prepared.
		if (host.videoView != null) {
			host.videoView.start();
			host.videoPlaying = true;
		}
	}
}
