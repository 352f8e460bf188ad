package jp.co.talrovo.kineticlib;

/**
 * Placeholder: not written yet (issue 8).
 */
class SendEventRunnable implements Runnable {

	SendEventRunnable(KineticHost host, String action, String extra) {
	}

	@Override
	public void run() {
		throw new UnsupportedOperationException("issue 8");
	}
}
