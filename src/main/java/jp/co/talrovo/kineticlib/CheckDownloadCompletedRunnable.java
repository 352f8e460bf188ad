/*
 * Freezes the key and silent flag when created and later hands them, unchanged and in that order,
 * to host.checkDownloadCompleted.
 */
package jp.co.talrovo.kineticlib;

/**
 * Posted by checkUpdate so checkDownloadCompleted runs on the UI thread.
 */
class CheckDownloadCompletedRunnable implements Runnable {
	final KineticHost host;
	private final String key;
	private final boolean silent;

	CheckDownloadCompletedRunnable(KineticHost host, String key, boolean silent) {
		this.host = host;
		this.key = key;
		this.silent = silent;
	}

	@Override
	public void run() {
		host.checkDownloadCompleted(key, silent);
	}
}
