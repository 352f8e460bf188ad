/*
 * Looper-based ticker for DownloadController: each message runs one poll and queues the next about
 * 16 ms later, until running turns false.
 */
package jp.co.talrovo.vamarketlib.downloader;

import android.os.Handler;
import android.os.Message;

public class DownloadPollHandler extends Handler {

	public DownloadPollHandler() {
		super();
	}

	final void scheduleNext(long delayMillis) {
		// Dropping pending messages first keeps at most one tick queued.
		removeMessages(0);
		sendMessageDelayed(obtainMessage(0), delayMillis);
	}

	@Override
	public void handleMessage(Message message) {
		if (DownloadController.running) {
			DownloadController.pollOnce();
			if (DownloadController.pollHandler != null) {
				// 約 16 ミリ秒ごとに状態を確認する。
				scheduleNext(1000 / 60);
			}
		}
	}
}
