/*
 * Outcome of a FileDownloadTask as seen by the caller of startDownloadTask.
 */
package jp.co.talrovo.vamarketlib.downloader;

public interface DownloadResultCallback {

	public void onCancelled();

	public void onError(String errorMessage);

	public void onResult(boolean completed);
}
