/*
 * Appends the user id to the screen label, so a null id shows as "user profile null", then reports
 * the dismissal under host.lock after openScreen returns.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.stubs.mobage.Mobage;

/**
 * mobage_func_open_user_profile: opens the profile of the user and, once it is closed,
 * reports that to native code under host.lock.
 */
class MobageOpenUserProfileRunnable implements Runnable {
	final KineticHost host;
	private final String userId;

	MobageOpenUserProfileRunnable(KineticHost host, String userId) {
		this.host = host;
		this.userId = userId;
	}

	@Override
	public void run() {
		new Mobage(host.activity).openScreen("user profile " + userId);
		synchronized (host.lock) {
			host.nativeInterface.JniMobageOnDismissOnOpenUserProfileRequest();
		}
	}
}
