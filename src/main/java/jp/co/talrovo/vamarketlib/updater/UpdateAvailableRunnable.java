/*
 * One Runnable with two AutoUpdater steps in order, so the update prompt opens only after the
 * spinner is dismissed.
 */
package jp.co.talrovo.vamarketlib.updater;

/**
 * Closes the check spinner first, then opens the update prompt dialog.
 */
class UpdateAvailableRunnable implements Runnable
{
	final AutoUpdater updater;

	UpdateAvailableRunnable(AutoUpdater updater)
	{
		this.updater = updater;
	}

	@Override
	public void run()
	{
		updater.dismissProgress();
		updater.showUpdateDialog();
	}
}
