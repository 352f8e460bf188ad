package jp.co.talrovo.kineticlib;

/**
 * Placeholder: not written yet (issue 8).
 */
class SetStatusTextRunnable implements Runnable {

	SetStatusTextRunnable(KineticHost host, int status, String url) {
	}

	@Override
	public void run() {
		throw new UnsupportedOperationException("issue 8");
	}
}
