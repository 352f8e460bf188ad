/*
 * Login callback for the other-id path. Once the new login yields a token, it restarts the
 * purchase through startPurchase with the same game, item set and progress flag, wrapping the
 * listener in a LoginForwarder. A cancelled login counts as a dismissed purchase.
 */
package jp.co.talrovo.vamarketlib.purchase;

import android.app.Activity;

import jp.co.talrovo.vamarketlib.LoginCallback;

class LoginRequest implements LoginCallback {
	final OtherIdLoginListener parent;
	private final Activity activity;
	private final String gameId;
	private final String itemSetId;
	private final boolean withProgress;
	private final PurchaseListener listener;

	LoginRequest(OtherIdLoginListener parent, Activity activity, String gameId, String itemSetId, boolean withProgress, PurchaseListener listener) {
		this.parent = parent;
		this.activity = activity;
		this.gameId = gameId;
		this.itemSetId = itemSetId;
		this.withProgress = withProgress;
		this.listener = listener;
	}

	@Override
	public void onCancel() {
		this.listener.onDismissed();
	}

	@Override
	public void onError(String message) {
		this.listener.onError(message);
	}

	@Override
	public void onTokenReceived(String token, String secret) {
		// Token and secret are not passed on; startPurchase logs in again through fetchUserInfo.
		PurchaseManager.startPurchase(this.activity, this.gameId, this.itemSetId, this.withProgress, new LoginForwarder(this, this.listener));
	}
}
