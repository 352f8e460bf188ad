package jp.co.talrovo.vamarketlib.downloader;

import android.content.DialogInterface;

/**
 * Sends this button's click to the handler's cancel action.
 */
class DialogPositiveListener implements DialogInterface.OnClickListener {

	final DownloadDialogHandler handler;

	DialogPositiveListener(DownloadDialogHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		handler.onCancel();
	}
}
