/*
 * Stores the flag through a new Mobage without holding the lock, then reports success under
 * host.lock; only completion is reported, not the stored value.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.stubs.mobage.Mobage;

/**
 * mobage_func_set_remote_notification_request: stores the Mobage remote-notification setting and
 * reports it to native code under host.lock.
 */
class MobageSetRemoteNotificationRunnable implements Runnable {
	final KineticHost host;
	private final boolean enable;

	MobageSetRemoteNotificationRunnable(KineticHost host, boolean enable) {
		this.host = host;
		this.enable = enable;
	}

	@Override
	public void run() {
		new Mobage(host.activity).setRemoteNotification(enable);
		synchronized (host.lock) {
			host.nativeInterface.JniMobageOnSuccessOnSetRemoteNotificationRequest();
		}
	}
}
