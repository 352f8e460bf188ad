/*
 * Drives one download session for an activity. startDownload builds the dialog handler and sets it
 * up from KineticConfig, then a PollHandler calls pollDownload over and over until stop clears
 * pollHandler. Dialog creation and preparation are passed straight to that handler. downloader
 * stays null until startDownload has run, so createDialog, prepareDialog, start and stop need it
 * first. release drops the activity and the handler, and any poll after that does nothing.
 */
package jp.co.talrovo.kineticlib;

import android.app.Dialog;
import android.os.Bundle;

import jp.co.talrovo.vamarketlib.MarketException;
import jp.co.talrovo.vamarketlib.MarketUtils;
import jp.co.talrovo.vamarketlib.downloader.DownloadDialogHandler;

/**
 * ダウンロードのダイアログと状態監視を扱う。
 */
public class KineticDownloadController {

	/**
	 * ダウンロードのダイアログ等を管理するオブジェクト。
	 */
	private DownloadDialogHandler downloader = null;

	private KineticActivity activity = null;

	/**
	 * ステータス監視をするタスク。
	 */
	PollHandler pollHandler = null;

	/**
	 * コントローラを生成する。
	 */
	public KineticDownloadController(KineticActivity activity) {
		this.activity = activity;
	}

	/**
	 * ダイアログをつくる。
	 * @param id : ダイアログのID
	 * @param wrappedArgs : 引数
	 * @return ダイアログ
	 */
	public Dialog createDialog(int id, Bundle wrappedArgs) {
		return downloader.createDialog(activity, id, wrappedArgs);
	}

	/**
	 * downloaderを開始する。
	 */
	public void start() {
		downloader.start();
		// A new handler is made on each call. stop ends polling by nulling this field, which each
		// poll checks before scheduling the next one.
		pollHandler = new PollHandler(this);
		pollHandler.schedulePoll(0);
	}

	/**
	 * ダイアログに情報を設定する。
	 * @param id : ダイアログのID
	 * @param dialog : ダイアログ
	 * @param wrappedArgs : 引数
	 */
	public void prepareDialog(int id, Dialog dialog, Bundle wrappedArgs) {
		downloader.prepareDialog(id, dialog, wrappedArgs);
	}

	/**
	 * 開発用ログを出力します。
	 * @param msg : メッセージ
	 */
	public void logMessage(String msg) {
		MarketUtils.logError("[KineticDownloadActivity]", msg);
	}

	/**
	 * 購入・ダウンロードを開始します。
	 * @param isNeedConfirm : ダウンローダに渡すフラグ
	 */
	public void startDownload(boolean isNeedConfirm) {
		downloader = new DownloadDialogHandler();
		try {
			downloader.setup(activity,
					KineticConfig.region,
					KineticConfig.titleText, KineticConfig.serverUrl,
					KineticConfig.serverKey,
					KineticConfig.appId, KineticConfig.appName,
					KineticConfig.versionCode,
					KineticConfig.downloadListFileName,
					null, true,
					KineticConfig.dialogIdBase + 10000,
					KineticConfig.downloadNotificationId,
					KineticConfig.downloadIconResourceId,
					activity,
					isNeedConfirm);
		} catch (MarketException me) {
			// A failed setup is only logged. downloader stays assigned, and polling below still
			// starts.
			logMessage(me.toString());
		}
		pollHandler = new PollHandler(this);
		pollHandler.schedulePoll(0);
	}

	/**
	 * downloaderを停止する。
	 */
	public void stop() {
		downloader.stop();
		// With this field null, an already queued poll still runs once more but does not schedule
		// another.
		pollHandler = null;
	}

	/**
	 * downloaderをリリースする。
	 */
	public void release() {
		activity = null;
		downloader = null;
	}

	/**
	 * 状態をポーリングする。
	 */
	public void pollDownload() {
		// Guards against polls that fire after release.
		if (downloader != null) {
			downloader.poll(activity);
		}
	}
}
