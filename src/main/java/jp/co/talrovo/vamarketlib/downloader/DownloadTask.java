package jp.co.talrovo.vamarketlib.downloader;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Placeholder: the download run by VAMarketDownloadService3 (issue 6).
 */
public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {

	public DownloadTask(Context context, String url, String filePath, String fileHash, String downloadHostUrl,
			int fileSize, String authToken, String apkName, String fileNameKey, boolean checkDuplicate,
			DownloadServiceCallback callback) {
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		throw new UnsupportedOperationException("issue 6");
	}

	public void pauseDownload() {
		throw new UnsupportedOperationException("issue 6");
	}

	public void resumeDownload() {
		throw new UnsupportedOperationException("issue 6");
	}

	public int getState() {
		throw new UnsupportedOperationException("issue 6");
	}

	public long getDownloadedBytes() {
		throw new UnsupportedOperationException("issue 6");
	}

	public long getTotalBytes() {
		throw new UnsupportedOperationException("issue 6");
	}

	public int getProgress() {
		throw new UnsupportedOperationException("issue 6");
	}

	public int getErrorCode() {
		throw new UnsupportedOperationException("issue 6");
	}

	public boolean isDownloading() {
		throw new UnsupportedOperationException("issue 6");
	}
}
