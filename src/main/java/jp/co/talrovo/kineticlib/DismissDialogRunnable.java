package jp.co.talrovo.kineticlib;

/**
 * Placeholder: not written yet (issue 8).
 */
class DismissDialogRunnable implements Runnable {

	DismissDialogRunnable(KineticHost host) {
	}

	@Override
	public void run() {
		throw new UnsupportedOperationException("issue 8");
	}
}
