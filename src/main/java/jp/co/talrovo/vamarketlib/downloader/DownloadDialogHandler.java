/*
 * Drives the download UI from the activity. setup checks storage and then either shows the confirm
 * dialog or binds the service, onServiceConnected starts the task, and poll, called repeatedly,
 * turns the service state into the progress dialog, the error dialog or the listener's end calls.
 * createDialog and prepareDialog build and fill the dialogs that setup and poll show, taking their
 * values from a Bundle. The service reference and the bound and failed flags decide how poll,
 * onRetry and onCancel act.
 */
package jp.co.talrovo.vamarketlib.downloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import java.io.File;

import jp.co.talrovo.vamarketlib.MarketException;

/**
 * The startup data download of KineticDownloadController: binds VAMarketDownloadService3, which
 * runs a PausableDataSetDownloadTask, and on each poll shows the service's state in the activity's dialogs (ids
 * from dialogIdBase: +1 confirm, +2 progress, +3 error with retry). The listener hears the end:
 * finished (also when nothing was needed), cancelled by the user, or failed when there is no
 * storage to download to.
 */
public class DownloadDialogHandler implements ServiceConnection {

	/**
	 * Offsets added to dialogIdBase to form the three dialog ids; createDialog returns null for
	 * any other id.
	 */
	private static final int CONFIRM_DIALOG = 1;
	private static final int PROGRESS_DIALOG = 2;
	private static final int ERROR_DIALOG = 3;

	private Activity activity = null;
	private String language = null;
	private String title = null;
	private String serverUrl = null;
	private String serverKey = null;
	private String appId = null;
	private int versionCode = 0;
	private String listFileName = null;
	private String subDir = null;
	private boolean checkDuplicate = false;
	private String saveDir = null;
	private int dialogIdBase = 0;
	private int notificationId = 0;
	private int iconRes = 0;
	private DownloadStatusListener listener = null;
	private VAMarketDownloadService3 service = null;
	/**
	 * True from bind until unbind, including before the connection arrives, so onCancel knows
	 * whether unbindService is due.
	 */
	private boolean bound = false;
	// The error dialog is up: polls wait for retry or cancel.
	private boolean failed = false;

	/**
	 * Starts the download of listFileName's data set, after the confirm dialog when needConfirm.
	 * The server sees serverKey as the app name and appId as the package name; appName is not
	 * sent.
	 */
	public void setup(Activity activity, String language, String title, String serverUrl, String serverKey,
			String appId, String appName, int versionCode, String listFileName, String subDir, boolean checkDuplicate,
			int dialogIdBase, int notificationId, int iconRes, DownloadStatusListener listener,
			boolean needConfirm) throws MarketException {
		this.activity = activity;
		this.language = language;
		this.title = title;
		this.serverUrl = serverUrl;
		this.serverKey = serverKey;
		this.appId = appId;
		this.versionCode = versionCode;
		this.listFileName = listFileName;
		this.subDir = subDir;
		this.checkDuplicate = checkDuplicate;
		this.dialogIdBase = dialogIdBase;
		this.notificationId = notificationId;
		this.iconRes = iconRes;
		this.listener = listener;
		// With no external files dir, the listener hears the failure and nothing is shown or
		// bound.
		File dir = activity.getExternalFilesDir(null);
		if (dir == null) {
			listener.onDownloadFailed("SD カードがマウントされていません。");
			return;
		}
		saveDir = dir.toString();
		if (needConfirm) {
			activity.showDialog(dialogIdBase + CONFIRM_DIALOG);
		} else {
			bind();
		}
	}

	private void bind() {
		Context context = activity.getApplicationContext();
		Intent intent = new Intent(context, VAMarketDownloadService3.class);
		// Started as well as bound, as DownloadController does: startService keeps it running.
		context.startService(intent);
		// Flags 0 omit BIND_AUTO_CREATE, so the connection relies on the startService call above
		// to create the service.
		context.bindService(intent, this, 0);
		bound = true;
	}

