package jp.co.talrovo.kineticlib;

/**
 * Placeholder: not written yet (issue 8).
 */
class SetVisibleRunnable implements Runnable {

	SetVisibleRunnable(KineticHost host, boolean visible) {
	}

	@Override
	public void run() {
		throw new UnsupportedOperationException("issue 8");
	}
}
