package jp.co.talrovo.kineticlib;

/**
 * Posted by cleanupIfIdle so that dialogs close on the UI thread.
 */
class ClearResourcesRunnable implements Runnable {
	final KineticHost host;

	ClearResourcesRunnable(KineticHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.releaseResources();
	}
}
