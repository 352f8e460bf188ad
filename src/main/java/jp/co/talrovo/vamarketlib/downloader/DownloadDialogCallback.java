/*
 * Callback for retry, pause and dismiss actions from a download dialog.
 */
package jp.co.talrovo.vamarketlib.downloader;

public interface DownloadDialogCallback {
	void onRetry();

	void onPause();

	void onDismiss();
}
