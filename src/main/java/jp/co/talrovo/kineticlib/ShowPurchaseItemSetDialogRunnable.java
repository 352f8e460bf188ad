/*
 * Captures the item-set id and whether to show progress, and passes both unchanged to
 * host.runShowPurchaseItemSetDialog when run, so the dialog work takes place on the executing
 * thread.
 */
package jp.co.talrovo.kineticlib;

/**
 * Posted by showPurchaseItemSetDialog so runShowPurchaseItemSetDialog runs on the UI thread.
 */
class ShowPurchaseItemSetDialogRunnable implements Runnable {
	final KineticHost host;
	private final String itemSetId;
	private final boolean showProgress;

	ShowPurchaseItemSetDialogRunnable(KineticHost host, String itemSetId, boolean showProgress) {
		this.host = host;
		this.itemSetId = itemSetId;
		this.showProgress = showProgress;
	}

	@Override
	public void run() {
		host.runShowPurchaseItemSetDialog(itemSetId, showProgress);
	}
}
