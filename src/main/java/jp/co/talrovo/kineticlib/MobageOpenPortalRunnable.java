/*
 * Opens the portal screen on a new Mobage without the lock, then reports the dismissal under
 * host.lock once openScreen has returned.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.stubs.mobage.Mobage;

/**
 * mobage_func_open_portal: opens the Mobage portal and, once it is closed,
 * reports that to native code under host.lock.
 */
class MobageOpenPortalRunnable implements Runnable {
	final KineticHost host;

	MobageOpenPortalRunnable(KineticHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		new Mobage(host.activity).openScreen("portal");
		synchronized (host.lock) {
			host.nativeInterface.JniMobageOnDismissOnOpenPortalRequest();
		}
	}
}
