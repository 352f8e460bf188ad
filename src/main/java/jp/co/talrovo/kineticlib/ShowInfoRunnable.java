package jp.co.talrovo.kineticlib;

/**
 * Placeholder: not written yet (issue 8).
 */
class ShowInfoRunnable implements Runnable {

	ShowInfoRunnable(KineticHost host, String text) {
	}

	@Override
	public void run() {
		throw new UnsupportedOperationException("issue 8");
	}
}
