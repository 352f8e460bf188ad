/*
 * Downloads data sets on an AsyncTask worker thread: for each requested list file it fetches the
 * list with the token and key saved in shared preferences, saves and parses it, queues every entry
 * whose local copy is missing, outdated or incomplete, hands the queue to ApiClient and then
 * checks each downloaded file's MD5. Every data file has a JSON meta file next to it, at the same
 * path plus "." and metaExtension. checkAndQueueFiles writes that meta as incomplete, and
 * verifyDownloads marks it complete. state, progress and totalSizeKb are read by other threads
 * while the task runs, and the end goes to the DownloadListener on the UI thread.
 */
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
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import jp.co.talrovo.vamarketlib.FileHelper;
import jp.co.talrovo.vamarketlib.MarketException;

import org.json.JSONException;
import org.json.JSONObject;

public class DataSetDownloadTask extends AsyncTask<Void, Integer, Boolean> implements TaskProgressListener
{
	private static int timeoutSeconds = 300;
	/**
	 * Appended after the data file's full name, so a.bin has a.bin.valib_meta as its meta. It is
	 * public and non-final, so a change affects every later read and write of metas.
	 */
	public static String metaExtension = "valib_meta";

	private Context context = null;
	private DownloadListener listener = null;

	private String serverUrl = null;
	private String appName = null;
	private String packageName = null;
	private String language = null;
	private int versionCode = 0;

	private ArrayList fileNames = null;
	private String baseDir = null;
	private String subDir = null;

	/**
	 * List entries with RemoteFileInfo values, replaced for every requested list file.
	 */
	private HashMap remoteFiles = null;
	/**
	 * Files to fetch for the current list, keyed by the path relative to baseDir (subDir/name), so
	 * two entries with the same local name share one slot and the last put wins.
	 */
	private HashMap downloadQueue = null;

	private ApiClient apiClient = null;
	private String currentFileName = null;
	private int progress = 0;
	/**
	 * Whole KB summed over the queued files; it is reset only at the start of runTask, so with
	 * several list files it grows by each list's share.
	 */
	private int totalSizeKb = 0;
	/**
	 * 0 before running, 1 fetching and queuing, 2 transferring, 3 verifying; volatile because
	 * getState is read from other threads.
	 */
	volatile int state = 0;
	/**
	 * Set by any failure; runTask decides its own result only by whether this is non-null.
	 */
	String errorMessage = null;

	private boolean paused = false;
	private boolean finished = false;
	/** True once any requested list queued a download. */
	boolean queuedAny = false;

	public DataSetDownloadTask(
			Context context,
			String serverUrl,
			String appName,
			String packageName,
			String language,
			int versionCode,
			ArrayList fileNames,
			String baseDir,
			String subDir,
			DownloadListener listener) {
		// The application context, so a task outliving an activity holds no reference to that
		// activity.
		this.context = context.getApplicationContext();
		this.serverUrl = serverUrl;
		this.appName = appName;
		this.packageName = packageName;
		this.language = language;
		this.versionCode = versionCode;
		this.fileNames = fileNames;
		this.baseDir = baseDir;
		this.subDir = subDir;
		this.listener = listener;

		// A null subDir gives paths like base//a.bin, which isInsideDir still handles because it
		// compares canonical paths.
		if (this.subDir == null) this.subDir = "";

		state = 0;
		downloadQueue = new HashMap();
		apiClient = new ApiClient();
	}

