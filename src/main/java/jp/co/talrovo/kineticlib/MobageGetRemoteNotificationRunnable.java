/*
 * Reads the remote-notification flag from a new Mobage on each run, holding host.lock, and
 * converts it to an int for native code; there is no error callback here.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.stubs.mobage.Mobage;

/**
 * mobage_func_get_remote_notification_request: reports the Mobage remote-notification setting to
 * native code under host.lock, 1 when enabled, else 0.
 */
class MobageGetRemoteNotificationRunnable implements Runnable {
	final KineticHost host;

	MobageGetRemoteNotificationRunnable(KineticHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		synchronized (host.lock) {
			host.nativeInterface.JniMobageOnSuccessOnGetRemoteNotificationRequest(
					new Mobage(host.activity).getRemoteNotification() ? 1 : 0);
		}
	}
}
