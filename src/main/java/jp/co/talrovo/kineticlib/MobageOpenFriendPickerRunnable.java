/*
 * Builds the screen label from title and message joined by " / ", opens it unlocked, then reports
 * the dismissal under host.lock; a null title or message appears as the text null.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.stubs.mobage.Mobage;

/**
 * mobage_func_open_friend_picker: opens the friend picker and, once it is closed,
 * reports that to native code under host.lock.
 */
class MobageOpenFriendPickerRunnable implements Runnable {
	final KineticHost host;
	private final String title;
	private final String message;

	MobageOpenFriendPickerRunnable(KineticHost host, String title, String message) {
		this.host = host;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		new Mobage(host.activity).openScreen("friend picker: " + title + " / " + message);
		synchronized (host.lock) {
			host.nativeInterface.JniMobageOnDismissOnOpenFriendPickerRequest();
		}
	}
}
