package jp.co.talrovo.vamarketlib.updater;

import android.content.DialogInterface;

/**
 * Placeholder (issue 6).
 */
class NextClickListener implements DialogInterface.OnClickListener
{
	NextClickListener(AutoUpdater updater)
	{
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		throw new UnsupportedOperationException("issue 6");
	}
}
