/*
 * Opens the agreement screen on a new Mobage without holding host.lock, then reports the dismissal
 * under the lock; the report follows only after openScreen returns.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.stubs.mobage.Mobage;

/**
 * mobage_func_open_document_agreement: opens the agreement document and, once it is closed,
 * reports that to native code under host.lock.
 */
class MobageOpenDocumentAgreementRunnable implements Runnable {
	final KineticHost host;

	MobageOpenDocumentAgreementRunnable(KineticHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		new Mobage(host.activity).openScreen("document agreement");
		synchronized (host.lock) {
			host.nativeInterface.JniMobageOnDismissOnDocumentAgreementRequest();
		}
	}
}
