/*
 * Same shape as the other document runnables: openScreen with the contact label runs unlocked, and
 * the dismissal reaches native code under host.lock once it returns.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.stubs.mobage.Mobage;

/**
 * mobage_func_open_document_contact: opens the contact document and, once it is closed,
 * reports that to native code under host.lock.
 */
class MobageOpenDocumentContactRunnable implements Runnable {
	final KineticHost host;

	MobageOpenDocumentContactRunnable(KineticHost host) {
		this.host = host;
	}

	@Override
	public void run() {
		new Mobage(host.activity).openScreen("document contact");
		synchronized (host.lock) {
			host.nativeInterface.JniMobageOnDismissOnOpenDocumentContactRequest();
		}
	}
}
