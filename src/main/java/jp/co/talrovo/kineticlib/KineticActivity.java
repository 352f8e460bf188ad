/*
 * Runs the app in stages, each owned by one helper: KineticDialogManager for the update check,
 * KineticDownloadController for data, PurchaseController for the ticket and
 * ActivityLifecycleDelegate for the game. mode names the current stage and routes resume, pause
 * and dialog calls to that helper. Stages advance only through callbacks (onNoUpdate, the download
 * listener methods and onPurchaseFinished), and every failure ends in finishWithMessage.
 */
package jp.co.talrovo.kineticlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;

import jp.co.talrovo.billing.BillingHelper;
import jp.co.talrovo.vamarketlib.MarketUtils;
import jp.co.talrovo.vamarketlib.callback.PurchaseNotifier;
import jp.co.talrovo.vamarketlib.downloader.DownloadStatusListener;
import jp.co.talrovo.vamarketlib.updater.UpdateCallback;

/**
 * 起動するアクティビティ。設定をマニフェストのメタデータから適用し、ライセンス認証、アップデート確認、
 * データのダウンロード、(必要なら)チケット購入の順に進み、ゲームを開始する。
 */
public class KineticActivity extends Activity implements UpdateCallback, DownloadStatusListener {
	/** アップデート確認中。 */
	static final int MODE_UPDATE = 1;
	/** データのダウンロード中。 */
	static final int MODE_DOWNLOAD = 2;
	/** チケット購入中。 */
	static final int MODE_TICKET = 5;
	/** ゲーム実行中。 */
	static final int MODE_GAME = 10;

	/**
	 * 現在の段階。5 はチケット購入中で、PurchaseController は onPurchaseFinished に結果を返す。
	 */
	public int mode = 0;
	/**
	 * Google Play の課金窓口。
	 */
	public PurchaseNotifier billing = null;

