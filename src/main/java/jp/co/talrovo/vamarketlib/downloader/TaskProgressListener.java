/*
 * Lets long-running work report bytes read per file and poll whether it should stop.
 */
package jp.co.talrovo.vamarketlib.downloader;

public interface TaskProgressListener {

	public void onProgress(String fileName, long bytesInFile);

	public boolean isCancelRequested();
}
