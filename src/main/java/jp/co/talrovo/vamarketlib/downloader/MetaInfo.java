/*
 * Holds values read from a local meta file plus the local file's size; defaults mean no meta.
 */
package jp.co.talrovo.vamarketlib.downloader;

public class MetaInfo {
	String versionCode = null;
	long originalSize = 0L;
	long localSize = 0L;
	String md5 = null;
	boolean completed = false;
}
