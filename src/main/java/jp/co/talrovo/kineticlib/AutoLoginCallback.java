/*
 * Forwards each market login outcome to the matching native login entry point. The error message
 * passes through unchanged. On success, native code learns only that login worked, because the
 * token and key arguments are not read here.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.vamarketlib.LoginResultCallback;

/**
 * Reports the result of market_func_login (auto-login) to native code, always under host.lock.
 * MarketLogin has already stored the token and key; LoginResultCallback has no cancel.
 */
class AutoLoginCallback implements LoginResultCallback {
	final KineticHost host;

	AutoLoginCallback(KineticHost host) {
		this.host = host;
	}

	@Override
	public void onError(String message) {
		synchronized (host.lock) {
			host.nativeInterface.JniMarketFuncOnErrorOnLogin(message);
		}
	}

	@Override
	public void onTokenReceived(String token, String key) {
		synchronized (host.lock) {
			host.nativeInterface.JniMarketFuncOnSuccessOnLogin();
		}
	}
}
