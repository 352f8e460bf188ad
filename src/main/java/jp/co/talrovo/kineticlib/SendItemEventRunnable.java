package jp.co.talrovo.kineticlib;

/**
 * Placeholder: not written yet (issue 8).
 */
class SendItemEventRunnable implements Runnable {

	SendItemEventRunnable(KineticHost host, String received, String extra) {
	}

	@Override
	public void run() {
		throw new UnsupportedOperationException("issue 8");
	}
}
