/*
 * A dialog button listener that calls installUpdate on the updater's updateChecker field, ignoring
 * which button was pressed.
 */
package jp.co.talrovo.vamarketlib.updater;

import android.content.DialogInterface;

/**
 * Hands the downloaded package to the installer.
 */
class NextClickListener implements DialogInterface.OnClickListener
{
	final AutoUpdater updater;

	NextClickListener(AutoUpdater updater)
	{
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		updater.updateChecker.installUpdate();
	}
}
