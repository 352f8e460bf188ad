package jp.co.talrovo.vamarketlib.updater;

/**
 * Placeholder (issue 6).
 */
class ApkDownloadErrorRunnable implements Runnable
{
	ApkDownloadErrorRunnable(AutoUpdater updater)
	{
	}

	@Override
	public void run()
	{
		throw new UnsupportedOperationException("issue 6");
	}
}
