package jp.co.talrovo.vamarketlib.downloader;

/**
 * How a DownloadTask ends; VAMarketDownloadService3 keeps the matching code.
 */
public interface DownloadServiceCallback {

	void onDownloadSucceeded();

	void onDownloadFailed(String filePath);

	void onDownloadCancelled();

	void onDownloadNotNeeded();
}
