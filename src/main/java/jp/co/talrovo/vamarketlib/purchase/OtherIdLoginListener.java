/*
 * Handles the other-id button of the purchase dialog: it removes the dialog, forgets the saved
 * login and starts a fresh login, and a LoginRequest turns that login into a restarted purchase.
 */
package jp.co.talrovo.vamarketlib.purchase;

import android.app.Activity;
import android.content.DialogInterface;

import jp.co.talrovo.vamarketlib.MarketLogin;
import jp.co.talrovo.vamarketlib.MarketUtils;

class OtherIdLoginListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final PurchaseListener listener;
	private final String gameId;
	private final String itemSetId;
	private final boolean withProgress;

	/**
	 * The argument order is game id, progress flag, item set id, which differs from the order
	 * LoginRequest uses.
	 */
	OtherIdLoginListener(Activity activity, String gameId, boolean withProgress, String itemSetId, PurchaseListener listener) {
		this.activity = activity;
		this.gameId = gameId;
		this.withProgress = withProgress;
		this.itemSetId = itemSetId;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MarketUtils.removeDialog(this.activity, MarketUtils.dialogIdBase + 30);
		// Cleared before the new login starts, not after.
		MarketLogin.clearSavedLogin(this.activity);
		MarketLogin.loginWithDefaultTitle(this.activity, this.gameId, this.withProgress, new LoginRequest(this, this.activity, this.gameId, this.itemSetId, this.withProgress, this.listener));
	}
}