	private void unbind() {
		Context context = activity.getApplicationContext();
		context.unbindService(this);
		// Stopping the started service as well lets it end once unbound; service is cleared so
		// poll does nothing more.
		context.stopService(new Intent(context, VAMarketDownloadService3.class));
		bound = false;
		service = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = ((VAMarketDownloadService3Binder) binder).getService();
		// The task starts only here or from onRetry with a service present, so it always runs on a
		// connected service.
		startTask();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	private void startTask() {
		// Clearing failed lets poll follow the new run.
		failed = false;
		service.startDownload(activity.getClass().getName(), title, serverUrl, serverKey, appId, language,
				versionCode, saveDir, subDir, listFileName, checkDuplicate, notificationId, iconRes);
	}

	/**
	 * The activity is back: a paused download goes on.
	 */
	public void start() {
		if (service != null) {
			service.resumeDownload();
		}
	}

	/**
	 * The activity is paused: so is the download.
	 */
	public void stop() {
		if (service != null) {
			service.pauseDownload();
		}
	}

	/**
	 * Call repeatedly while waiting. States up to 3, and 8, keep the progress dialog up with a
	 * message per state and byte counts in KB; for example, 16384 total and 4096 downloaded bytes
	 * give max 16 and progress 4. State 5 swaps in the error dialog and halts polling. After
	 * unbinding, 6 ends as cancelled and any other state as finished.
	 */
	public void poll(Activity activity) {
		if (service == null || failed) {
			return;
		}
		int state = service.getState();
		if (state <= 3 || state == 8) {
			Bundle args = new Bundle();
			args.putString("message", state == 8 ? "ダウンロードを一時停止しています…"
					: state == 2 ? "必要なデータをダウンロードしています…"
					: state == 3 ? "ダウンロードしたファイルをチェック中…" : "最新データを確認中…");
			args.putInt("max", (int) (service.getTotalBytes() / 1024));
			args.putInt("progress", (int) (service.getDownloadedBytes() / 1024));
			activity.showDialog(dialogIdBase + PROGRESS_DIALOG, args);
			return;
		}
		// The progress dialog goes before the error dialog or the end report, in every branch
		// below.
		activity.removeDialog(dialogIdBase + PROGRESS_DIALOG);
		if (state == 5) {
			failed = true;
			Bundle args = new Bundle();
			args.putString("message", service.getErrorMessage());
			activity.showDialog(dialogIdBase + ERROR_DIALOG, args);
			return;
		}
		unbind();
		if (state == 6) {
			listener.onDownloadCancelled();
		} else {
			listener.onDownloadFinished();
		}
	}

	public Dialog createDialog(Activity activity, int id, Bundle args) {
		if (id == dialogIdBase + PROGRESS_DIALOG) {
			ProgressDialog progress = new ProgressDialog(activity);
			progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progress.setTitle(title);
			// 仮の値。prepareDialog で差し替える。
			progress.setMessage("dummy");
			progress.setButton(DialogInterface.BUTTON_NEGATIVE, "キャンセル", new DialogNegativeListener(this));
			progress.setOnCancelListener(new DialogCancelListener(this));
			return progress;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setOnCancelListener(new DialogCancelListener(this));
		builder.setNegativeButton("キャンセル", new DialogNegativeListener(this));
		if (id == dialogIdBase + CONFIRM_DIALOG) {
			builder.setMessage("必要なデータをダウンロードします。よろしいですか？");
			// Confirm's OK shares the retry listener: with no service yet, onRetry binds and the
			// connection starts the task.
			builder.setPositiveButton("OK", new DialogRetryListener(this));
		} else if (id == dialogIdBase + ERROR_DIALOG) {
			// A message is set at build time so the message view exists for prepareDialog to fill;
			// an AlertDialog built without a message has none.
			builder.setMessage("dummy");
			builder.setPositiveButton("再試行", new DialogRetryListener(this));
		} else {
			return null;
		}
		return builder.create();
	}

	public void prepareDialog(int id, Dialog dialog, Bundle args) {
		if (id == dialogIdBase + PROGRESS_DIALOG) {
			ProgressDialog progress = (ProgressDialog) dialog;
			progress.setMessage(args.getString("message"));
			progress.setMax(args.getInt("max"));
			progress.setProgress(args.getInt("progress"));
		} else if (id == dialogIdBase + ERROR_DIALOG) {
			((AlertDialog) dialog).setMessage(args.getString("message"));
		}
	}

	/**
	 * OK of the confirm dialog or retry of the error dialog: (re)starts the download.
	 */
	public void onRetry() {
		// Removing both covers whichever of the two dialogs is up.
		activity.removeDialog(dialogIdBase + CONFIRM_DIALOG);
		activity.removeDialog(dialogIdBase + ERROR_DIALOG);
		if (service != null) {
			startTask();
		} else {
			bind();
		}
	}

	/**
	 * A running download is cancelled and the poll reports it when it has stopped; from the
	 * confirm or error dialog the download ends at once.
	 */
	public void onCancel() {
		// failed means the error dialog is up after the run ended, so there is nothing to cancel
		// and the flow ends here.
		if (service != null && !failed) {
			service.cancelDownload();
			return;
		}
		activity.removeDialog(dialogIdBase + CONFIRM_DIALOG);
		activity.removeDialog(dialogIdBase + ERROR_DIALOG);
		// The confirm path never bound, and unbindService with a connection that was never
		// registered throws.
		if (bound) {
			unbind();
		}
		listener.onDownloadCancelled();
	}
}
