/*
 * Holds the host and calls its removeOverlay when executed; it keeps no other state, so one
 * instance can be posted for one removal.
 */
package jp.co.talrovo.kineticlib;

/**
 * Posted by closeWebView (close_web_view) so the web overlay is removed on the UI thread.
 */
class RemoveOverlayRunnable implements Runnable {
	final KineticHost host;

	RemoveOverlayRunnable(KineticHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.removeOverlay();
	}
}
