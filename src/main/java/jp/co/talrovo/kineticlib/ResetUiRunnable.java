package jp.co.talrovo.kineticlib;

import jp.co.talrovo.stubs.mobage.Mobage;

/**
 * mobage_func_open_portal: opens the Mobage portal and, once it is closed,
 * reports that to native code under host.lock.
 */
class ResetUiRunnable implements Runnable {
	final KineticHost host;

	ResetUiRunnable(KineticHost host) {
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
