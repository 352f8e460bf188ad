package jp.co.talrovo.kineticlib;

/**
 * Posted by checkDownloadNow so checkItemStatus runs on the UI thread.
 */
class CheckDownloadNowRunnable implements Runnable {
	final KineticHost host;
	private final String key;
	private final boolean silent;

	CheckDownloadNowRunnable(KineticHost host, String key, boolean silent) {
		this.host = host;
		this.key = key;
		this.silent = silent;
	}

	@Override
	public void run() {
		host.checkItemStatus(key, silent);
	}
}
