/*
 * Ties the confirm dialog's OK button to the static MarketUtils.confirmCallback; dialog and which
 * are ignored.
 */
package jp.co.talrovo.vamarketlib;

import android.content.DialogInterface;

/**
 * OK of the confirm dialog: calls the callback of the last MarketUtils.showConfirmDialog, once.
 */
class ConfirmOkListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ConfirmCallback callback = MarketUtils.confirmCallback;
		// Cleared before the call, so a callback that opens a new confirm dialog keeps the
		// callback that call sets.
		MarketUtils.confirmCallback = null;
		if (callback != null) {
			callback.onConfirm();
		}
	}
}
