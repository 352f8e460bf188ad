/*
 * Background task that fetches a metadata list file, saves it, and checks whether every file it
 * lists is already present and intact on disk. doInBackground reads stored credentials, calls
 * ApiClient.fetchMeta, writes the result to saveDir/fileName and runs verifyDownloadedFiles,
 * checking for cancellation between steps. The DownloadTaskCallback then gets one of three calls:
 * onResult(completed) on success, onError with the saved message after a JSON or I/O failure, or
 * onCancelled.
 */
package jp.co.talrovo.vamarketlib.downloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import jp.co.talrovo.vamarketlib.MarketUtils;

import org.json.JSONException;

public class FileDownloadTask extends AsyncTask<Void, Integer, Boolean>
		implements TaskProgressListener {

	private Context context = null;
	private DownloadTaskCallback callback = null;
	/**
	 * True only when verifyDownloadedFiles accepted every listed file; it stays false if the task
	 * was cancelled before the check.
	 */
	private boolean completed = false;
	private String serverUrl = null;
	private String appName = null;
	private String packageName = null;
	private String language = null;
	private String fileName = null;
	private int versionCode = 0;
	private String saveDir = null;
	private String subDir = null;
	private ApiClient apiClient = null;
	/**
	 * Non-null after a caught exception; its presence alone makes downloadInBackground return
	 * false.
	 */
	private String errorMessage = null;

	public FileDownloadTask(Context context, String serverUrl,
			String appName, String packageName, String language,
			String fileName, int versionCode, String saveDir, String subDir,
			DownloadTaskCallback callback) {
		this.context = context;
		this.serverUrl = serverUrl;
		this.appName = appName;
		this.packageName = packageName;
		this.language = language;
		this.fileName = fileName;
		this.versionCode = versionCode;
		this.saveDir = saveDir;
		this.subDir = subDir;
		this.callback = callback;
		apiClient = new ApiClient();
	}

	/**
	 * ダウンロード済みファイルの確認
	 * 
	 * @throws IOException
	 * @throws JSONException
	 */
	public static boolean verifyDownloadedFiles(String fileName, int versionCode,
			String saveDir, String subDir) throws IOException, JSONException {
		// Returns false when the list file is missing or empty, and true when it is nonempty and
		// each entry passes, so a list that parses to no entries yields true. Each entry needs the
		// data file and its meta file under saveDir/subDir, and a meta record marked completed
		// whose size and MD5 match the list.
		boolean ret = false;
		// ファイルの有無確認
		String tmp;
		tmp = saveDir + "/" + fileName;
		if (MarketUtils.fileExists(tmp)) {
			String shouldDownloads = MarketUtils.readFile(tmp);
			if (!shouldDownloads.equals("")) {
				ret = true;
				Map<?, ?> shouldDownloadMap = MetaParser.parseDataSet(
						shouldDownloads, versionCode);
				Iterator<?> iterator = shouldDownloadMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<?, RemoteFileInfo> entry = (Map.Entry<?, RemoteFileInfo>) iterator
							.next();
					RemoteFileInfo shouldDownload = entry.getValue();
					tmp = saveDir + "/" + subDir + "/" + shouldDownload.fileName;
					if (!MarketUtils.fileExists(tmp)) {
						return false;
					}
					tmp = saveDir + "/" + subDir + "/"
							+ shouldDownload.fileName + "."
							+ MetaParser.metaExtension;
					if (!MarketUtils.fileExists(tmp)) {
						return false;
					}
					// サイズ、MD5の確認
					MetaInfo meta = MetaParser.readMeta(subDir + "/"
							+ shouldDownload.fileName, saveDir);
					// An incomplete meta record fails the check even when the data file exists.
					if (!meta.completed) {
						return false;
					}
					// For example, a list size of 1024 against a meta originalSize of 1000 makes
					// the whole check return false.
					if (meta.originalSize != shouldDownload.fileSize) {
						return false;
					}
					if (meta.md5.compareTo(shouldDownload.md5) != 0) {
						return false;
					}
				}
			} else {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Each step runs only while the task is uncancelled, so a cancel between steps skips the rest.
	 * A null fetch result skips the write, but verification still runs on whatever list file is
	 * already on disk.
	 */
	protected Boolean downloadInBackground(Void... params) {
		try {
			SharedPreferences shared = context.getSharedPreferences(
					"VAMarketPref", Context.MODE_PRIVATE);
			// Missing preferences yield empty token and key strings, which are passed on
			// unchanged.
			String accessToken = shared.getString("token", "");
			String key = shared.getString("key", "");
			String data = null;
			if (!isCancelled()) {
				data = apiClient.fetchMeta(context, accessToken, key,
						serverUrl, appName, packageName, language, fileName,
						null);
			}
			if (!isCancelled() && data != null) {
				MarketUtils.writeFile(saveDir + "/" + fileName, data);
			}
			if (!isCancelled()) {
				completed = verifyDownloadedFiles(fileName, versionCode, saveDir,
						subDir);
				MarketUtils.logDebug("completed = " + completed);
			}
		} catch (JSONException e) {
			errorMessage = "情報の解析に失敗しました。" + e.toString();
		} catch (IOException e) {
			errorMessage = e.toString();
		}
		// Returns false only after a caught exception; an incomplete download still returns true,
		// with completed carrying the result.
		if (errorMessage != null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Empty, so per-file progress is dropped.
	 */
	@Override
	public void onProgress(String fileName, long bytesInFile) {
	}

	protected void reportProgress(Integer... progress) {
	}

	/**
	 * On true, completed is reported through onResult; on false, the stored exception text goes to
	 * onError.
	 */
	protected void notifyResult(Boolean result) {
		if (result) {
			callback.onResult(completed);
		} else {
			callback.onError(errorMessage);
		}
	}

	/**
	 * Exposes AsyncTask cancellation through TaskProgressListener.
	 */
	@Override
	public boolean isCancelRequested() {
		return isCancelled();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return downloadInBackground(params);
	}

	/**
	 * AsyncTask calls this instead of onPostExecute after a cancel, so a cancelled task reports
	 * only onCancelled.
	 */
	@Override
	protected void onCancelled() {
		callback.onCancelled();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		notifyResult(result);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		reportProgress(progress);
	}
}
