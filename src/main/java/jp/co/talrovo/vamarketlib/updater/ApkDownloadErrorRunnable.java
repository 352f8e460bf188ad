/*
 * Bundles two AutoUpdater steps into one Runnable: the spinner is dismissed, then the updater's
 * callback hears of the error.
 */
package jp.co.talrovo.vamarketlib.updater;

/**
 * Closes the download spinner and reports the failure.
 */
class ApkDownloadErrorRunnable implements Runnable
{
	final AutoUpdater updater;

	ApkDownloadErrorRunnable(AutoUpdater updater)
	{
		this.updater = updater;
	}

	@Override
	public void run()
	{
		updater.dismissProgress();
		updater.callback.onDownloadError();
	}
}
