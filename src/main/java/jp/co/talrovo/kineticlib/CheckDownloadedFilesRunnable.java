package jp.co.talrovo.kineticlib;

/**
 * Arguments keep runCheckDownloadedFiles's order: url, title, filename, header name, then
 * silent.
 */
class CheckDownloadedFilesRunnable implements Runnable {
	final KineticHost host;
	private final String text1;
	private final String text2;
	private final String text3;
	private final String text4;
	private final boolean flag;

	CheckDownloadedFilesRunnable(KineticHost host, String text1, String text2, String text3, String text4, boolean flag) {
		this.host = host;
		this.text1 = text1;
		this.text2 = text2;
		this.text3 = text3;
		this.text4 = text4;
		this.flag = flag;
	}

	@Override
	public void run() {
		host.runCheckDownloadedFiles(text1, text2, text3, text4, flag);
	}
}
