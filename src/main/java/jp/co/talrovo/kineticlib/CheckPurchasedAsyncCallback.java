/*
 * Turns each outcome of the item-in-hand purchase check into exactly one native call: cancel,
 * error with its message, or success with the result flag. Every call first takes host.lock, so it
 * cannot overlap other native calls made under that lock.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.vamarketlib.purchase.PurchaseResultCallback;

/**
 * Reports the result of checkDownloadUpdate (market_func_check_item_in_hand) to native code, always under host.lock.
 */
class CheckPurchasedAsyncCallback implements PurchaseResultCallback {
	final KineticHost host;

	CheckPurchasedAsyncCallback(KineticHost host) {
		this.host = host;
	}

	@Override
	public void onCancelled() {
		synchronized (host.lock) {
			host.nativeInterface.JniMarketFuncOnCancelOnCheckItemInHand();
		}
	}

	@Override
	public void onError(String message) {
		synchronized (host.lock) {
			host.nativeInterface.JniMarketFuncOnErrorOnCheckItemInHand(message);
		}
	}

	@Override
	public void onResult(boolean success) {
		synchronized (host.lock) {
			// The native side takes an int, so true is passed as 1 and false as 0.
			host.nativeInterface.JniMarketFuncOnSuccessOnCheckItemInHand(success ? 1 : 0);
		}
	}
}
