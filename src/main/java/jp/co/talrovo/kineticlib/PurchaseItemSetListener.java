/*
 * Reports the result of the item-set purchase flow that runShowPurchaseItemSetDialog starts. Each
 * callback, including onError with its message, calls native code while holding the host's lock,
 * so the reports run one at a time with the host's other locked native calls.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.vamarketlib.purchase.PurchaseListener;

/**
 * Outcomes map to native callbacks: onPurchased reports success, and onDismissed reports
 * cancel.
 */
class PurchaseItemSetListener implements PurchaseListener {
	final KineticHost host;

	PurchaseItemSetListener(KineticHost host) {
		this.host = host;
	}

	@Override
	public void onPurchased() {
		synchronized (host.lock) {
			host.nativeInterface.JniMarketFuncOnSuccessOnShowPurchaseItemSetDialog();
		}
	}

	@Override
	public void onError(String errorMessage) {
		synchronized (host.lock) {
			host.nativeInterface.JniMarketFuncOnErrorOnShowPurchaseItemSetDialog(errorMessage);
		}
	}

	@Override
	public void onDismissed() {
		synchronized (host.lock) {
			host.nativeInterface.JniMarketFuncOnCancelOnShowPurchaseItemSetDialog();
		}
	}
}
