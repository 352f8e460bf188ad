/*
 * Forwards a dialog's negative-button click to DownloadDialogHandler.onCancel, which either asks
 * the running download to stop or ends the flow at once.
 */
package jp.co.talrovo.vamarketlib.downloader;

import android.content.DialogInterface;

/**
 * Sends this button's click to the handler's cancel action.
 */
class DialogNegativeListener implements DialogInterface.OnClickListener {

	final DownloadDialogHandler handler;

	DialogNegativeListener(DownloadDialogHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.onCancel();
	}
}