	/**
	 * Decides per remote entry whether to download and from where. If both the data file and its
	 * meta exist, a different version or MD5 restarts from zero, a meta not marked complete
	 * resumes from the meta's localSize, and a full match is skipped. If either file is absent, it
	 * restarts. Example: a meta version "0" against a remote "1" deletes both files and queues the
	 * entry with downloadedBytes 0.
	 */
	private void checkAndQueueFiles(String baseDir, String subDir) throws IOException, JSONException {
		boolean resetFile = false;
		boolean requestDownload = false;
		MetaInfo metaInfo = null;

		for (Map.Entry<String, RemoteFileInfo> mapEntry : ((Set<Map.Entry<String, RemoteFileInfo>>)remoteFiles.entrySet())) {
			RemoteFileInfo finfo = mapEntry.getValue();

			metaInfo = null;
			resetFile = false;
			requestDownload = false;
			String fname = subDir + "/" + finfo.fileName;
			// Rejects names that lead out of subDir, such as ../x, before any file is touched; the
			// IOException ends runTask with that name in the message.
			if (!isInsideDir(baseDir + "/" + subDir, baseDir + "/" + fname)) {
				throw new IOException("Invalid file name: " + finfo.fileName);
			}

			if (FileHelper.exists(baseDir + "/" + fname)
					&& FileHelper.exists(baseDir + "/" + fname + "." + metaExtension)) {
				metaInfo = MetaParser.readMeta(fname, baseDir);
				if (!metaInfo.versionCode.equals(finfo.versionCode)) {
					resetFile = true;
					requestDownload = true;
				} else if (!metaInfo.md5.equals(finfo.md5)) {
					resetFile = true;
					requestDownload = true;
				} else if (!metaInfo.completed) {
					// incomplete download: resume from the existing file
					requestDownload = true;
				} else {
					requestDownload = false;
				}
			} else {
				resetFile = true;
				requestDownload = true;
			}

			if (requestDownload) {
				DownloadItem ditem = new DownloadItem();
				ditem.inFileName = finfo.inFileName;
				ditem.versionCode = finfo.versionCode;
				ditem.originalSize = finfo.fileSize;
				// metaInfo is non-null here, because resetFile stays false only on the branch that
				// read the meta.
				ditem.downloadedBytes = resetFile ? 0 : metaInfo.localSize;
				ditem.md5 = finfo.md5;
				ditem.fileName = fname;

				downloadQueue.put(ditem.fileName, ditem);

				// Both old files are removed before the new meta is written, so no new bytes are
				// appended to stale ones.
				if (resetFile) {
					if (FileHelper.exists(baseDir + "/" + fname)) {
						FileHelper.delete(baseDir + "/" + fname);
					}
					if (FileHelper.exists(baseDir + "/" + fname + "." + metaExtension)) {
						FileHelper.delete(baseDir + "/" + fname  + "." + metaExtension);
					}
				}

				// Written as incomplete before the transfer starts. If the run stops partway, the
				// next check finds completed false and resumes instead of skipping the file.
				MetaInfo minfo = new MetaInfo();
				minfo.versionCode = finfo.versionCode;
				minfo.originalSize = finfo.fileSize;
				minfo.md5 = finfo.md5;
				minfo.completed = false;

				writeMeta(fname + "." + metaExtension, minfo, baseDir);
			}
		}
	}

	/**
	 * Compares canonical paths, so .. and doubled separators are resolved first. The trailing
	 * separator keeps a sibling such as /x/data2 from passing as inside /x/data, and a path equal
	 * to the directory itself fails. Example: /x/data against /x/data/../x gives /x/x, which is
	 * outside.
	 */
	private static boolean isInsideDir(String dirPath, String filePath) throws IOException {
		String dir = new File(dirPath).getCanonicalPath();
		String target = new File(filePath).getCanonicalPath();
		if (!dir.endsWith(File.separator)) dir += File.separator;
		return target.startsWith(dir);
	}

	private static void writeMeta(String fileName, MetaInfo metaInfo, String baseDir) throws IOException, JSONException {
		JSONObject jinfo = new JSONObject();
		jinfo.put("version_code", metaInfo.versionCode);
		jinfo.put("original_size", metaInfo.originalSize);
		jinfo.put("md5", metaInfo.md5);
		jinfo.put("completed", metaInfo.completed);
		FileHelper.writeText(baseDir + "/" + fileName, jinfo.toString());
	}

	/**
	 * Hashes only the files queued in this pass, 4 KB at a time; files skipped as complete are not
	 * read again. On the first mismatch it records the file name and both hashes, deletes the data
	 * file and returns false, leaving later files unchecked. The meta stays with completed false,
	 * so the next run finds no data file and restarts that file from zero.
	 */
	private boolean verifyDownloads(String baseDir) throws IOException, NoSuchAlgorithmException, JSONException {
		MessageDigest md = MessageDigest.getInstance("MD5");

		for (Map.Entry<String, DownloadItem> mapEntry : ((Set<Map.Entry<String, DownloadItem>>)downloadQueue.entrySet())) {
			DownloadItem dlitem = mapEntry.getValue();

			String filePath = baseDir + "/" + dlitem.fileName;
			FileInputStream fi = new FileInputStream(filePath);

			byte[] buf = new byte[4096];
			int rl = 0;
			while (true) {
				rl = fi.read(buf, 0, buf.length);
				if (rl < 0) break;
				md.update(buf, 0, rl);
			}
			fi.close();

			String md5 = FileHelper.digestToHex(md);
			if (!dlitem.md5.equals(md5)) {
				// hash error!
				errorMessage = "ファイルが破損しています！ (" + dlitem.fileName + ")\n正: " + dlitem.md5 + "\n現: " + md5;

				FileHelper.delete(baseDir + "/" + dlitem.fileName);
				return false;
			}

			MetaInfo minfo = new MetaInfo();
			minfo.versionCode = dlitem.versionCode;
			minfo.originalSize = dlitem.originalSize;
			minfo.md5 = dlitem.md5;
			minfo.completed = true;

			// completed becomes true only here, so a file counts as finished only once its hash
			// has matched.
			writeMeta(dlitem.fileName + "." + metaExtension, minfo, baseDir);
		}
		return true;
	}

