package jp.co.talrovo.kineticlib;

import android.content.DialogInterface;

/**
 * Cancel button of the text input dialog.
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final KineticHost host;

	ConfirmDialogListener(KineticHost host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		host.onCancelEditBox();
	}
}
