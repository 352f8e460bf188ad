package jp.co.talrovo.update;

import android.app.Activity;

/**
 * Placeholder: asks versionUrl for the newest version of appKey (issue 6).
 */
public class UpdateChecker {

	public UpdateChecker(Activity activity, UpdateCheckListener listener, String versionUrl, String appKey) {
	}

	public void startCheck() {
		throw new UnsupportedOperationException("issue 6");
	}
}
