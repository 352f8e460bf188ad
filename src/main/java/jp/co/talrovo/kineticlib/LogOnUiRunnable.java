/*
 * Captures the text when posted and passes it unchanged to host.showToast once the runnable runs.
 */
package jp.co.talrovo.kineticlib;

/**
 * Posted by logOnUi (disp_toast and error reports) so showToast runs on the UI thread.
 */
class LogOnUiRunnable implements Runnable {
	final KineticHost host;
	private final String text;

	LogOnUiRunnable(KineticHost host, String text) {
		this.host = host;
		this.text = text;
	}

	@Override
	public void run() {
		host.showToast(text);
	}
}
