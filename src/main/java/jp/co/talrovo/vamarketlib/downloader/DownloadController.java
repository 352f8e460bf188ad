/*
 * Static coordinator that starts a download and drives progress dialogs from a polling loop.
 * startDownloadService records settings in static fields, starts and binds
 * VAMarketDownloadService4 through a DownloadServiceConnection, and arms a DownloadPollHandler.
 * Each poll reads the service state in updateDialogs and shows or updates the status and progress
 * dialogs; on a terminal state it unbinds, stops the service and notifies the
 * DownloadStatusListener. startDownloadTask is a separate path that runs a FileDownloadTask and
 * reports through DownloadResultCallback via DownloadCallbackAdapter. All state is static and
 * shared with the listener, connection and poll classes in this package, so a second start
 * overwrites the first one's settings.
 */
package jp.co.talrovo.vamarketlib.downloader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;

import java.io.File;
import java.util.ArrayList;

import jp.co.talrovo.vamarketlib.MarketUtils;

public class DownloadController {
	private static Activity activity = null;
	/**
	 * True from startDownloadService until unbindAndStopService; DownloadPollHandler stops
	 * rescheduling once it is false.
	 */
	static boolean running = false;
	private static String title = null;
	static String downloadDir = null;
	/**
	 * Set by DownloadServiceConnection on connect, and null before that, after a disconnect and
	 * after unbindAndStopService, which is why every reader checks for null.
	 */
	static VAMarketDownloadService4 currentService = null;
	private static ServiceConnection connection = null;
	/**
	 * Set when startDownloadTask runs a task, and cleared by DownloadCallbackAdapter on each of
	 * the three outcomes.
	 */
	static FileDownloadTask currentTask = null;
	static DownloadPollHandler pollHandler = null;
	/**
	 * Null whenever no status dialog is shown; showStatusDialog reuses an existing one and only
	 * swaps its message.
	 */
	private static ProgressDialog statusDialog = null;
	private static ProgressDialog downloadDialog = null;
	/**
	 * When true, the status dialog stays on screen after a terminal state; the progress dialog is
	 * dismissed regardless.
	 */
	private static boolean keepDialogs = false;
	/**
	 * When true, no dialog is created, though existing dialogs are still dismissed and an existing
	 * progress bar is still updated.
	 */
	private static boolean hideMessages = false;
	private static DownloadStatusListener statusListener = null;
	static DownloadResultCallback callback = null;

	/**
	 * Returns 0 while no service is bound.
	 */
	public static int getDownloadedKb() {
		return currentService != null ? currentService.getDownloadedKb() : 0;
	}

	/**
	 * Maps the service's state code to dialog changes: 1 shows the first status message, 2 swaps
	 * to the progress dialog, 3 swaps back to a file-check status message, and each of 4 to 7 ends
	 * the download. Code 0 and any other code leave the dialogs unchanged, and nothing happens
	 * while no service is bound.
	 */
	private static void updateDialogs(Activity activity) {
		Context context = activity.getApplicationContext();
		if (currentService != null) {
			int downloadState = currentService.getState();
			if (downloadState == 1) {
				if (!hideMessages) {
					showStatusDialog("最新データを確認中…");
				}
			} else if (downloadState == 2) {
				dismissStatusDialog();
				if (!hideMessages) {
					showDownloadDialog("必要なデータをダウンロードしています…");
				}
				if (downloadDialog != null) {
					// The max and progress are set on every poll from the service's getTotalKb and
					// getDownloadedKb, so a poll reading 512 of 2048 shows a quarter-full bar.
					downloadDialog.setMax(currentService.getTotalKb());
					downloadDialog
							.setProgress(currentService.getDownloadedKb());
				}
			} else if (downloadState == 3) {
				dismissDownloadDialog();
				if (!hideMessages) {
					showStatusDialog("ダウンロードしたファイルをチェック中…");
				}
			} else if (downloadState == 4) {
				logMessage("Downloader: DOWNLOAD_STATE_SUCCEEDED");
				if (!keepDialogs) {
					dismissStatusDialog();
				}
				dismissDownloadDialog();
				// Unbinding clears currentService and running, so the next poll does nothing and
				// schedules no further one; the listener is told only after that.
				unbindAndStopService(context);
				statusListener.onDownloadFinished();
			} else if (downloadState == 5) {
				logMessage("Downloader: DOWNLOAD_STATE_FAILED");
				if (!keepDialogs) {
					dismissStatusDialog();
				}
				dismissDownloadDialog();
				// The message has to be read before unbinding, because unbinding sets currentService
				// to null.
				String errorMessage = currentService.getErrorMessage();
				unbindAndStopService(context);
				statusListener.onDownloadFailed(errorMessage);
			} else if (downloadState == 6) {
				logMessage("Downloader: DOWNLOAD_STATE_CANCELLED");
				if (!keepDialogs) {
					dismissStatusDialog();
				}
				dismissDownloadDialog();
				unbindAndStopService(context);
				statusListener.onDownloadCancelled();
			} else if (downloadState == 7) {
				logMessage("Downloader: DOWNLOAD_STATE_NOT_NEEDED");
				if (!keepDialogs) {
					dismissStatusDialog();
				}
				dismissDownloadDialog();
				unbindAndStopService(context);
				// Not-needed is reported to the listener as finished, the same as success.
				statusListener.onDownloadFinished();
			}
		}
	}

