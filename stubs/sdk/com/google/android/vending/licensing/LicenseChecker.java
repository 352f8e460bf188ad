/*
 * Refuses every check at once, not asynchronously like Play's library.
 */
package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the Google Play licence check (the licensing library and its server are not to be
 * had here). Only the members this project calls. Like a licence server that knows no licence for
 * this app, it always refuses.
 */
public class LicenseChecker {
	/** The reason given with every refusal. */
	public static final int NOT_LICENSED = 1;

	public LicenseChecker(Context context) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow(NOT_LICENSED);
	}

	public void onDestroy() {
	}
}
