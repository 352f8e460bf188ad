package jp.co.talrovo.kineticlib;

class CreateOverlayRunnable implements Runnable {
	final KineticHost host;
	private final String text1;
	private final String text2;

	CreateOverlayRunnable(KineticHost host, String text1, String text2) {
		this.host = host;
		this.text1 = text1;
		this.text2 = text2;
	}

	@Override
	public void run() {
		host.showOverlay(text1, text2);
		// Clears the flag only after the overlay exists, so isWebViewOpen stays true throughout.
		host.downloading = false;
	}
}
