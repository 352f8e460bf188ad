/*
 * Foreground bound service that runs one DataSetDownloadTask over a list of file names and lets
 * DownloadController poll it. startDownload stores the notification settings, tries to go
 * foreground and starts the task. The task's DownloadListener callbacks store terminal code 4, 5,
 * 6 or 7 and drop the task. getState forwards task codes 0 to 3 while a task exists and otherwise
 * returns the stored code, which DownloadController maps to dialog updates and then to unbinding
 * and stopping this service.
 */
package jp.co.talrovo.vamarketlib.downloader;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import java.util.ArrayList;

import jp.co.talrovo.vamarketlib.MarketUtils;
import jp.co.talrovo.vamarketlib.NotificationIcons;

/**
 * Works like VAMarketDownloadService3 but runs DataSetDownloadTask over a list of file entries and
 * reports through DownloadListener.
 */
public class VAMarketDownloadService4 extends Service implements
		DownloadListener {

	/**
	 * Returned to every client; DownloadServiceConnection casts it to reach this instance.
	 */
	private IBinder binder = new VAMarketDownloadService4Binder(this);
	private DataSetDownloadTask downloadTask = null;

	// Default.
	// 4: succeeded, 5: failed, 6: cancelled, 7: not needed
	private int state = 0;

	/**
	 * Set only by onError.
	 */
	private String errorMessage = null;
	private String className = null;
	private String title = null;
	/**
	 * Also the id that onDestroy cancels.
	 */
	private int notificationId = 0;
	private int iconRes = 0;

	@Override
	public void onCreate() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Cancels the foreground notification if it is still shown.
		NotificationManager notifier = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notifier.cancel(notificationId);
	}

	private void startForegroundNotification() throws ClassNotFoundException {
		Notification notification = buildNotification();
		startForeground(notificationId, notification);
	}

	private Notification buildNotification() throws ClassNotFoundException {
		// className must name a loadable class; otherwise startDownload shows the exception in a
		// toast and carries on without foreground status.
		Intent notificationIntent = new Intent(this, Class.forName(className));
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		// A zero iconRes falls back to the library's download icon.
		int icon = (iconRes != 0) ? iconRes
				: NotificationIcons.DOWNLOAD;
		Notification notification = new Notification(icon, null,
				System.currentTimeMillis());
		notification.setLatestEventInfo(getApplicationContext(), title,
				"ダウンロード中…", pendingIntent);
		notification.flags = Notification.FLAG_NO_CLEAR;
		return notification;
	}

	/**
	 * No-op when no task is held.
	 */
	public void cancelDownload() {
		if (downloadTask != null)
			downloadTask.cancel(true);
	}

	@Override
	public void onError(String errorMessage) {
		logMessage("Service: __VAMarketLib__on_download_failed");
		state = 5;
		// The argument is kept for getErrorMessage, and DownloadController passes it on as the failure
		// message.
		this.errorMessage = errorMessage;
		downloadTask = null;
	}

	/**
	 * Called from DownloadServiceConnection once bound, with the download directory already
	 * resolved by DownloadController.
	 */
	public void startDownload(String className, String title, String serverUrl,
			String appName, String packageName, String language,
			int versionCode, ArrayList listFileNames, String downloadDir,
			String subDir, int notificationId, int iconRes) {
		this.className = className;
		this.title = title;
		this.notificationId = notificationId;
		this.iconRes = iconRes;
		// Clears the previous run's terminal code before the new task starts.
		state = 0;
		try {
			startForegroundNotification();
		} catch (ClassNotFoundException e1) {
			Toast.makeText(this, e1.toString(), Toast.LENGTH_LONG).show();
		}
		downloadTask = new DataSetDownloadTask(this, serverUrl, appName, packageName,
				language, versionCode, listFileNames, downloadDir, subDir, this);
		downloadTask.execute();
	}

	/**
	 * Task codes 0 to 3 pass through; any other task code, or no task, yields the stored state,
	 * for example 6 after onCancel. DownloadController treats 4 to 7 as the end of the download.
	 */
	public int getState() {
		if (downloadTask != null) {
			switch (downloadTask.getState()) {
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			}
		}
		return state;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Returns the task's getProgress, while getTotalKb returns getTotalSizeKb.
	 * DownloadController uses the pair as progress value and max.
	 */
	public int getDownloadedKb() {
		return (downloadTask != null) ? downloadTask.getProgress() : 0;
	}

	/**
	 * Returns 0 once the task is dropped, as getDownloadedKb does.
	 */
	public int getTotalKb() {
		return (downloadTask != null) ? downloadTask.getTotalSizeKb() : 0;
	}

	/**
	 * Each terminal callback, here and in onError, onCancel and onEmpty, stores its code and drops
	 * the task, so getState reports that code.
	 */
	@Override
	public void onSuccess() {
		logMessage("Service: __VAMarketLib__on_download_succeeded");
		state = 4;
		downloadTask = null;
	}

	@Override
	public void onCancel() {
		logMessage("Service: __VAMarketLib__on_download_cancelled");
		state = 6;
		downloadTask = null;
	}

	/**
	 * onEmpty records 7, which DownloadController reports to its listener as finished.
	 */
	@Override
	public void onEmpty() {
		logMessage("Service: __VAMarketLib__on_download_dont_needed");
		state = 7;
		downloadTask = null;
	}

	/**
	 * Logs at error level with the service tag.
	 */
	private void logMessage(String message) {
		MarketUtils.logError("[VAMarketDownloadService4]", message);
	}
}
