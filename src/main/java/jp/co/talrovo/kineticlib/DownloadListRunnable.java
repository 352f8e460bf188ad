/*
 * Holds a file-list download until later. KineticHost.downloadFile builds a one-element list and
 * posts this to the UI thread. There run passes the stored arguments unchanged to
 * downloadFileList.
 */
package jp.co.talrovo.kineticlib;

import java.util.ArrayList;

/**
 * Carries downloadFileList's arguments in order.
 */
class DownloadListRunnable implements Runnable {
	final KineticHost host;
	/**
	 * This is a raw list; downloadFile fills it with String file names.
	 */
	private final ArrayList listFileNames;
	private final String language;
	private final String packageName;
	private final String subDir;
	private final boolean keepStatusDialog;
	private final boolean silent;

	DownloadListRunnable(KineticHost host, ArrayList listFileNames, String language, String packageName, String subDir,
			boolean keepStatusDialog, boolean silent) {
		this.host = host;
		this.listFileNames = listFileNames;
		this.language = language;
		this.packageName = packageName;
		this.subDir = subDir;
		this.keepStatusDialog = keepStatusDialog;
		this.silent = silent;
	}

	@Override
	public void run() {
		host.downloadFileList(listFileNames, language, packageName, subDir, keepStatusDialog, silent);
	}
}
