/*
 * Overrides the hooks of DataSetDownloadTask. downloadFiles repeats the transfer around pauses,
 * isCancelRequested reports a pause to the transfer as a stop, and onProgress sums bytes over all
 * files. handleResult and onCancelled report to a DownloadServiceCallback in place of a listener.
 * pauseDownload and resumeDownload come from other threads: paused is volatile, and resumeDownload
 * wakes waitForResume under the same monitor.
 */
package jp.co.talrovo.vamarketlib.downloader;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The data-set download that VAMarketDownloadService3 runs: DataSetDownloadTask's own steps for the one
 * list file (list fetched and saved, each listed file not yet complete on disk queued, downloaded,
 * then checked by MD5), with pausing. A pause stops the transfer; resume goes on from the bytes on
 * disk. State: 0 not started, 1 list, 2 download, 3 check, 4 paused. The error code is the state
 * whose step failed.
 */
public class PausableDataSetDownloadTask extends DataSetDownloadTask {

	private final DownloadServiceCallback callback;
	/**
	 * The DownloadInfo objects handed to the transfer; onProgress sums their downloadedBytes.
	 */
	private ArrayList<DownloadInfo> downloads = new ArrayList<DownloadInfo>();

	private volatile boolean paused = false;
	private volatile long downloadedBytes = 0;
	/**
	 * Full sizes of all queued files, not only the bytes still to fetch.
	 */
	private volatile long totalBytes = 0;
	private int errorCode = 0;

	/**
	 * The arguments are those of DataSetDownloadTask (server URL, app name, package name, language,
	 * version code of the data set, save folder, sub folder) and the list file name. Files
	 * already complete are always kept, so checkDuplicate changes nothing.
	 */
	public PausableDataSetDownloadTask(Context context, String serverUrl, String appName, String packageName, String language,
			int versionCode, String baseDir, String subDir, String listFileName, boolean checkDuplicate,
			DownloadServiceCallback callback) {
		super(context, serverUrl, appName, packageName, language, versionCode,
				new ArrayList<String>(Collections.singletonList(listFileName)), baseDir, subDir, null);
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean result = runTask(params);
		if (!result) {
			// Set inside doInBackground, so getErrorCode already holds it when handleResult
			// reports the failure.
			errorCode = state;
		}
		return result;
	}

	/**
	 * Downloads until done, waiting out each pause; after one the files go on from their bytes on
	 * disk.
	 */
	@Override
	void downloadFiles(String token, String key, ArrayList files) {
		downloads = (ArrayList<DownloadInfo>) files;
		for (DownloadInfo info : downloads) {
			totalBytes += info.totalBytes;
		}
		// Seeds downloadedBytes with the counts the transfer resumes from, for example 1000 for a
		// partly present file.
		onProgress(null, 0);
		while (!isCancelled()) {
			super.downloadFiles(token, key, files);
			// A transfer that ends without a pause, whether done or cancelled, leaves the loop.
			if (!paused) {
				break;
			}
			state = 4;
			waitForResume();
			state = 2;
			for (DownloadInfo info : downloads) {
				// Each file resumes from its length on disk; for example, 3000 bytes written
				// before the pause resume at 3000.
				info.downloadedBytes = new File(info.filePath).length();
			}
		}
	}

	/**
	 * A cancel interrupts the wait.
	 */
	private synchronized void waitForResume() {
		try {
			// A loop rather than one wait, so a wake-up while still paused waits again.
			while (paused) {
				wait();
			}
		} catch (InterruptedException e) {
			// cancelled
		}
	}

	public void pauseDownload() {
		paused = true;
	}

	public synchronized void resumeDownload() {
		paused = false;
		notifyAll();
	}

	@Override
	public void onProgress(String fileName, long bytesInFile) {
		// Ignores both arguments and recomputes the total over all files from the DownloadInfo
		// list.
		long bytes = 0;
		for (DownloadInfo info : downloads) {
			bytes += info.downloadedBytes;
		}
		downloadedBytes = bytes;
	}

	@Override
	public boolean isCancelRequested() {
		return paused || isCancelled();
	}

	public long getDownloadedBytes() {
		return downloadedBytes;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	/**
	 * Percent of the bytes to download.
	 */
	@Override
	public int getProgress() {
		// Example: 4096 of 16384 bytes gives 25; with totalBytes 0 before the transfer it returns
		// 0 instead of dividing by zero.
		return totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean isDownloading() {
		return state == 2;
	}

	@Override
	protected void handleResult(Boolean result) {
		if (!result) {
			callback.onDownloadFailed(errorMessage);
		} else if (!queuedAny) {
			callback.onDownloadNotNeeded();
		} else {
			callback.onDownloadSucceeded();
		}
	}

	@Override
	protected void onCancelled() {
		callback.onDownloadCancelled();
	}
}
