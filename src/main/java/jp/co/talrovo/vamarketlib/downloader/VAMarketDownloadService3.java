/*
 * Runs one PausableDataSetDownloadTask per startDownload as a foreground service and exposes its
 * progress and controls to a binding client. While a task exists, getState passes through the
 * task's codes, except that task code 4 is reported as 8. Once a DownloadServiceCallback method
 * fires, the service records a terminal code, keeps any error message and drops the task; after
 * that, getState returns that code and the progress getters return 0. onDestroy removes the
 * notification by its id.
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

import jp.co.talrovo.vamarketlib.NotificationIcons;

/**
 * Bound service that runs one PausableDataSetDownloadTask at a time in the foreground and keeps a terminal code
 * for polling callers after the task is gone.
 */
public class VAMarketDownloadService3 extends Service implements
		DownloadServiceCallback {

	/**
	 * Returned to every client, and it hands back this instance directly, so callers work with the
	 * service in the same process.
	 */
	private IBinder binder = new VAMarketDownloadService3Binder(this);
	private PausableDataSetDownloadTask downloadTask = null;
	// 4: succeeded, 5: failed, 6: cancelled, 7: not needed
	private int state = 0; // Default
	/**
	 * Set only by onDownloadFailed.
	 */
	private String errorMessage = null;
	private String className = null;
	private String title = null;
	/**
	 * Used both for startForeground and for cancelling the notification in onDestroy; it is 0
	 * until startDownload sets it.
	 */
	private int notificationId = 0;
	private int iconRes = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
		// Cancels the foreground notification if it is still shown.
		NotificationManager notifier = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notifier.cancel(notificationId);
	}

	/**
	 * Class.forName needs className to name a loadable class; the ClassNotFoundException
	 * propagates so startDownload can show it and still start the task.
	 */
	private void startForegroundNotification() throws ClassNotFoundException {
		Notification notification = buildNotification();
		startForeground(notificationId, notification);
	}

	private Notification buildNotification() throws ClassNotFoundException {
		// Tapping the notification opens the activity named by className.
		Intent notificationIntent = new Intent(this, Class.forName(className));
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		// A zero iconRes selects the library's default download icon.
		int icon = (iconRes != 0) ? iconRes
				: NotificationIcons.DOWNLOAD;
		Notification notification = new Notification(icon, null,
				System.currentTimeMillis());
		notification.setLatestEventInfo(getApplicationContext(), title,
				"ダウンロード中…", pendingIntent);
		// FLAG_NO_CLEAR keeps the user from clearing the notification.
		notification.flags = Notification.FLAG_NO_CLEAR;
		return notification;
	}

	/**
	 * No-op once the task has finished and been dropped.
	 */
	public void cancelDownload() {
		if (downloadTask != null)
			downloadTask.cancel(true);
	}

	/**
	 * Each terminal callback, here and below, stores its code and drops the task, so getState
	 * returns the stored code from then on.
	 */
	@Override
	public void onDownloadFailed(String errorMessage) {
		state = 5;
		this.errorMessage = errorMessage;
		downloadTask = null;
	}

	/**
	 * The notification settings are stored before the notification is built. If className cannot
	 * be loaded, a toast shows the error and the download runs without foreground status.
	 */
	public void startDownload(String className, String title, String serverUrl,
			String appName, String packageName, String language,
			int versionCode, String baseDir, String subDir, String listFileName,
			boolean checkDuplicate, int notificationId, int iconRes) {
		this.className = className;
		this.title = title;
		this.notificationId = notificationId;
		this.iconRes = iconRes;
		// Clears the previous run's terminal code before the new task exists.
		state = 0;
		try {
			startForegroundNotification();
		} catch (ClassNotFoundException e1) {
			Toast.makeText(this, e1.toString(), Toast.LENGTH_LONG).show();
		}
		downloadTask = new PausableDataSetDownloadTask(this, serverUrl, appName, packageName,
				language, versionCode, baseDir, subDir, listFileName,
				checkDuplicate, this);
		downloadTask.execute();
	}

	/**
	 * Pause and resume are forwarded to the task only while it exists.
	 */
	public void pauseDownload() {
		if (downloadTask != null)
			downloadTask.pauseDownload();
	}

	/**
	 * Task codes 0 to 3 pass through and task code 4 becomes 8. Any other task code, or no task,
	 * returns the stored terminal state, for example 5 after onDownloadFailed.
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
			case 4:
				return 8;
			}
		}
		return state;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * This getter and the ones below return 0 or false once the task is dropped, so progress must
	 * be read before a terminal callback clears it.
	 */
	public long getDownloadedBytes() {
		return (downloadTask != null) ? downloadTask.getDownloadedBytes() : 0;
	}

	public long getTotalBytes() {
		return (downloadTask != null) ? downloadTask.getTotalBytes() : 0;
	}

	public int getProgress() {
		return (downloadTask != null) ? downloadTask.getProgress() : 0;
	}

	public int getErrorCode() {
		return (downloadTask != null) ? downloadTask.getErrorCode() : 0;
	}

	public boolean isDownloading() {
		return (downloadTask != null) ? downloadTask.isDownloading() : false;
	}

	public void resumeDownload() {
		if (downloadTask != null)
			downloadTask.resumeDownload();
	}

	@Override
	public void onDownloadSucceeded() {
		state = 4;
		downloadTask = null;
	}

	@Override
	public void onDownloadCancelled() {
		state = 6;
		downloadTask = null;
	}

	@Override
	public void onDownloadNotNeeded() {
		state = 7;
		downloadTask = null;
	}
}
