package jp.co.talrovo.kineticlib;

/**
 * Placeholder: not written yet (issue 8).
 */
class HideUiRunnable implements Runnable {

	HideUiRunnable(KineticHost host) {
	}

	@Override
	public void run() {
		throw new UnsupportedOperationException("issue 8");
	}
}
