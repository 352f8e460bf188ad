/*
 * One Runnable with two AutoUpdater steps in order: dismissProgress, then notifyNoUpdate, which
 * IgnoreClickListener also calls.
 */
package jp.co.talrovo.vamarketlib.updater;

/**
 * Closes the check spinner and goes on.
 */
class NoUpdateRunnable implements Runnable
{
	final AutoUpdater updater;

	NoUpdateRunnable(AutoUpdater updater)
	{
		this.updater = updater;
	}

	@Override
	public void run()
	{
		updater.dismissProgress();
		updater.notifyNoUpdate();
	}
}
