/*
 * Holds package-visible fields for one file's names, version, sizes, downloaded byte count and
 * md5.
 */
package jp.co.talrovo.vamarketlib.downloader;

public class DownloadItem {
	String inFileName = null;
	String versionCode = null;
	long originalSize = 0L;
	long downloadedBytes = 0L;
	String md5 = null;
	String fileName = null;
}
