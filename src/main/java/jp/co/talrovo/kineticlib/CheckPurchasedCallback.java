/*
 * Maps the three outcomes of the game-purchased check onto the three matching native entry points,
 * one call per outcome. Taking host.lock first keeps these calls from running while another thread
 * holds that lock for its own native call.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.vamarketlib.purchase.PurchaseResultCallback;

/**
 * Reports the result of checkDownloadCompleted (market_func_check_game_purchased) to native code, always under host.lock.
 */
class CheckPurchasedCallback implements PurchaseResultCallback {
	final KineticHost host;

	CheckPurchasedCallback(KineticHost host) {
		this.host = host;
	}

	@Override
	public void onCancelled() {
		synchronized (host.lock) {
			host.nativeInterface.JniMarketFuncOnCancelOnCheckGamePurchased();
		}
	}

	@Override
	public void onError(String message) {
		synchronized (host.lock) {
			host.nativeInterface.JniMarketFuncOnErrorOnCheckGamePurchased(message);
		}
	}

	@Override
	public void onResult(boolean success) {
		synchronized (host.lock) {
			// The native side takes an int, so true is passed as 1 and false as 0.
			host.nativeInterface.JniMarketFuncOnSuccessOnCheckGamePurchased(success ? 1 : 0);
		}
	}
}