	BillingHelper licence = null;
	KineticDialogManager updater = null;
	KineticDownloadController downloader = null;
	PurchaseController ticket = null;
	ActivityLifecycleDelegate game = null;
	/**
	 * Kept because the game delegate is built later, in startGame, and still needs the original
	 * bundle.
	 */
	private Bundle savedState = null;
	/**
	 * started and resumed track the activity's own state, so startGame can replay onStart and
	 * onResume to a game created late.
	 */
	private boolean started = false;
	private boolean resumed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedState = savedInstanceState;
		applySettings();
		billing = new PurchaseNotifier();
		licence = new BillingHelper(this);
		licence.checkLicense();
		// mode is set before the update stage starts, so a following onResume is routed to
		// updater.
		mode = MODE_UPDATE;
		updater = new KineticDialogManager(this);
		updater.initMarket();
	}

	/**
	 * マニフェストのメタデータを KineticConfig に適用する。
	 */
	void applySettings() {
		Bundle meta;
		try {
			meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			meta = null;
		}
		// With no metadata, every key takes its Bundle default: null for strings, 0 for ints and
		// false for booleans, except allowIgnoreUpdate, which defaults to true.
		if (meta == null) {
			meta = new Bundle();
		}
		KineticConfig.applySettings(
				meta.getString("titleText"),
				meta.getString("serverUrl"),
				meta.getString("serverKey"),
				meta.getString("appName"),
				meta.getInt("versionCode"),
				meta.getInt("iconResourceId"),
				meta.getInt("downloadIconResourceId"),
				meta.getString("launchClassName"),
				meta.getString("region"),
				meta.getInt("dialogIdBase"),
				meta.getInt("downloadNotificationId"),
				meta.getBoolean("allowIgnoreUpdate", true),
				meta.getBoolean("vibrateEnabled"));
		KineticConfig.appId = meta.getString("appId");
		KineticConfig.applyStatus(meta.getBoolean("pendingFlag"), meta.getString("pendingValue"));
	}

	/**
	 * アップデートなし(または無視)。データのダウンロードに進む。
	 */
	@Override
	public void onNoUpdate() {
		mode = MODE_DOWNLOAD;
		downloader = new KineticDownloadController(this);
		// A new controller is made each time; while mode stays MODE_DOWNLOAD, onResume calls its
		// start and onPause its stop.
		downloader.startDownload(true);
	}

	/**
	 * アップデートの取得に失敗、またはキャンセルされた。
	 */
	@Override
	public void onDownloadError() {
		finishWithMessage("アップデートできませんでした。アプリケーションを終了します。");
	}

	/**
	 * データのダウンロードが終わった(または不要だった)。チケットが必要ならその購入に進む。
	 */
	@Override
	public void onDownloadFinished() {
		// Stopped here because onPause stops it only while mode is MODE_DOWNLOAD, and mode changes
		// below.
		downloader.stop();
		if (KineticConfig.pendingFlag) {
			mode = MODE_TICKET;
			ticket = new PurchaseController();
			ticket.activity = this;
			ticket.itemCode = KineticConfig.pendingValue;
			ticket.sessionNonce = KineticConfig.pendingValue;
			ticket.setStep(1);
		} else {
			startGame();
		}
	}

	@Override
	public void onDownloadFailed(String errorMessage) {
		finishWithMessage(errorMessage);
	}

	@Override
	public void onDownloadCancelled() {
		downloader.stop();
		finishWithMessage("ダウンロードがキャンセルされました。アプリケーションを終了します。");
	}

	/**
	 * チケット購入(mode 5)の結果。10 は購入済み、11 は却下、12 はキャンセル。
	 */
	public void onPurchaseFinished(int result) {
		// Only 10 starts the game; 11, 12 and any other code end the app through the confirm
		// dialog.
		if (result == 10) {
			startGame();
		} else {
			finishWithMessage("チケットがないため、アプリケーションを終了します。");
		}
	}

	/**
	 * メッセージを表示し、OK でアクティビティを終了する。
	 */
	void finishWithMessage(String message) {
		MarketUtils.showConfirmDialog(this, KineticConfig.titleText, message, new FinishListener(this));
	}

	/**
	 * ゲームを開始する。アクティビティが既に開始・再開していれば、ゲーム側にも伝える。
	 */
	void startGame() {
		// mode changes before the delegate exists; once mode is MODE_GAME, the dialog callbacks
		// use game without a null check.
		mode = MODE_GAME;
		game = new ActivityLifecycleDelegate(this);
		game.onCreate(savedState);
		// Example: a download that finishes while the activity is resumed gives the game onCreate,
		// onStart and onResume, in that order.
		if (started) {
			game.onStart();
		}
		if (resumed) {
			game.onResume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		started = true;
		if (game != null) {
			game.onStart();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (game != null) {
			game.onRestart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Only one stage gets the resume; the game branch runs only when mode matches none of the
		// earlier stages.
		if (mode == MODE_UPDATE) {
			updater.onResume();
		} else if (mode == MODE_DOWNLOAD) {
			downloader.start();
		} else if (mode == MODE_TICKET) {
			ticket.updateCancelProgress();
		} else if (game != null) {
			game.onResume();
		}
	}

	@Override
	protected void onPause() {
		resumed = false;
		if (mode == MODE_UPDATE) {
			updater.onPause();
		} else if (mode == MODE_DOWNLOAD) {
			downloader.stop();
		} else if (mode == MODE_TICKET) {
			ticket.cancelTask();
		} else if (game != null) {
			game.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		started = false;
		if (game != null) {
			game.onStop();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// licence and updater always exist after onCreate, so they are released without null
		// checks, unlike the later helpers.
		licence.release();
		updater.onDestroy();
		if (downloader != null) {
			downloader.release();
		}
		if (game != null) {
			game.onDestroy();
			game = null;
		}
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (game != null) {
			game.onLowMemory();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		if (mode == MODE_GAME) {
			return game.createDialog(id, args);
		}
		Dialog dialog = null;
		if (mode == MODE_UPDATE) {
			dialog = updater.createDialog(id, args);
		} else if (mode == MODE_DOWNLOAD) {
			dialog = downloader.createDialog(id, args);
		} else if (mode == MODE_TICKET) {
			dialog = ticket.createDialog(id, args);
		}
		// 段階の持たないダイアログはマーケットのデフォルトダイアログ
		return dialog != null ? dialog : MarketUtils.createDialog(this, id, args);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		if (mode == MODE_GAME) {
			game.onPrepareDialog(id, dialog, args);
			return;
		}
		if (mode == MODE_UPDATE) {
			updater.prepareDialog(id, dialog, args);
		} else if (mode == MODE_DOWNLOAD) {
			downloader.prepareDialog(id, dialog, args);
		} else if (mode == MODE_TICKET) {
			ticket.updateDialog(id, dialog, args);
		}
		// Market preparation follows the stage's own preparation for every dialog outside the game
		// stage.
		MarketUtils.prepareDialog(id, dialog, args);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (game != null) {
			return game.onCreateOptionsMenu(menu);
		}
		// Returning false keeps the options menu hidden until the game starts.
		return false;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so back does nothing until the game exists.
		if (game != null) {
			game.delegate.onBackPressed();
		}
	}
}
