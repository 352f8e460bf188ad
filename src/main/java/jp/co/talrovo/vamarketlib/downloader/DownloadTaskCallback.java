/*
 * Outcome that FileDownloadTask reports on the UI thread: cancelled, error, or result.
 */
package jp.co.talrovo.vamarketlib.downloader;

public interface DownloadTaskCallback {

	public void onCancelled();

	public void onError(String errorMessage);

	public void onResult(boolean completed);
}
