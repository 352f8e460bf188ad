package jp.co.talrovo.vamarketlib.updater;

import android.content.DialogInterface;

/**
 * Placeholder (issue 6).
 */
class IgnoreClickListener implements DialogInterface.OnClickListener
{
	IgnoreClickListener(AutoUpdater updater)
	{
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		throw new UnsupportedOperationException("issue 6");
	}
}
