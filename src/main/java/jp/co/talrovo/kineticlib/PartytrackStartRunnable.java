/*
 * Holds the app id and key given at construction and hands both, unchanged, to Partytrack.start
 * when the runnable executes.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.stubs.partytrack.Partytrack;

/**
 * partytrack_func_start: starts Partytrack with the app id and key.
 */
class PartytrackStartRunnable implements Runnable {
	private final int appId;
	private final String key;

	PartytrackStartRunnable(int appId, String key) {
		this.appId = appId;
		this.key = key;
	}

	@Override
	public void run() {
		Partytrack.start(appId, key);
	}
}
