/*
 * Shows the legal screen unlocked, then takes host.lock only for the native dismissal call, which
 * happens only if openScreen returns normally.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.stubs.mobage.Mobage;

/**
 * mobage_func_open_document_legal: opens the legal document and, once it is closed,
 * reports that to native code under host.lock.
 */
class MobageOpenDocumentLegalRunnable implements Runnable {
	final KineticHost host;

	MobageOpenDocumentLegalRunnable(KineticHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		new Mobage(host.activity).openScreen("document legal");
		synchronized (host.lock) {
			host.nativeInterface.JniMobageOnDismissOnDocumentLegalRequest();
		}
	}
}
