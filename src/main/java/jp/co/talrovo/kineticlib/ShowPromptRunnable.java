/*
 * Stores the prompt text at construction and passes it to host.showPrompt when executed, on the
 * thread that runs it.
 */
package jp.co.talrovo.kineticlib;

/**
 * Posted by showTextOnUi (show_alert_dialog) so showPrompt runs on the UI thread.
 */
class ShowPromptRunnable implements Runnable {
	final KineticHost host;
	private final String text;

	ShowPromptRunnable(KineticHost host, String text) {
		this.host = host;
		this.text = text;
	}

	@Override
	public void run() {
		host.showPrompt(text);
	}
}
