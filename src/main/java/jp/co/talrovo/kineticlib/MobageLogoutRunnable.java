/*
 * Logs out without holding the lock and takes host.lock only for the native report, so success is
 * reported whenever logout returns normally.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.stubs.mobage.Mobage;

/**
 * mobage_func_logout: signs the Mobage user out and reports it to native code under host.lock.
 */
class MobageLogoutRunnable implements Runnable {
	final KineticHost host;

	MobageLogoutRunnable(KineticHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		new Mobage(host.activity).logout();
		synchronized (host.lock) {
			host.nativeInterface.JniMobageOnSuccessOnLogout();
		}
	}
}
