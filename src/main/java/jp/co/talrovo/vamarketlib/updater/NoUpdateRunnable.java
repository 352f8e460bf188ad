package jp.co.talrovo.vamarketlib.updater;

/**
 * Placeholder (issue 6).
 */
class NoUpdateRunnable implements Runnable
{
	NoUpdateRunnable(AutoUpdater updater)
	{
	}

	@Override
	public void run()
	{
		throw new UnsupportedOperationException("issue 6");
	}
}
