/*
 * Holds host.lock for the whole debit step, including the Mobage call itself, so native code
 * receives exactly one report per run. continueDebit returning true selects success and false
 * selects cancel; a MobageError instead passes its code and message.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.stubs.mobage.Mobage;

/**
 * mobage_func_continue_debit_transaction: continues the Mobage debit transaction and reports to
 * native code under host.lock: success when paid, cancel when left unpaid, or the error.
 */
class MobageContinueDebitRunnable implements Runnable {
	final KineticHost host;
	private final String contentsId;

	MobageContinueDebitRunnable(KineticHost host, String contentsId) {
		this.host = host;
		this.contentsId = contentsId;
	}

	@Override
	public void run() {
		synchronized (host.lock) {
			try {
				if (new Mobage(host.activity).continueDebit(contentsId)) {
					host.nativeInterface.JniMobageOnSuccessOnContinueDebitTransaction();
				} else {
					host.nativeInterface.JniMobageOnCancelOnContinueDebitTransaction();
				}
			} catch (Mobage.MobageError e) {
				host.nativeInterface.JniMobageOnErrorOnContinueDebitTransaction(e.code, e.getMessage());
			}
		}
	}
}
