package jp.co.talrovo.kineticlib;

/**
 * Placeholder: not written yet (issue 8).
 */
class NotifyUiChangedRunnable implements Runnable {

	NotifyUiChangedRunnable(KineticHost host) {
	}

	@Override
	public void run() {
		throw new UnsupportedOperationException("issue 8");
	}
}
