package jp.co.talrovo.vamarketlib.downloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import jp.co.talrovo.vamarketlib.FileHelper;
import jp.co.talrovo.vamarketlib.MarketException;

import org.json.JSONException;

/**
 * The data-set download that VAMarketDownloadService3 runs, as DownloadTask2 does it: the list
 * is fetched and saved, each listed file not yet complete on disk is queued (kept bytes resumed,
 * a changed version or MD5 starts again), downloaded, then checked by MD5. A pause stops the
 * transfer; resume goes on from the bytes on disk. State: 0 not started, 1 list, 2 download,
 * 3 check, 4 paused. The error code is the state whose step failed.
 */
public class DownloadTask extends AsyncTask<Void, Integer, Boolean> implements TaskProgressListener {

	private final Context context;
	private final String serverUrl;
	private final String appName;
	private final String packageName;
	private final String language;
	private final int versionCode;
	private final String baseDir;
	private final String subDir;
	private final String listFileName;
	private final DownloadServiceCallback callback;
	private final ApiClient apiClient = new ApiClient();
	private final ArrayList<DownloadInfo> downloads = new ArrayList<DownloadInfo>();
	private final ArrayList<RemoteFileInfo> queued = new ArrayList<RemoteFileInfo>();

	private volatile int state = 0;
	private volatile boolean paused = false;
	private volatile long downloadedBytes = 0;
	private volatile long totalBytes = 0;
	private int errorCode = 0;
	private String errorMessage = null;

	/**
	 * The arguments are those of DownloadTask2 (server URL, app name, package name, language,
	 * version code of the data set, save folder, sub folder) and the list file name. Files
	 * already complete are always kept, so checkDuplicate changes nothing.
	 */
	public DownloadTask(Context context, String serverUrl, String appName, String packageName, String language,
			int versionCode, String baseDir, String subDir, String listFileName, boolean checkDuplicate,
			DownloadServiceCallback callback) {
		this.context = context.getApplicationContext();
		this.serverUrl = serverUrl;
		this.appName = appName;
		this.packageName = packageName;
		this.language = language;
		this.versionCode = versionCode;
		this.baseDir = baseDir;
		this.subDir = subDir != null ? subDir : "";
		this.listFileName = listFileName;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			SharedPreferences pref = context.getSharedPreferences("VAMarketPref", Context.MODE_PRIVATE);
			String token = pref.getString("token", "");
			String key = pref.getString("key", "");
			state = 1;
			String list = apiClient.requestTargetFile(context, token, key, serverUrl, appName, packageName,
					language, listFileName, null);
			FileHelper.writeText(baseDir + "/" + listFileName, list);
			HashMap<String, RemoteFileInfo> remoteFiles = MetaParser.parseDataSet(list, versionCode);
			for (RemoteFileInfo finfo : remoteFiles.values()) {
				queue(finfo);
			}
			state = 2;
			while (!isCancelled()) {
				apiClient.downloadFiles(context, token, key, serverUrl, appName, packageName, language, downloads,
						this);
				if (!paused) {
					break;
				}
				state = 4;
				waitForResume();
				state = 2;
				for (DownloadInfo info : downloads) {
					info.downloadedBytes = new File(info.url).length();
				}
			}
			if (isCancelled()) {
				return false;
			}
			state = 3;
			verify();
		} catch (MarketException e) {
			errorMessage = e.toString();
		} catch (NoSuchAlgorithmException e) {
			errorMessage = "アルゴリズムが見つかりませんでした。" + e.toString();
		} catch (JSONException e) {
			errorMessage = "情報の解析に失敗しました。" + e.toString();
		} catch (IOException e) {
			errorMessage = e.toString();
		}
		if (errorMessage != null) {
			errorCode = state;
			return false;
		}
		return true;
	}

	private void queue(RemoteFileInfo finfo) throws IOException, JSONException {
		String fname = subDir + "/" + finfo.fileName;
		String path = baseDir + "/" + fname;
		if (!DownloadTask2.isInsideDir(baseDir + "/" + subDir, path)) {
			throw new IOException("Invalid file name: " + finfo.fileName);
		}
		MetaInfo meta = null;
		if (FileHelper.exists(path) && FileHelper.exists(path + "." + MetaParser.metaExtension)) {
			meta = MetaParser.readMeta(fname, baseDir);
			if (!meta.versionCode.equals(finfo.versionCode) || !meta.md5.equals(finfo.md5)) {
				meta = null;
			} else if (meta.completed) {
				return;
			}
		}
		if (meta == null) {
			FileHelper.delete(path);
		}
		writeMeta(finfo, false);
		DownloadInfo info = new DownloadInfo(apiClient);
		info.fileName = finfo.inFileName;
		info.downloadedBytes = meta != null ? meta.localSize : 0;
		info.totalBytes = finfo.fileSize;
		info.url = path;
		downloads.add(info);
		queued.add(finfo);
		downloadedBytes += info.downloadedBytes;
		totalBytes += info.totalBytes;
	}

	private void writeMeta(RemoteFileInfo finfo, boolean completed) throws IOException, JSONException {
		MetaInfo minfo = new MetaInfo();
		minfo.versionCode = finfo.versionCode;
		minfo.originalSize = finfo.fileSize;
		minfo.md5 = finfo.md5;
		minfo.completed = completed;
		DownloadTask2.writeMeta(subDir + "/" + finfo.fileName + "." + MetaParser.metaExtension, minfo, baseDir);
	}

	private void verify() throws IOException, NoSuchAlgorithmException, JSONException {
		for (int i = 0; i < downloads.size(); i++) {
			String path = downloads.get(i).url;
			RemoteFileInfo finfo = queued.get(i);
			MessageDigest md = MessageDigest.getInstance("MD5");
			FileInputStream in = new FileInputStream(path);
			try {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) >= 0) {
					md.update(buf, 0, n);
				}
			} finally {
				in.close();
			}
			String md5 = FileHelper.digestToHex(md);
			if (!finfo.md5.equals(md5)) {
				FileHelper.delete(path);
				throw new IOException("ファイルが破損しています！ (" + finfo.fileName + ")\n正: " + finfo.md5 + "\n現: " + md5);
			}
			writeMeta(finfo, true);
		}
	}

	/**
	 * A cancel interrupts the wait.
	 */
	private synchronized void waitForResume() {
		try {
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

	public int getState() {
		return state;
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
	public int getProgress() {
		return totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean isDownloading() {
		return state == 2;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (!result) {
			callback.onDownloadFailed(errorMessage);
		} else if (downloads.isEmpty()) {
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
