/*
 * Repeats a poll on the handler's looper. Each message calls pollDownload and, while the
 * controller's pollHandler is set, schedules the next poll 16 ms later.
 */
package jp.co.talrovo.kineticlib;

import android.os.Handler;
import android.os.Message;

/**
 * ダウンローダの状態を定期的にポーリングするハンドラクラス。
 */
public class PollHandler extends Handler {

	final KineticDownloadController controller;

	public PollHandler(KineticDownloadController controller) {
		this.controller = controller;
	}

	/** 指定時間後にポーリングを予約する。 */
	public void schedulePoll(long delay) {
		// Dropping any pending message first keeps at most one poll queued.
		removeMessages(0);
		sendMessageDelayed(obtainMessage(0), delay);
	}

	/** Pollのメッセージを受け取ったら、処理をする。停止されていなければ次もポーリングする。 */
	@Override
	public void handleMessage(Message msg) {
		controller.pollDownload();
		if (controller.pollHandler != null) {
			schedulePoll(16L);
		}
	}
}
