/*
 * Holds only the host; running it calls host.runCancelDownload once, with no arguments.
 */
package jp.co.talrovo.kineticlib;

/**
 * Posted by cancelDownload so the download cancel runs on the UI thread.
 */
class CancelDownloadRunnable implements Runnable {
	final KineticHost host;

	CancelDownloadRunnable(KineticHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.runCancelDownload();
	}
}
