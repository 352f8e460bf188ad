/*
 * Reads the text of host.nameInput at click time rather than at construction, so edits made up to
 * the OK press are included; the lock is held only for the native call.
 */
package jp.co.talrovo.kineticlib;

import android.content.DialogInterface;

/**
 * OK button of the name dialog: reports the name typed into host.nameInput to native code, under
 * host.lock. The dialog has only an OK button, so the result is always 1.
 */
class NameEntryOkListener implements DialogInterface.OnClickListener {
	final KineticHost host;

	NameEntryOkListener(KineticHost host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		synchronized (host.lock) {
			host.nativeInterface.JniOnEndInputName(1, host.nameInput.getText().toString());
		}
	}
}
