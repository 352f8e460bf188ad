/*
 * Terminal outcomes of a service download, delivered by DownloadController's poll loop.
 */
package jp.co.talrovo.vamarketlib.downloader;

public interface DownloadStatusListener {

	void onDownloadFinished();

	void onDownloadFailed(String errorMessage);

	void onDownloadCancelled();
}
