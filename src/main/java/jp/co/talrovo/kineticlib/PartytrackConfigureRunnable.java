/*
 * Holds a postback and a confirmation id and passes them, in that order, to the static
 * Partytrack.configure when run; unlike the other runnables, it keeps no host.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.stubs.partytrack.Partytrack;

/**
 * partytrack_func_set_configure: hands the configuration to Partytrack.
 */
class PartytrackConfigureRunnable implements Runnable {
	private final String postback;
	private final String confirmationId;

	PartytrackConfigureRunnable(String postback, String confirmationId) {
		this.postback = postback;
		this.confirmationId = confirmationId;
	}

	@Override
	public void run() {
		Partytrack.configure(postback, confirmationId);
	}
}
