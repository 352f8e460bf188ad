package jp.co.talrovo.kineticlib;

/**
 * Posted by hideLoading (close_web_view) so the web overlay is removed on the UI thread.
 */
class ActivityUpdateRunnable implements Runnable {
	final KineticHost host;

	ActivityUpdateRunnable(KineticHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.removeOverlay();
	}
}
