package com.google.android.vending.licensing;

/**
 * Stand-in for the Google Play licensing library's callback (the library is not served by any
 * registry). Only the members this project calls.
 */
public interface LicenseCheckerCallback {
	void allow(int reason);

	void dontAllow(int reason);

	void applicationError(int errorCode);
}
