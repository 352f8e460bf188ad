/*
 * Holds the checker and calls its download when run, so the file transfer leaves the thread that
 * asked for it.
 */
package jp.co.talrovo.update;

/**
 * Runs the package download of UpdateChecker.downloadUpdate on its own thread.
 */
class UpdateDownloadRunnable implements Runnable {
	final UpdateChecker checker;

	UpdateDownloadRunnable(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void run() {
		checker.download();
	}
}
