/*
 * Carries one on/off flag, fixed at construction, to Partytrack.debugMode when run, so the call
 * happens on whatever thread executes the runnable.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.stubs.partytrack.Partytrack;

/**
 * partytrack_func_set_debug_mode: turns the Partytrack debug mode on or off.
 */
class PartytrackDebugModeRunnable implements Runnable {
	private final boolean on;

	PartytrackDebugModeRunnable(boolean on) {
		this.on = on;
	}

	@Override
	public void run() {
		Partytrack.debugMode(on);
	}
}
