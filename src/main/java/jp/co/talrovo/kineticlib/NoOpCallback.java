/*
 * Satisfies ConfirmCallback for an alert whose OK needs no follow-up; onConfirm returns at once.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.vamarketlib.ConfirmCallback;

/**
 * OK of the alert shown by showPrompt: the dialog only informs, so nothing follows.
 */
class NoOpCallback implements ConfirmCallback {
	final KineticHost host;

	NoOpCallback(KineticHost host) {
		this.host = host;
	}

	@Override
	public void onConfirm() {
		// 処理なし
	}
}
