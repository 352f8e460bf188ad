/*
 * A run that succeeded but queued nothing in any list ends in onDownloadNotNeeded, not
 * onDownloadSucceeded; onDownloadFailed receives the task's errorMessage.
 */
package jp.co.talrovo.vamarketlib.downloader;

/**
 * How a PausableDataSetDownloadTask ends; VAMarketDownloadService3 keeps the matching code.
 */
public interface DownloadServiceCallback {

	void onDownloadSucceeded();

	void onDownloadFailed(String errorMessage);

	void onDownloadCancelled();

	void onDownloadNotNeeded();
}