	/**
	 * Builds one DownloadInfo per queued item: fileName is the server-side inFileName, while
	 * filePath is the local path. Example: two queued 8192-byte files add 8 + 8 = 16 to
	 * totalSizeKb; a file under 1024 bytes adds 0.
	 */
	private void startDownload(String token, String key) {
		ArrayList downloads = new ArrayList();
		for (Map.Entry<String, DownloadItem> mapEntry : ((Set<Map.Entry<String, DownloadItem>>)downloadQueue.entrySet())) {
			DownloadItem dlitem = mapEntry.getValue();
			totalSizeKb += (int)(dlitem.originalSize / 1024);
		}

		for (Map.Entry<String, DownloadItem> mapEntry : ((Set<Map.Entry<String, DownloadItem>>)downloadQueue.entrySet())) {
			DownloadItem dlitem = mapEntry.getValue();

			DownloadInfo info = new DownloadInfo(Objects.requireNonNull(apiClient));
			info.fileName = dlitem.inFileName;
			info.downloadedBytes = dlitem.downloadedBytes;
			info.totalBytes = dlitem.originalSize;
			info.filePath = baseDir + "/" + dlitem.fileName;

			downloads.add(info);
		}

		downloadFiles(token, key, downloads);
	}

	/**
	 * The one place the transfer starts, with this task passed as the listener for onProgress and
	 * isCancelRequested; PausableDataSetDownloadTask overrides it to repeat the transfer around
	 * pauses.
	 */
	void downloadFiles(String token, String key, ArrayList files) {
		apiClient.downloadFiles(context,
				token, key,
				serverUrl, appName, packageName, language, files, this);
	}

	/**
	 * The shared body of doInBackground for this class and its subclass. Every step checks
	 * isCancelled, so a cancel skips the remaining steps of this list and of all later lists. The
	 * list itself is saved directly under baseDir, not under subDir. Checked failures become
	 * errorMessage and stop the loop; unchecked exceptions pass through.
	 */
	protected Boolean runTask(Void... args) {
		Boolean ret = true;

		progress = 0;
		totalSizeKb = 0;
		errorMessage = null;
		state = 1;
		try {
			SharedPreferences pref = context.getSharedPreferences("VAMarketPref", Context.MODE_PRIVATE);
			String token = pref.getString("token", "");
			String key = pref.getString("key", "");

			for (String reqFileName : (ArrayList<String>)fileNames) {
				remoteFiles = null;
				// A fresh queue per list, so startDownload and verifyDownloads see only this
				// list's files; queuedAny keeps whether any list needed work.
				downloadQueue = new HashMap();
				state = 1;

				// ターゲットファイル読み出し
				String result = null;
				if (!isCancelled()) {
					result = apiClient.requestTargetFile(context,
							token, key,
							serverUrl, appName, packageName, language, reqFileName, null);
				}

				// ターゲットファイル保存
				if (!isCancelled()) {
					String reqFilePath = baseDir + "/" + reqFileName;
					FileHelper.writeText(reqFilePath, result);
				}

				// ターゲットファイル解析
				if (!isCancelled()) {
					remoteFiles = MetaParser.parseDataSet(result, versionCode);
				}

				// ダウンロードリスト作成
				if (!isCancelled()) {
					checkAndQueueFiles(baseDir, subDir);
					queuedAny |= !downloadQueue.isEmpty();
				}

				// ファイルダウンロード実行
				if (!isCancelled()) {
					state = 2;
					startDownload(token, key);
				}

				// ファイルチェック
				if (!isCancelled()) {
					state = 3;
					verifyDownloads(baseDir);
				}
			}
		} catch (MarketException marketError) {
			errorMessage = marketError.toString();
		} catch (NoSuchAlgorithmException nse) {
			errorMessage = "アルゴリズムが見つかりませんでした。" + nse.toString();
		} catch (JSONException jse) {
			errorMessage = "情報の解析に失敗しました。" + jse.toString();
		} catch (IOException ioex) {
			errorMessage = ioex.toString();
		}

		if (errorMessage != null) ret = false;

		return ret;
	}

	/**
	 * Runs on the UI thread after the task: a success with nothing queued in any list is reported
	 * as onEmpty rather than onSuccess.
	 */
	protected void handleResult(Boolean result) {
		// 終了処理
		if (result) {
			if (!queuedAny) {
				// 空でしたよ
				listener.onEmpty();
			} else {
				listener.onSuccess();
			}
		} else {
			listener.onError(errorMessage);
		}
	}

	@Override
	public void onProgress(String fileName, long bytesInFile) {
		currentFileName = fileName;
		publishProgress((int)(bytesInFile / 1024));
	}

	protected void updateProgress(Integer... values) {
		progress = values[0];
	}

	@Override
	public boolean isCancelRequested() {
		return isCancelled();
	}

	public int getState() {
		return state;
	}

	public int getProgress() {
		return progress;
	}

	public int getTotalSizeKb() {
		return totalSizeKb;
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		return runTask(voids);
	}

	@Override
	protected void onProgressUpdate(Integer[] values) {
		updateProgress(values);
	}

	@Override
	protected void onCancelled() {
		listener.onCancel();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}
}
