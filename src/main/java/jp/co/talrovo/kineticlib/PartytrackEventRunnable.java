/*
 * Holds an event id fixed at construction and passes it unchanged to Partytrack.event when the
 * runnable is executed.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.stubs.partytrack.Partytrack;

/**
 * partytrack_func_send_event: sends the event to Partytrack.
 */
class PartytrackEventRunnable implements Runnable {
	private final int eventId;

	PartytrackEventRunnable(int eventId) {
		this.eventId = eventId;
	}

	@Override
	public void run() {
		Partytrack.event(eventId);
	}
}
