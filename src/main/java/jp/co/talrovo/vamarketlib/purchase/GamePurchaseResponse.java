/*
 * Fetch callback for the game purchase check. A body goes to
 * PurchaseManager.handlePurchaseResponse with the stored id, a fetch error becomes onMessage, and
 * a cancelled fetch becomes onDone, the same mapping GamePurchaseRequest uses for a cancelled
 * login.
 */
package jp.co.talrovo.vamarketlib.purchase;

import android.app.Activity;

import jp.co.talrovo.vamarketlib.FetchCallback;

class GamePurchaseResponse implements FetchCallback {
	final GamePurchaseRequest request;
	private final Activity activity;
	private final String gameId;
	private final StatusListener callback;

	GamePurchaseResponse(GamePurchaseRequest request, Activity activity, String gameId, StatusListener callback) {
		this.request = request;
		this.activity = activity;
		this.gameId = gameId;
		this.callback = callback;
	}

	@Override
	public void onCancel() {
		this.callback.onDone();
	}

	@Override
	public void onSuccess(String response) {
		PurchaseManager.handlePurchaseResponse(this.activity, this.gameId, response, this.callback);
	}

	@Override
	public void onError(String message) {
		this.callback.onMessage(message);
	}
}
