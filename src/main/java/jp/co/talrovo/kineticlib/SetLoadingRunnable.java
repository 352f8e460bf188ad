package jp.co.talrovo.kineticlib;

/**
 * Placeholder: not written yet (issue 8).
 */
class SetLoadingRunnable implements Runnable {

	SetLoadingRunnable(KineticHost host, boolean show) {
	}

	@Override
	public void run() {
		throw new UnsupportedOperationException("issue 8");
	}
}
