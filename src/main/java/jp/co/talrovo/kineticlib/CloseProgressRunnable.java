/*
 * Holds only the host; running it calls host.runCloseProgress once, with nothing captured from the
 * caller.
 */
package jp.co.talrovo.kineticlib;

/**
 * Posted by closeProgress so that dialogs close on the UI thread.
 */
class CloseProgressRunnable implements Runnable {
	final KineticHost host;

	CloseProgressRunnable(KineticHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.runCloseProgress();
	}
}
