/*
 * Cancel button handler for the download dialog. It asks the connected download service, if there
 * is one, to cancel its running task.
 */
package jp.co.talrovo.vamarketlib.downloader;

import android.content.DialogInterface;

class CancelButtonListener implements DialogInterface.OnClickListener {

	CancelButtonListener() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (DownloadController.currentService != null) {
			DownloadController.currentService.cancelDownload();
		}
	}
}
