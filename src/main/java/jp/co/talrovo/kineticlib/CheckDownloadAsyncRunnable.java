/*
 * Captures a key and a silent flag at construction and, when run, passes both unchanged to
 * host.checkDownloadUpdate.
 */
package jp.co.talrovo.kineticlib;

/**
 * Posted by checkDownloadAsync so checkDownloadUpdate runs on the UI thread.
 */
class CheckDownloadAsyncRunnable implements Runnable {
	final KineticHost host;
	private final String key;
	private final boolean silent;

	CheckDownloadAsyncRunnable(KineticHost host, String key, boolean silent) {
		this.host = host;
		this.key = key;
		this.silent = silent;
	}

	@Override
	public void run() {
		host.checkDownloadUpdate(key, silent);
	}
}
