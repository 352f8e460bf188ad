package jp.co.talrovo.kineticlib;

/**
 * Placeholder: not written yet (issue 8).
 */
class DispatchEventRunnable implements Runnable {

	DispatchEventRunnable(KineticHost host, String str, float f, String str2, int type) {
	}

	@Override
	public void run() {
		throw new UnsupportedOperationException("issue 8");
	}
}
