package jp.co.talrovo.kineticlib;

/**
 * Posted by showPurchaseItemSetDialog so runShowPurchaseItemSetDialog runs on the UI thread.
 */
class ShowPurchaseItemSetDialogRunnable implements Runnable {
	final KineticHost host;
	private final String key;
	private final boolean silent;

	ShowPurchaseItemSetDialogRunnable(KineticHost host, String key, boolean silent) {
		this.host = host;
		this.key = key;
		this.silent = silent;
	}

	@Override
	public void run() {
		host.runShowPurchaseItemSetDialog(key, silent);
	}
}
