package jp.co.talrovo.vamarketlib.updater;

/**
 * Placeholder (issue 6).
 */
class ApkDownloadCompleteRunnable implements Runnable
{
	ApkDownloadCompleteRunnable(AutoUpdater updater)
	{
	}

	@Override
	public void run()
	{
		throw new UnsupportedOperationException("issue 6");
	}
}
