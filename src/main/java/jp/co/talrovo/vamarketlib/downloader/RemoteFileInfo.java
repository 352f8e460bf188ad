/*
 * Holds one entry of the remote file list as filled by MetaParser.parseDataSet.
 */
package jp.co.talrovo.vamarketlib.downloader;

public class RemoteFileInfo {
	String inFileName = null;
	String fileName = null;
	String versionCode = null;
	long fileSize = 0L;
	String md5 = null;
}
