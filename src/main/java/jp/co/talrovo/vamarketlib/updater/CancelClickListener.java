/*
 * Handles the Cancel button of the update prompt, which appears when ignoring is not allowed, by
 * reporting onDownloadError to the host's UpdateCallback.
 */
package jp.co.talrovo.vamarketlib.updater;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final AutoUpdater updater;

	CancelClickListener(AutoUpdater updater)
	{
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		updater.callback.onDownloadError();
	}
}
