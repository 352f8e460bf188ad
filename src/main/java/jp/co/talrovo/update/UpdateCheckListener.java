/*
 * A check ends in either onUpdateAvailable or noUpdateAvailableNotify, and a download in either
 * the complete or the error call.
 */
package jp.co.talrovo.update;

/**
 * Results of an UpdateChecker.
 */
public interface UpdateCheckListener {

	void onUpdateAvailable(String note);

	void noUpdateAvailableNotify();

	void onUpdateApkDownloadComplete();

	void onUpdateApkDownloadError();
}
