/*
 * Fetches the current user from a new Mobage on each run while holding host.lock, then reports
 * either the user's fields or a MobageError's code and message.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.stubs.mobage.Mobage;

/**
 * mobage_func_get_current_user: reports the signed-in Mobage user's fields to native code under
 * host.lock, or the error when nobody is signed in.
 */
class MobageGetCurrentUserRunnable implements Runnable {
	final KineticHost host;

	MobageGetCurrentUserRunnable(KineticHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		synchronized (host.lock) {
			try {
				Mobage.User u = new Mobage(host.activity).getCurrentUser();
				// The fifteen fields are passed by position, so the native signature's order must
				// match this list exactly.
				host.nativeInterface.JniMobageOnSuccessOnGetCurrentUser(u.userId, u.displayName, u.thumbnailUrl,
						u.profileUrl, u.gender, u.age, u.country, u.region, u.userState, u.name, u.locale, u.osGmtTime,
						u.level, u.rank, u.balance);
			} catch (Mobage.MobageError e) {
				host.nativeInterface.JniMobageOnErrorOnGetCurrentUser(e.code, e.getMessage());
			}
		}
	}
}
