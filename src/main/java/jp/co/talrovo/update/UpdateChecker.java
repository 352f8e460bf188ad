/*
 * Checks a server for a newer build of the app, downloads it and hands it to the system installer.
 * startCheck reads the installed versionCode and starts a thread that posts app_key to versionUrl;
 * a higher version_code stores apk_url and reports the note. downloadUpdate then streams apk_url
 * into a file on another thread and records it, and installUpdate opens that file with a view
 * intent. The three public calls go in that order, since each uses what the one before stored in
 * apkUrl and apkFile.
 */
package jp.co.talrovo.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.AndroidHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.talrovo.vamarketlib.FileHelper;
import jp.co.talrovo.vamarketlib.MarketUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * アプリの最新バージョンを問い合わせ、新しいパッケージをダウンロード・インストールする。
 * The answers reach the listener from a background thread.
 */
public class UpdateChecker {
	private final Activity activity;
	private final UpdateCheckListener listener;
	private final String versionUrl;
	private final String appKey;
	/** Where the newest package is served; set by the check. */
	private String apkUrl = null;
	/**
	 * Set by download only after the whole file is written and closed; installUpdate reads it.
	 */
	private File apkFile = null;

	public UpdateChecker(Activity activity, UpdateCheckListener listener, String versionUrl, String appKey) {
		this.activity = activity;
		this.listener = listener;
		this.versionUrl = versionUrl;
		this.appKey = appKey;
	}

	/**
	 * versionUrl に appKey の最新バージョンを問い合わせ、インストール済みの versionCode と比べる。
	 * The query runs on a thread of its own (VersionCheckRunnable).
	 */
	public void startCheck() throws PackageManager.NameNotFoundException {
		// Read on the calling thread, so a missing package throws NameNotFoundException to the
		// caller instead of failing inside the worker.
		int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		new Thread(new VersionCheckRunnable(this, installed)).start();
	}

	/**
	 * The query of startCheck. A failed query counts as no update, so the app goes on.
	 */
	void checkVersion(int installed) {
		try {
			HttpPost request = new HttpPost(versionUrl);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("app_key", appKey));
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			fetch(request, body);
			// The reply must be one JSON object; a non-JSON body or a missing version_code throws
			// and ends in the catch below.
			JSONObject answer = new JSONObject(body.toString("UTF-8"));
			// Only a strictly higher code counts, e.g. server 12 against installed 12 reports no
			// update; apk_url is required here, while a missing note gives optString's empty text.
			if (answer.getInt("version_code") > installed) {
				apkUrl = answer.getString("apk_url");
				listener.onUpdateAvailable(answer.optString("note"));
				return;
			}
		} catch (Exception e) {
			MarketUtils.logError("[UpdateChecker]", e.toString());
		}
		// Reached when the server's code is not higher and after any exception in the try,
		// including one thrown by onUpdateAvailable itself.
		listener.noUpdateAvailableNotify();
	}

	/**
	 * 新しいパッケージをダウンロードする。The download runs on a thread of its own
	 * (UpdateDownloadRunnable).
	 */
	public void downloadUpdate() {
		new Thread(new UpdateDownloadRunnable(this)).start();
	}

	/**
	 * The download of downloadUpdate.
	 */
	void download() {
		try {
			// The file is named after appKey in the app's external files directory, e.g. key abc
			// gives abc.apk; an earlier download at that path is overwritten.
			File file = new File(activity.getExternalFilesDir(null), appKey + ".apk");
			OutputStream out = new FileOutputStream(file);
			// The stream is closed even when the fetch fails, and apkFile is set only after a
			// successful fetch and close.
			try {
				fetch(new HttpGet(apkUrl), out);
			} finally {
				out.close();
			}
			apkFile = file;
			// An exception thrown by the listener here also lands in the catch and leads to the
			// error call as well.
			listener.onUpdateApkDownloadComplete();
		} catch (Exception e) {
			MarketUtils.logError("[UpdateChecker]", e.toString());
			listener.onUpdateApkDownloadError();
		}
	}

	/**
	 * ダウンロードしたパッケージをインストーラに渡す。
	 */
	public void installUpdate() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type lets the system pick its installer for the file URI.
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// The installer is started in a task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * Sends request and writes the body of its HTTP 200 answer to out; any other status throws.
	 */
	private static void fetch(HttpUriRequest request, OutputStream out) throws IOException {
		// A new client per request, closed in finally, so no connection is shared between the
		// check and the download.
		AndroidHttpClient client = AndroidHttpClient.newInstance(MarketUtils.userAgent);
		try {
			HttpResponse res = client.execute(request);
			// Any status but 200, including 206 or a redirect, becomes an IOException whose
			// message is the code, e.g. HTTP 404; nothing is written to out then.
			if (res.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new IOException("HTTP " + res.getStatusLine().getStatusCode());
			}
			FileHelper.copy(res.getEntity().getContent(), out);
		} finally {
			client.close();
		}
	}
}
