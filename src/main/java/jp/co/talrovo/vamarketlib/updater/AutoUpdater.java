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

/**
 * Checker callbacks are re-posted through handler, so dialog work runs on the thread that called
 * checkForUpdate.
 */
public class AutoUpdater implements UpdateCheckListener
{
	private Activity activity = null;
	private String title = null;
	private String appKey = null;
	private int requestCode = 0;
	private boolean forceUpdate = false;

	UpdateCallback callback = null;

	private Handler handler = null;
	UpdateChecker updateChecker = null;
	private String releaseNote = null;

	private ProgressDialog progressDialog = null;
	public boolean cancelRequested = false;

	public AutoUpdater(Activity activity, String title, String appKey, int requestCode, boolean forceUpdate, UpdateCallback callback)
	{
		this.activity = activity;
		this.title = title;
		this.appKey = appKey;
		this.requestCode = requestCode;
		this.forceUpdate = forceUpdate;
		this.callback = callback;
	}

	final void showProgress(String message)
	{
		progressDialog = new ProgressDialog(activity);
		// The spinner cannot be dismissed by the user. Only dismissProgress closes it.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(message);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	final void dismissProgress()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public Dialog createDialog(int id, Bundle args)
	{
		Dialog dialog = null;
		AlertDialog.Builder b = null;

		// Dialog ids are requestCode+11 for the update prompt and requestCode+12 for completion.
		// Any other id returns null, so these must not clash with the host's own ids.
		if (id == requestCode + 11)
		{
			String message = "アプリケーションの新しいバージョンが見つかりました。";
			if (releaseNote != null && !releaseNote.isEmpty())
			{
				message = message + "\n\n" + releaseNote;
			}

			b = new AlertDialog.Builder(activity);
			b.setCancelable(false);
			b.setTitle(title);
			b.setMessage(message);
			b.setPositiveButton("アップデート", new UpdateClickListener(this));
			if (forceUpdate)
			{
				b.setNegativeButton("無視", new IgnoreClickListener(this));
			}
			else
			{
				b.setNegativeButton("キャンセル", new CancelClickListener(this));
			}
			dialog = b.create();
		}
		else if (id == requestCode + 12)
		{
			b = new AlertDialog.Builder(activity);
			b.setCancelable(false);
			b.setTitle(title);
			b.setMessage("アプリケーションのアップデートが完了しました。");
			b.setPositiveButton("次へ", new NextClickListener(this));
			dialog = b.create();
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

			// The handler must exist before startCheck, because every listener callback posts
			// through it. It binds to the calling thread's looper.
			handler = new Handler();
			updateChecker = new UpdateChecker(activity, this, MarketUtils.versionUrl, appKey);
			updateChecker.startCheck();
		}
		catch (Exception ex)
		{
			// A failure while starting the check closes the spinner and is reported as "no
			// update".
			dismissProgress();
			notifyNoUpdate();
		}
	}

	public void release()
	{
		// Call this only once the checker will make no more callbacks, because they all use
		// handler.
		handler = null;
		updateChecker = null;
		activity = null;
	}

	public void cancel()
	{
		// Only shows a spinner when cancelRequested is already set. Nothing here stops the
		// checker.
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
		MarketUtils.showDialogById(activity, requestCode + 11);
	}

	public void showCompleteDialog()
	{
		MarketUtils.showDialogById(activity, requestCode + 12);
	}

	public void notifyNoUpdate()
	{
		callback.onNoUpdate();
	}

	@Override
	public void onUpdateApkDownloadComplete()
	{
		logMessage("onUpdateApkDownloadComplete");
		handler.post(new ApkDownloadCompleteRunnable(this));
	}

	@Override
	public void onUpdateAvailable(String note)
	{
		logMessage("onUpdateAvailable");
		// Stored before posting so that createDialog, run later on the handler thread, includes
		// the note.
		releaseNote = note;
		handler.post(new DialogRunnable(this));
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
