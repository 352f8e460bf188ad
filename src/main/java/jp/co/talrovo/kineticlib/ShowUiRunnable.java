package jp.co.talrovo.kineticlib;

/**
 * Placeholder: not written yet (issue 8).
 */
class ShowUiRunnable implements Runnable {

	ShowUiRunnable(KineticHost host) {
	}

	@Override
	public void run() {
		throw new UnsupportedOperationException("issue 8");
	}
}
