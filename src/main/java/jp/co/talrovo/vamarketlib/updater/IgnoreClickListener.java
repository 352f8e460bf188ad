/*
 * A dialog button listener that ends the flow through notifyNoUpdate, the same step
 * NoUpdateRunnable takes.
 */
package jp.co.talrovo.vamarketlib.updater;

import android.content.DialogInterface;

/**
 * Goes on without updating.
 */
class IgnoreClickListener implements DialogInterface.OnClickListener
{
	final AutoUpdater updater;

	IgnoreClickListener(AutoUpdater updater)
	{
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		updater.notifyNoUpdate();
	}
}
