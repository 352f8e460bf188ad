/*
 * Reads the EditText given at construction when OK is pressed, passes its text to
 * host.onEditBoxOk, then removes dialog id dialogIdBase + 2001 from the activity.
 */
package jp.co.talrovo.kineticlib;

import android.content.DialogInterface;
import android.widget.EditText;

import jp.co.talrovo.vamarketlib.MarketUtils;

/**
 * OK button of the text input dialog: hands the typed text to the host, then drops the dialog so that
 * the next one is built from its own arguments.
 */
class InputDialogOkListener implements DialogInterface.OnClickListener {
	final KineticHost host;
	private final EditText edit;

	InputDialogOkListener(KineticHost host, EditText edit) {
		this.host = host;
		this.edit = edit;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An empty field arrives as an empty string, because the Editable's toString is passed.
		host.onEditBoxOk(edit.getText().toString());
		MarketUtils.removeDialog(host.activity, KineticConfig.dialogIdBase + 2001);
	}
}
