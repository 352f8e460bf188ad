/*
 * Ignores the MediaPlayer it is given and leaves all end-of-video handling to
 * host.stopVideoAndShowProgress, so that method decides the cleanup.
 */
package jp.co.talrovo.kineticlib;

import android.media.MediaPlayer;

/**
 * When the video ends, removes it and brings the progress view back.
 */
class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
	final KineticHost host;

	MediaCompletionListener(KineticHost host) {
		this.host = host;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		host.stopVideoAndShowProgress();
	}
}
