package jp.co.talrovo.kineticlib;

import java.util.ArrayList;

/**
 * Carries downloadFileList's arguments in order: text1 message, text2 filename, text3 header name,
 * flag1 checkSize, flag2 silent.
 */
class DownloadListRunnable implements Runnable {
	final KineticHost host;
	private final ArrayList downloadList;
	private final String text1;
	private final String text2;
	private final String text3;
	private final boolean flag1;
	private final boolean flag2;

	DownloadListRunnable(KineticHost host, ArrayList downloadList, String text1, String text2, String text3,
			boolean flag1, boolean flag2) {
		this.host = host;
		this.downloadList = downloadList;
		this.text1 = text1;
		this.text2 = text2;
		this.text3 = text3;
		this.flag1 = flag1;
		this.flag2 = flag2;
	}

	@Override
	public void run() {
		host.downloadFileList(downloadList, text1, text2, text3, flag1, flag2);
	}
}
