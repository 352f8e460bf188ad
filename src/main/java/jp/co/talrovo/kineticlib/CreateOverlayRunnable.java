package jp.co.talrovo.kineticlib;

class CreateOverlayRunnable implements Runnable {
	final KineticHost host;
	private final String url;
	private final String closeButtonText;

	CreateOverlayRunnable(KineticHost host, String url, String closeButtonText) {
		this.host = host;
		this.url = url;
		this.closeButtonText = closeButtonText;
	}

	@Override
	public void run() {
		host.showOverlay(url, closeButtonText);
		// Clears the flag only after the overlay exists, so isWebViewOpen stays true throughout.
		host.webViewOpening = false;
	}
}
