/*
 * Mutable record of one file's name, path and byte counts, tied to an ApiClient passed at
 * construction.
 */
package jp.co.talrovo.vamarketlib.downloader;

public class DownloadInfo {

	public String fileName = null;
	public long downloadedBytes = 0;
	public long totalBytes = 0;
	public String filePath = null;
	final ApiClient owner;

	public DownloadInfo(ApiClient owner) {
		this.owner = owner;
	}
}
