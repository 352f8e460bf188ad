/*
 * Handles the back button of the purchase dialog: it removes the dialog kept under dialogIdBase +
 * 30, the id showChargeScreen uses, and then reports the purchase as dismissed.
 */
package jp.co.talrovo.vamarketlib.purchase;

import android.app.Activity;
import android.content.DialogInterface;

import jp.co.talrovo.vamarketlib.MarketUtils;

class CancelClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final PurchaseListener listener;

	CancelClickListener(Activity activity, PurchaseListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MarketUtils.removeDialog(this.activity, MarketUtils.dialogIdBase + 30);
		this.listener.onDismissed();
	}
}
