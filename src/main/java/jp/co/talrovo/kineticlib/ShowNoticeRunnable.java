package jp.co.talrovo.kineticlib;

/**
 * Placeholder: not written yet (issue 8).
 */
class ShowNoticeRunnable implements Runnable {

	ShowNoticeRunnable(KineticHost host, String text) {
	}

	@Override
	public void run() {
		throw new UnsupportedOperationException("issue 8");
	}
}