	/**
	 * Runs a FileDownloadTask without the service or dialogs, and results arrive on callback
	 * through DownloadCallbackAdapter. With saveDir null, the app's external files directory is
	 * used; if that is unavailable, callback.onError is called and no task starts.
	 */
	public static void startDownloadTask(Activity activity, String serverUrl,
			String appName, String packageName, String language,
			String fileName, int versionCode, String saveDir, String subDir,
			DownloadResultCallback callback) {
		// Stored statically first because DownloadCallbackAdapter reads it when the task finishes.
		DownloadController.callback = callback;
		String filePath;
		if (saveDir == null) {
			File file = activity.getExternalFilesDir(null);
			if (file != null) {
				filePath = file.toString();
			} else {
				callback.onError("SD カードがマウントされていません。");
				return;
			}
		} else {
			filePath = saveDir;
		}
		currentTask = new FileDownloadTask(activity, serverUrl, appName,
				packageName, language, fileName, versionCode, filePath, subDir,
				new DownloadCallbackAdapter());
		currentTask.execute();
	}

	/**
	 * doNotShowUI suppresses dialog creation. A null downloadDir falls back to the external files
	 * directory; if that is unavailable, onDownloadFailed is called before any service starts and
	 * running is left unchanged.
	 */
	public static void startDownloadService(Activity activity, String className,
			String title, String serverUrl, String appName, String packageName,
			String language, ArrayList listFileNames, int versionCode,
			String downloadDir, String subDir, int notificationId,
			int iconRes, boolean keepDialogs, boolean doNotShowUI,
			DownloadStatusListener statusListener) {
		Context context = activity.getApplicationContext();
		DownloadController.activity = activity;
		DownloadController.statusListener = statusListener;
		DownloadController.title = title;
		DownloadController.downloadDir = downloadDir;
		DownloadController.keepDialogs = keepDialogs;
		DownloadController.hideMessages = doNotShowUI;
		if (DownloadController.downloadDir == null) {
			File file = DownloadController.activity.getExternalFilesDir(null);
			if (file != null) {
				DownloadController.downloadDir = file.toString();
			} else {
				statusListener.onDownloadFailed("SD カードがマウントされていません。");
				return;
			}
		}
		DownloadController.connection = new DownloadServiceConnection(
				className, title, serverUrl, appName, packageName, language,
				versionCode, listFileNames, subDir, notificationId, iconRes);
		Intent intent = new Intent(context,
				VAMarketDownloadService4.class);
		// Binding with flags 0 does not create the service, so it relies on the startService call
		// here; the connection's onServiceConnected then starts the actual download.
		context.startService(intent);
		context.bindService(intent, DownloadController.connection, 0);
		// The first polls may find currentService still null and do nothing until the connection
		// completes. running can be set after scheduling because the message is handled later on
		// this thread's looper.
		pollHandler = new DownloadPollHandler();
		pollHandler.scheduleNext(0);
		running = true;
	}

	/**
	 * Does nothing if no service is bound yet or any more.
	 */
	public static void cancelDownload() {
		if (currentService != null) {
			currentService.cancelDownload();
		}
	}

	/**
	 * Unbinds the connection made in startDownloadService and stops the service, then resets
	 * currentService and running so later polls do nothing.
	 */
	private static void unbindAndStopService(Context context) {
		context.unbindService(connection);
		context.stopService(new Intent(context,
				VAMarketDownloadService4.class));
		currentService = null;
		running = false;
	}

	/**
	 * Runs one poll step. Stopping happens inside updateDialogs when it
	 * sees a terminal state.
	 */
	static void pollOnce() {
		updateDialogs(activity);
	}

	/**
	 * The dialog is not cancelable, so a status dialog closes only through dismissStatusDialog.
	 */
	private static void showStatusDialog(String text) {
		if (statusDialog == null) {
			statusDialog = new ProgressDialog(activity);
			statusDialog.setMessage(text);
			statusDialog.setCancelable(false);
			statusDialog.show();
		} else {
			statusDialog.setMessage(text);
		}
	}

	/**
	 * Public so callers can close a status dialog left open by keepDialogs; nulling the field lets
	 * the next showStatusDialog build a fresh dialog.
	 */
	public static void dismissStatusDialog() {
		if (statusDialog != null) {
			statusDialog.dismiss();
			statusDialog = null;
		}
	}

	/**
	 * Built once per progress phase with a horizontal bar, the stored title and a cancel button
	 * wired to CancelButtonListener; updateDialogs overwrites the initial max of 100 right after
	 * this call returns.
	 */
	private static void showDownloadDialog(String text) {
		if (downloadDialog == null) {
			downloadDialog = new ProgressDialog(activity);
			downloadDialog.setCancelable(false);
			downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			downloadDialog.setTitle(title);
			downloadDialog.setMessage(text);
			downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					"キャンセル", new CancelButtonListener());
			downloadDialog.setMax(100);
			downloadDialog.show();
		} else {
			downloadDialog.setMessage(text);
		}
	}

	private static void dismissDownloadDialog() {
		if (downloadDialog != null) {
			downloadDialog.dismiss();
			downloadDialog = null;
		}
	}

	/**
	 * Returns 0 while no service is bound.
	 */
	public static int getTotalKb() {
		return currentService != null ? currentService.getTotalKb() : 0;
	}

	/**
	 * Logs at error level with the downloader tag, whatever the message's severity.
	 */
	private static void logMessage(String message) {
		MarketUtils.logError("[VAMarketDownloader4]", message);
	}
}
