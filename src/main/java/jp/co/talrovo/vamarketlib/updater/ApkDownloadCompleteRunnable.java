/*
 * Bundles two AutoUpdater steps into one Runnable, so the spinner is gone before the completion
 * dialog opens.
 */
package jp.co.talrovo.vamarketlib.updater;

/**
 * Closes the download spinner, then opens the completion dialog.
 */
class ApkDownloadCompleteRunnable implements Runnable
{
	final AutoUpdater updater;

	ApkDownloadCompleteRunnable(AutoUpdater updater)
	{
		this.updater = updater;
	}

	@Override
	public void run()
	{
		updater.dismissProgress();
		updater.showCompleteDialog();
	}
}
