/*
 * Callbacks for a download run ending empty, successful, failed with a message, or cancelled.
 */
package jp.co.talrovo.vamarketlib.downloader;

public interface DownloadListener {
	void onEmpty();
	void onSuccess();
	void onError(String errorMessage);
	void onCancel();
}
