package jp.co.talrovo.vamarketlib;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Builds and fills one activity-managed dialog; registered through
 * MarketUtils.showDialogWithProvider.
 */
public interface DialogProvider {

	/** Called once, when the activity first creates the dialog for this id. */
	Dialog createDialog(int id, Bundle args);

	/** Called before every show of the dialog. */
	void prepareDialog(int id, Dialog dialog, Bundle args);
}
