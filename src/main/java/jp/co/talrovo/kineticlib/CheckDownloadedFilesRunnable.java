/*
 * Stores the five arguments of a downloaded-files check at construction and replays them into
 * host.runCheckDownloadedFiles when run. The check therefore uses the values from when it was
 * queued, even if the caller's values change afterward.
 */
package jp.co.talrovo.kineticlib;

/**
 * Arguments keep runCheckDownloadedFiles's order: list file name, language, package name, sub
 * folder, then silent.
 */
class CheckDownloadedFilesRunnable implements Runnable {
	final KineticHost host;
	private final String listFileName;
	private final String language;
	private final String packageName;
	private final String subDir;
	private final boolean silent;

	CheckDownloadedFilesRunnable(KineticHost host, String listFileName, String language, String packageName, String subDir, boolean silent) {
		this.host = host;
		this.listFileName = listFileName;
		this.language = language;
		this.packageName = packageName;
		this.subDir = subDir;
		this.silent = silent;
	}

	@Override
	public void run() {
		host.runCheckDownloadedFiles(listFileName, language, packageName, subDir, silent);
	}
}
