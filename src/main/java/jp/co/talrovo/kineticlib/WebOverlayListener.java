/*
 * Holds the host and writes to two of its members: overlay on close and nativeInterface on a
 * native URL. Taking host.lock serialises the URL call with other code that locks it, such as the
 * reports of ShowErrorRunnable.
 */
package jp.co.talrovo.kineticlib;

/**
 * Listener of the host's web overlay. The close button has already disposed the layout, so onClosed
 * only forgets it; a native URL is passed to native code under host.lock.
 */
class WebOverlayListener implements KineticLayoutListener {
	final KineticHost host;

	WebOverlayListener(KineticHost host) {
		this.host = host;
	}

	@Override
	public void onClosed() {
		host.overlay = null;
	}

	@Override
	public void onNativeUrl(String url) {
		synchronized (host.lock) {
			host.nativeInterface.JniWebViewOnUrlLoading(url);
		}
	}
}
