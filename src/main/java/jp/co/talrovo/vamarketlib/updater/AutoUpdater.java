/*
 * Drives an update check and its dialogs for a host Activity and reports outcomes through
 * UpdateCallback. checkForUpdate shows a spinner, binds a Handler to the calling thread and starts
 * an UpdateChecker with this object as its listener. Each listener method logs, then posts a
 * runnable to that Handler, so follow-up work runs on the thread that started the check.
 * createDialog builds the two dialogs that showUpdateDialog and showCompleteDialog request by id,
 * and their buttons hand back to this object through the click listener classes. release drops the
 * handler, checker and activity.
 */
package jp.co.talrovo.vamarketlib.updater;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import jp.co.talrovo.update.UpdateChecker;
import jp.co.talrovo.update.UpdateCheckListener;
import jp.co.talrovo.vamarketlib.MarketUtils;

public class AutoUpdater implements UpdateCheckListener
{
	private Activity activity = null;
	private String title = null;
	private String appKey = null;
	private int dialogIdBase = 0;
	private boolean allowIgnore = false;

	/**
	 * Package-private so the click listener classes in this package can report to the host.
	 */
	UpdateCallback callback = null;

	private Handler handler = null;
	UpdateChecker updateChecker = null;
	private String releaseNote = null;

	private ProgressDialog progressDialog = null;
	/**
	 * Read only by cancel; nothing in this class sets it.
	 */
	public boolean cancelRequested = false;

	/**
	 * Stores configuration only; no check starts until checkForUpdate is called.
	 */
	public AutoUpdater(Activity activity, String title, String appKey, int dialogIdBase, boolean allowIgnore, UpdateCallback callback)
	{
		this.activity = activity;
		this.title = title;
		this.appKey = appKey;
		this.dialogIdBase = dialogIdBase;
		this.allowIgnore = allowIgnore;
		this.callback = callback;
	}

	final void showProgress(String message)
	{
		// Replaces any current reference; the user cannot dismiss the spinner, so only
		// dismissProgress closes it.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(message);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	final void dismissProgress()
	{
		// Nulling the field makes a second call a no-op.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public Dialog createDialog(int id, Bundle args)
	{
		Dialog dialog = null;
		AlertDialog.Builder builder = null;

		// Dialog ids are dialogIdBase+11 for the update prompt and dialogIdBase+12 for completion.
		// Any other id returns null, so these must not clash with the host's own ids.
		if (id == dialogIdBase + 11)
		{
			String message = "アプリケーションの新しいバージョンが見つかりました。";
			// A note such as "Fixes" is appended after a blank line, and a null or empty note
			// leaves the fixed text. onUpdateAvailable sets releaseNote before it posts its
			// runnable.
			if (releaseNote != null && !releaseNote.isEmpty())
			{
				message = message + "\n\n" + releaseNote;
			}

			builder = new AlertDialog.Builder(activity);
			// Not cancelable, so the dialog closes only through one of its buttons.
			builder.setCancelable(false);
			builder.setTitle(title);
			builder.setMessage(message);
			builder.setPositiveButton("アップデート", new UpdateClickListener(this));
			// allowIgnore picks the negative button: an ignore action, or a cancel that reports
			// onDownloadError.
			if (allowIgnore)
			{
				builder.setNegativeButton("無視", new IgnoreClickListener(this));
			}
			else
			{
				builder.setNegativeButton("キャンセル", new CancelClickListener(this));
			}
			dialog = builder.create();
		}
		else if (id == dialogIdBase + 12)
		{
			builder = new AlertDialog.Builder(activity);
			builder.setCancelable(false);
			builder.setTitle(title);
			builder.setMessage("アプリケーションのアップデートが完了しました。");
			builder.setPositiveButton("次へ", new NextClickListener(this));
			dialog = builder.create();
		}

		return dialog;
	}

	public void prepareDialog(int id, Dialog dialog, Bundle args)
	{

	}

	public void logMessage(String message)
	{
		MarketUtils.logError("[VAMarketAutoUpdater]", message);
	}

	public void checkForUpdate()
	{
		try
		{
			showProgress("アプリケーションの新しいバージョンをチェック中…。");

			// new Handler() attaches to the calling thread's Looper, so this must run on a thread
			// that has one, normally the UI thread.
			handler = new Handler();
			updateChecker = new UpdateChecker(activity, this, MarketUtils.versionUrl, appKey);
			updateChecker.startCheck();
		}
		catch (Exception ex)
		{
			dismissProgress();
			notifyNoUpdate();
		}
	}

	public void release()
	{
		handler = null;
		updateChecker = null;
		activity = null;
	}

	public void cancel()
	{
		// Does nothing unless cancelRequested was set beforehand; the spinner it shows stays until
		// dismissProgress or finishChecking runs.
		if (cancelRequested)
		{
			showProgress("処理をキャンセル中…。");
		}
	}

	public void finishChecking()
	{
		dismissProgress();
	}

	public void showUpdateDialog()
	{
		// Uses the same id offset as the update-prompt branch of createDialog.
		MarketUtils.showDialogById(activity, dialogIdBase + 11);
	}

	public void showCompleteDialog()
	{
		MarketUtils.showDialogById(activity, dialogIdBase + 12);
	}

	public void notifyNoUpdate()
	{
		callback.onNoUpdate();
	}

	@Override
	public void onUpdateApkDownloadComplete()
	{
		logMessage("onUpdateApkDownloadComplete");
		// Posting runs the follow-up on the thread that created handler in checkForUpdate; release
		// nulls handler, so these callbacks need checkForUpdate first and release not yet.
		handler.post(new ApkDownloadCompleteRunnable(this));
	}

	@Override
	public void onUpdateAvailable(String note)
	{
		logMessage("onUpdateAvailable");
		releaseNote = note;
		handler.post(new UpdateAvailableRunnable(this));
	}

	@Override
	public void onUpdateApkDownloadError()
	{
		logMessage("onUpdateApkDownloadError");
		handler.post(new ApkDownloadErrorRunnable(this));
	}

	@Override
	public void noUpdateAvailableNotify()
	{
		logMessage("noUpdateAvailableNotify");
		handler.post(new NoUpdateRunnable(this));
	}
}
