/*
 * Builds a new Mobage for the host activity on each run and holds host.lock across both the token
 * request and the native report, so exactly one of success or error is called; the error path uses
 * the MobageError's code and message.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.stubs.mobage.Mobage;

/**
 * mobage_func_authorize_token: asks Mobage for a token of the permission and reports it to native
 * code under host.lock, or the error when nobody is signed in.
 */
class MobageAuthorizeTokenRunnable implements Runnable {
	final KineticHost host;
	private final String permission;

	MobageAuthorizeTokenRunnable(KineticHost host, String permission) {
		this.host = host;
		this.permission = permission;
	}

	@Override
	public void run() {
		synchronized (host.lock) {
			try {
				host.nativeInterface.JniMobageOnSuccessOnAuthorizeToken(new Mobage(host.activity).authorizeToken(permission));
			} catch (Mobage.MobageError e) {
				host.nativeInterface.JniMobageOnErrorOnAuthorizeToken(e.code, e.getMessage());
			}
		}
	}
}
