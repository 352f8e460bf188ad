package jp.co.talrovo.kineticlib;

/**
 * Placeholder: not written yet (issue 7).
 */
class ShowErrorRunnable implements Runnable {

	ShowErrorRunnable(KineticHost host, String text) {
	}

	@Override
	public void run() {
		throw new UnsupportedOperationException("issue 7");
	}
}
