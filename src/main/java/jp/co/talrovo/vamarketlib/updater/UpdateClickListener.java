/*
 * A dialog button listener that shows the spinner before the download request;
 * ApkDownloadCompleteRunnable and ApkDownloadErrorRunnable each dismiss it again.
 */
package jp.co.talrovo.vamarketlib.updater;

import android.content.DialogInterface;

/**
 * Starts the download of the new package; the spinner stays until the checker answers.
 */
class UpdateClickListener implements DialogInterface.OnClickListener
{
	final AutoUpdater updater;

	UpdateClickListener(AutoUpdater updater)
	{
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		updater.showProgress("アップデートをダウンロード中…。");
		updater.updateChecker.downloadUpdate();
	}
}
