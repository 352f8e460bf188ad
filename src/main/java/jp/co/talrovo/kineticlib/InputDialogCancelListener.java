/*
 * Tells the host the edit box was cancelled, then removes the dialog whose id is dialogIdBase plus
 * 2001, the same id InputDialogOkListener removes; for example, a base of 100 gives 2101.
 */
package jp.co.talrovo.kineticlib;

import android.content.DialogInterface;

import jp.co.talrovo.vamarketlib.MarketUtils;

/**
 * Cancel button of the text input dialog; drops the dialog like InputDialogOkListener.
 */
class InputDialogCancelListener implements DialogInterface.OnClickListener {
	final KineticHost host;

	InputDialogCancelListener(KineticHost host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		host.onCancelEditBox();
		MarketUtils.removeDialog(host.activity, KineticConfig.dialogIdBase + 2001);
	}
}
