/*
 * Forwards a dialog button press to the DownloadDialogHandler given at construction, by calling
 * its onRetry whichever button was pressed.
 */
package jp.co.talrovo.vamarketlib.downloader;

import android.content.DialogInterface;

class DialogRetryListener implements DialogInterface.OnClickListener {

	final DownloadDialogHandler handler;

	DialogRetryListener(DownloadDialogHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.onRetry();
	}
}
