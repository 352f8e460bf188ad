package jp.co.talrovo.kineticlib;

/**
 * Placeholder: not written yet (issue 8).
 */
class OnUiEventRunnable implements Runnable {

	OnUiEventRunnable(KineticHost host, int type) {
	}

	@Override
	public void run() {
		throw new UnsupportedOperationException("issue 8");
	}
}
