/*
 * Carries the checker and the versionCode read before the thread started, and passes that code to
 * checkVersion when run.
 */
package jp.co.talrovo.update;

/**
 * Runs the version query of UpdateChecker.startCheck on its own thread.
 */
class VersionCheckRunnable implements Runnable {
	final UpdateChecker checker;
	final int installed;

	VersionCheckRunnable(UpdateChecker checker, int installed) {
		this.checker = checker;
		this.installed = installed;
	}

	@Override
	public void run() {
		checker.checkVersion(installed);
	}
}
