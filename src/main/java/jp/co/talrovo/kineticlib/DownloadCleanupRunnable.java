package jp.co.talrovo.kineticlib;

/**
 * Posted by reportError so the download cancel runs on the UI thread.
 */
class DownloadCleanupRunnable implements Runnable {
	final KineticHost host;

	DownloadCleanupRunnable(KineticHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.clearDownloadCache();
	}
}
