/*
 * Forwards a dialog's cancel event to the DownloadDialogHandler given at construction, by calling
 * its onCancel.
 */
package jp.co.talrovo.vamarketlib.downloader;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	final DownloadDialogHandler handler;

	DialogCancelListener(DownloadDialogHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		handler.onCancel();
	}
}
