/*
 * Connects an Android activity to native engine code. Lifecycle methods such as onCreate,
 * onResume, onPause and onDestroy pass events on through nativeInterface while holding lock.
 * Native code calls the public methods back; many of them post a Runnable to the UI thread, and
 * some run the matching run method directly when no activity is set. Results from requests,
 * downloads, purchases, login and dialogs come back through listener classes that call
 * nativeInterface under the same lock. onCreate must run first: it creates lock, the cookie-backed
 * HTTP context, pendingRequests and the root layout that the video, progress and web overlay views
 * are added to.
 */
package jp.co.talrovo.kineticlib;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import jp.co.talrovo.vamarketlib.MarketLogin;
import jp.co.talrovo.vamarketlib.MarketUtils;
import jp.co.talrovo.vamarketlib.downloader.DownloadController;
import jp.co.talrovo.vamarketlib.purchase.PurchaseManager;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class KineticHost {
	public static String pendingMessage = null;
	/**
	 * This field is static, so every host shares it. initRenderSleepTime restores the same starting
	 * value of 13.
	 */
	public static int renderSleepTimeMillis = 13;
	public Context context = null;
	public KineticActivity activity = null;
	/**
	 * Created in onCreate. Every guarded native call, here and in the listener classes,
	 * synchronizes on it, so the host must not be used before onCreate: synchronizing on null
	 * throws NullPointerException.
	 */
	public Object lock = null;
	/**
	 * False from onCreate, and from the start of onPause, until the end of onResume. showVideo and
	 * recreateVideo do nothing while it is false.
	 */
	public boolean active = false;
	/**
	 * Built in onCreate and cleared in onDestroy.
	 */
	public KineticNativeInterface nativeInterface = null;
	public RelativeLayout rootLayout = null;
	/**
	 * Created by addProgressView on the first onResume. recreateVideo removes it in favour of a
	 * video, and stopVideoAndShowProgress adds it back.
	 */
	public GameSurfaceView progressView = null;
	public TouchGuardLayout videoContainer = null;
	public TouchGuardVideoView videoView = null;
	/**
	 * Set in openWebView and cleared by CreateOverlayRunnable once the overlay exists.
	 * isWebViewOpen reads it.
	 */
	public boolean webViewOpening = false;
	public KineticWebLayout overlay = null;
	public boolean videoPlaying = false;
	/**
	 * Holds the request code passed to the most recent showVideo call.
	 */
	public int videoRequest = 0;

	/**
	 * True from startPurchase until onEndPurchase. While it is true, createDialog and
	 * prepareDialog send every id to delegate, onPause cancels the delegate's task and onResume
	 * updates its cancel progress.
	 */
	private boolean delegateMode = false;
	private PurchaseController delegate = null;

	/**
	 * Maps request ids to the HttpDownloadTask that PostRequestRunnable starts. A second task
	 * under the same id replaces the first.
	 */
	SparseArray pendingRequests = null;
	/**
	 * onCreate sets cookieStore as this context's COOKIE_STORE attribute, so any request executed
	 * with httpContext reads cookies from that store and saves them to it.
	 */
	HttpContext httpContext = null;
	CookieStore cookieStore = null;
	String lastCookieDomain = null;
	/**
	 * createNameDialog replaces this each time and prepareNameDialog fills it. A name dialog must
	 * therefore be created before it is prepared.
	 */
	EditText nameInput = null;

	public KineticHost(Context context, KineticActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	/**
	 * 動画の再生を停止し、動画ビューとコンテナを削除する
	 */
	public void stopVideoPlayback() {
		// Cleared before the null check, so the flag goes false even when no video view exists.
		videoPlaying = false;
		if (videoView != null) {
			videoView.stopPlayback();
			removeVideoView();
		}
	}

	/**
	 * With an activity, the cancel runs on the UI thread through CancelNotificationTask; without
	 * one, it runs at once against context.
	 */
	public void cancelReservedNotification() {
		if (activity != null) {
			activity.runOnUiThread(new CancelNotificationTask(this));
		} else {
			cancelNotification(context);
		}
	}

	public void requestExternalAction() {
		activity.billing.notifyProgress(activity, 1001);
	}

	public void getMobageCurrentUser() {
		activity.runOnUiThread(new MobageGetCurrentUserRunnable(this));
	}
	
	public void mobageLogout() {
		activity.runOnUiThread(new MobageLogoutRunnable(this));
	}
	
	public void openMobageDocumentLegal() {
		activity.runOnUiThread(new MobageOpenDocumentLegalRunnable(this));
	}

	public void openMobageDocumentAgreement() {
		activity.runOnUiThread(new MobageOpenDocumentAgreementRunnable(this));
	}
	
	public void openMobageDocumentContact() {
		activity.runOnUiThread(new MobageOpenDocumentContactRunnable(this));
	}

	public void openMobagePortal() {
		activity.runOnUiThread(new MobageOpenPortalRunnable(this));
	}

	public void getMobageRemoteNotification() {
		activity.runOnUiThread(new MobageGetRemoteNotificationRunnable(this));
	}
	
	/**
	 * アプリケーションを終了させる
	 */
	public void finishActivity() {
		activity.finish();
	}

	/**
	 * 決済の流れを開始する。終了は PurchaseController から onEndPurchase で通知される
	 */
	public void startPurchase(int purchaseCode, String itemSetId, String productId) {
		// The purchase dialogs an earlier PurchaseController built answer to it: drop them.
		for (int id : new int[] { 1000, 1001, 1100, 1101, 1102 }) {
			MarketUtils.removeDialog(activity, KineticConfig.dialogIdBase + id);
		}
		// A new controller for each purchase. Its fields must be set before setStep(1) starts the
		// flow, and from delegateMode = true onward every dialog id is sent to it.
		delegate = new PurchaseController();
		delegate.callback = this;
		delegate.activity = activity;
		delegate.loginType = purchaseCode;
		delegate.itemCode = productId;
		delegate.sessionNonce = itemSetId;
		delegateMode = true;
		delegate.setStep(1);
	}

	/**
	 * ネイティブ側に対応する通知はない
	 */
	public void onRestart() {
	}

	public void initRenderSleepTime() {
		renderSleepTimeMillis = 13;
	}

	/**
	 * 画面の常時点灯を解除する
	 */
	public void releaseKeepScreenOn() {
		// The checks make a call after onDestroy (activity null), or before a window exists, do
		// nothing.
		if (activity != null && activity.getWindow() != null) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * 画面表示中は消灯しないようにする
	 */
	public void keepScreenOn() {
		if (activity != null && activity.getWindow() != null) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public void setLandscape() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public void setPortrait() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * 解除。どのような状態に戻るかは、端末依存となる
	 */
	public void setAutoOrientation() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	public void showStatusBar() {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void hideStatusBar() {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Offsets 2000 and 2001 above KineticConfig.dialogIdBase are the name dialog and
	 * the text input dialog.
	 * showDefaultNameDialog, showEditDialog and prepareDialog must use the same offsets.
	 */
	public Dialog createDialog(int id, Bundle args) {
		Dialog dialog = null;
		// While a purchase runs, even the 2000 and 2001 offsets go to the delegate. With no
		// delegate the result is null.
		if (delegateMode) {
			if (delegate != null) {
				dialog = delegate.createDialog(id, args);
			}
		} else {
			if (id == KineticConfig.dialogIdBase + 2000) {
				dialog = createNameDialog(id, args);
			} else if (id == KineticConfig.dialogIdBase + 2001) {
				dialog = createTextInputDialog(id, args);
			} else {
				// マーケットのデフォルトダイアログを作成
				dialog = MarketUtils.createDialog(activity, id, args);
			}
		}
		return dialog;
	}

	public void onStart() {
		// Here and in the other native forwards below, an exception from native code is caught and
		// shown through logOnUi rather than thrown into the Android lifecycle call.
		synchronized (lock) {
			try {
				nativeInterface.JniOnStart();
			} catch (Exception e) {
				logOnUi("onStart: " + e.toString());
			}
		}
	}

	public void onFinishConnect(int requestId) {
		synchronized (lock) {
			try {
				nativeInterface.JniOnFinishConnect(requestId);
			} catch (Exception e) {
				logOnUi(e.toString());
			}
		}
	}

	public void onConnectError(int requestId, int code, String message) {
		synchronized (lock) {
			try {
				nativeInterface.JniOnConnectError(requestId, code, message);
			} catch (Exception e) {
				logOnUi(e.toString());
			}
		}
	}

	public void onReceiveHeader(int requestId, long contentLength, int status, Header[] header) {
		synchronized (lock) {
			try {
				nativeInterface.JniOnReceiveHeader(requestId, contentLength, status, header);
			} catch (Exception e) {
				logOnUi(e.toString());
			}
		}
	}

	/**
	 * Routes ids the same way createDialog does, so a dialog is prepared by the side that built it
	 * as long as delegateMode does not change between the two calls.
	 */
	public void prepareDialog(int id, Dialog dialog, Bundle args) {
		if (delegateMode) {
			if (delegate != null) {
				delegate.updateDialog(id, dialog, args);
			}
		} else {
			if (id == KineticConfig.dialogIdBase + 2000) {
				prepareNameDialog(id, dialog, args);
			} else if (id == KineticConfig.dialogIdBase + 2001) {
				// onDialogShown is empty, so the text input dialog gets its text only in
				// createTextInputDialog.
				onDialogShown(id, dialog, args);
			} else {
				// マーケットのデフォルトダイアログの準備
				MarketUtils.prepareDialog(id, dialog, args);
			}
		}
	}

	public void startPartytrack(int appId, String key) {
		activity.runOnUiThread(new PartytrackStartRunnable(appId, key));
	}

	/**
	 * PostRequestRunnable runs on the UI thread: it starts the HttpDownloadTask there and records
	 * it under requestId.
	 */
	public void startPost(int requestId, HttpPost httpPost) {
		activity.runOnUiThread(new PostRequestRunnable(this, requestId, httpPost));
	}

	public void onReceiveData(int requestId, byte[] buffer, long length) {
		synchronized (lock) {
			try {
				nativeInterface.JniOnReceiveData(requestId, buffer, length);
			} catch (Exception e) {
				logOnUi(e.toString());
			}
		}
	}

	/**
	 * 予約した通知をキャンセルする
	 */
	public void cancelNotification(Context context) {
		// Builds the same intent as reserveNotification (the same service class and data URI) with
		// the same request code, -1. PendingIntent matching ignores extras, so this finds the
		// reserved alarm and cancels it.
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, NotificationService.class);
		intent.setData(Uri.parse(KineticConfig.homeUrl));
		PendingIntent operation = PendingIntent.getService(context, -1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		manager.cancel(operation);
	}

	/**
	 * 指定した時刻(秒)に通知を予約する
	 */
	public void reserveNotification(Context context, int iconResourceId, String message, String description, String launchClassName,
			long time) {
		logEngine("reserve_notification");
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, NotificationService.class);
		intent.setData(Uri.parse(KineticConfig.homeUrl));
		intent.putExtra(KineticConfig.iconResourceIdKey, iconResourceId);
		intent.putExtra(KineticConfig.messageKey, message);
		intent.putExtra(KineticConfig.descriptionKey, description);
		intent.putExtra(KineticConfig.launchClassNameKey, launchClassName);
		// FLAG_UPDATE_CURRENT puts the new extras into an existing matching PendingIntent, and
		// setting an alarm with an equal operation replaces the earlier one. So only one
		// notification is reserved at a time. For example, time 1000 becomes an alarm at 1000000
		// ms.
		PendingIntent alarm = PendingIntent.getService(context, -1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// time is a wall-clock time in seconds since the epoch, turned into the milliseconds
		// RTC_WAKEUP expects. A time already past fires at once.
		manager.set(AlarmManager.RTC_WAKEUP, time * 1000L, alarm);
	}

	public void onCreate(Bundle savedInstanceState) {
		active = false;
		delegateMode = false;
		delegate = null;
		// A new lock object is made on each onCreate, after the purchase state is reset.
		lock = new Object();

		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		pendingRequests = new SparseArray();

		// createInstance must come before getInstance, which throws if no instance exists.
		CookieSyncManager.createInstance(activity);
		CookieSyncManager.getInstance().startSync();
		httpContext = new BasicHttpContext();
		cookieStore = new BasicCookieStore();
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

		// C++のJniOnCreateを呼び出す
		nativeInterface = new KineticNativeInterface(this);
		// JniOnInit runs without the lock, before the lock is first taken for JniOnCreate.
		nativeInterface.JniOnInit(KineticConfig.appName);
		synchronized (lock) {
			if (savedInstanceState == null) {
				// 初めての起動
				nativeInterface.JniOnCreate(1);
			} else {
				// 状態が保存されていた場合
				nativeInterface.JniOnCreate(0);
			}
		}

		// 画面設定
		rootLayout = new RelativeLayout(activity);
		// Opaque black (0xff000000) fills the area behind the views added later.
		rootLayout.setBackgroundColor(0xff000000);
		activity.setContentView(rootLayout);
	}

	public void onEditBoxOk(String str) {
		synchronized (lock) {
			try {
				nativeInterface.JniOnOkOnEditBox(str);
			} catch (Exception e) {
				logOnUi(e.toString());
			}
		}
	}

	public void sendPartytrackPayment(String orderNo, float price, String currency, int itemCount) {
		activity.runOnUiThread(new PartytrackPaymentRunnable(orderNo, price, currency, itemCount));
	}

	/**
	 * 動画プレーヤーを作成する。
	 * 
	 * @param uri
	 *            動画のuri
	 * @param bgIndexedColor
	 *            背景色
	 * @param request
	 *            リクエストコード
	 */
	public void showVideo(String uri, int bgIndexedColor, int request) {
		// Ignored while paused, because onPause sets active to false.
		if (active) {
			videoRequest = request;
			videoContainer = new TouchGuardLayout(this);
			videoContainer.setGravity(Gravity.CENTER);
			videoContainer.setBackgroundColor(bgIndexedColor);
			// Index 0 places the container below the children already in rootLayout, such as the
			// progress view, which addProgressView appends on top.
			rootLayout.addView(videoContainer, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			videoView = new TouchGuardVideoView(this);
			videoView.setVideoPath(uri);
			videoContainer.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			// MediaPreparedListener and MediaCompletionListener receive this host and handle the
			// player's prepared and completion events.
			videoView.setOnPreparedListener(new MediaPreparedListener(this));
			videoView.setOnCompletionListener(new MediaCompletionListener(this));
		}
	}

	/**
	 * webViewOpening is set on the calling thread before the overlay is posted, so isWebViewOpen reports
	 * busy in the gap.
	 */
	public void openWebView(String url, String closeButtonText) {
		webViewOpening = true;
		activity.runOnUiThread(new CreateOverlayRunnable(this, url, closeButtonText));
	}

	/**
	 * 通知を予約する
	 */
	public void scheduleNotification(String message, String description, long time) {
		// With no activity, the alarm is set at once using context and the configured icon and
		// launch class.
		if (activity != null) {
			activity.runOnUiThread(new ReserveNotificationRunnable(this, message, description, time));
		} else {
			reserveNotification(context, KineticConfig.iconResourceId, message, description, KineticConfig.launchClassName, time);
		}
	}

	/**
	 * シングルラインのテキスト入力ダイアログを表示
	 */
	public void showEditDialog(String title, String defaultText, String hint, String okButtonText, String cancelButtonText,
			String initializeText) {
		// The bundle keys must match the ones createTextInputDialog reads.
		Bundle args = new Bundle();
		args.putString("title_str", title);
		args.putString("edit_start_str", defaultText);
		args.putString("edit_initial_str", hint);
		args.putString("ok_button_str", okButtonText);
		args.putString("cancel_button_str", cancelButtonText);
		args.putString("init_button_str", initializeText);
		// For example, with a dialogIdBase of 10000 the id is 12001. createDialog sends that id to
		// createTextInputDialog unless a purchase is running.
		MarketUtils.showDialog(activity, KineticConfig.dialogIdBase + 2001, args);
	}

	public void checkDownloadedFiles(String listFileName, String language, String packageName, String subDir, boolean silent) {
		if (activity != null) {
			activity.runOnUiThread(new CheckDownloadedFilesRunnable(this, listFileName, language, packageName, subDir, silent));
		} else {
			runCheckDownloadedFiles(listFileName, language, packageName, subDir, silent);
		}
	}

	public void downloadFile(String listFileName, String language, String packageName, String subDir, boolean keepStatusDialog, boolean silent) {
		// The single name is wrapped in a list so that both paths go through downloadFileList.
		ArrayList<String> listFileNames = new ArrayList<String>();
		listFileNames.add(listFileName);
		if (activity != null) {
			activity.runOnUiThread(new DownloadListRunnable(this, listFileNames, language, packageName, subDir, keepStatusDialog,
					silent));
		} else {
			downloadFileList(listFileNames, language, packageName, subDir, keepStatusDialog, silent);
		}
	}

	public void checkUpdate(String itemKey, boolean silent) {
		if (activity != null) {
			activity.runOnUiThread(new CheckDownloadCompletedRunnable(this, itemKey, silent));
		} else {
			checkDownloadCompleted(itemKey, silent);
		}
	}

	public void downloadFileList(ArrayList listFileNames, String language, String packageName, String subDir,
			boolean keepStatusDialog, boolean silent) {
		// A null language falls back to the app name.
		String lang = language != null ? language : KineticConfig.appName;
		// Progress and the final result reach native code through the DownloadListener passed
		// last.
		DownloadController.startDownloadService(activity, KineticConfig.launchClassName, KineticConfig.titleText,
				KineticConfig.serverUrl, KineticConfig.serverKey, packageName, lang, listFileNames, KineticConfig.versionCode,
				null, subDir, KineticConfig.downloadNotificationId, KineticConfig.downloadIconResourceId, keepStatusDialog, silent,
				new DownloadListener(this));
	}

	public void login(boolean showProgress) {
		if (activity != null) {
			activity.runOnUiThread(new MarketLoginTask(this, showProgress));
		} else {
			runLogin(showProgress);
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		synchronized (lock) {
			try {
				nativeInterface.JniOnCreateOptionsMenu();
			} catch (Exception e) {
				logOnUi(e.toString());
			}
		}
		// Returning false means Android shows no options menu; native code is only notified.
		return false;
	}

	/**
	 * シングルラインのテキスト入力ダイアログを作成
	 */
	public Dialog createTextInputDialog(int id, Bundle args) {
		String title = args.getString("title_str");
		String editStart = args.getString("edit_start_str");
		String okButton = args.getString("ok_button_str");
		String cancelButton = args.getString("cancel_button_str");

		EditText edit = new EditText(activity);
		edit.setInputType(InputType.TYPE_CLASS_TEXT);
		edit.setText(editStart);
		// The whole starting text is selected, so typing replaces it.
		edit.setSelection(0, editStart.length());
		DialogInterface.OnClickListener okListener = new InputDialogOkListener(this, edit);
		DialogInterface.OnClickListener cancelListener = new InputDialogCancelListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The dialog can't be cancelled, so Back does not close it; it closes only through the OK
		// or the negative button.
		builder.setCancelable(false);
		builder.setView(edit);
		builder.setTitle(title);
		builder.setPositiveButton(okButton, okListener);
		builder.setNegativeButton(cancelButton, cancelListener);
		return builder.create();
	}

	public void onResume() {
		// The delegate is updated before the lock is taken.
		if (delegateMode && delegate != null) {
			delegate.updateCancelProgress();
		}
		synchronized (lock) {
			videoPlaying = false;
			// The progress view is created on the first resume and only resumed on later ones.
			if (progressView == null) {
				addProgressView();
			} else if (progressView != null) {
				progressView.onResume();
			}
			try {
				nativeInterface.JniOnResume();
			} catch (Exception e) {
				logOnUi("onResume: " + e.toString());
			}
			// active turns true only after JniOnResume returns or throws, so a showVideo call made
			// during it is ignored.
			active = true;
		}
	}

	public void stopConnect(int requestId) {
		activity.runOnUiThread(new CancelTaskRunnable(this, requestId));
	}

	public void onDialogShown(int id, Dialog dialog, Bundle args) {
	}

	public void shareText(String message) {
		try {
			PurchaseManager.unmarkPurchased(activity, message);
		} catch (NoSuchAlgorithmException e) {
			// 無視
		}
	}

	/**
	 * 動画プレイヤーを作り直す。
	 * 
	 * @param uri
	 *            動画のuri
	 * @param bgColor
	 *            背景色
	 * @param requestCode
	 *            リクエストコード
	 */
	public void recreateVideo(String uri, int bgColor, int requestCode) {
		// Runs only when no video exists: it removes the progress view, builds a new player and
		// leaves videoPlaying false.
		if (active) {
			if (videoView == null) {
				removeProgressView();
				showVideo(uri, bgColor, requestCode);
				videoPlaying = false;
			}
		}
	}

	public void showOverlay(String url, String closeButtonText) {
		// A call while an overlay exists does nothing, and so does a call before onCreate or after
		// onDestroy, because rootLayout is null then.
		if (rootLayout != null && overlay == null) {
			overlay = new KineticWebLayout(activity, rootLayout, url, closeButtonText, new WebOverlayListener(this));
		}
	}

	public void runCheckDownloadedFiles(String listFileName, String language, String packageName, String subDir, boolean silent) {
		String lang = language != null ? language : KineticConfig.appName;
		DownloadController.startDownloadTask(activity, KineticConfig.serverUrl, KineticConfig.serverKey, packageName,
				lang, listFileName, KineticConfig.versionCode, null, subDir, new CheckDownloadListener(this));
	}

	public void checkDownloadCompleted(String key, boolean silent) {
		try {
			PurchaseManager.checkPurchased(activity, KineticConfig.serverKey, key, silent, new CheckPurchasedCallback(
					this));
		} catch (NoSuchAlgorithmException e) {
			// If the digest algorithm is missing, native code gets the error at once, under the
			// lock, and the purchase callback is never created.
			synchronized (lock) {
				nativeInterface
						.JniMarketFuncOnErrorOnCheckItemInHand("\u30A2\u30EB\u30B4\u30EA\u30BA\u30E0\u304C\u898B\u3064\u304B\u308A\u307E\u305B\u3093\u3002");
			}
		}
	}

	public void runLogin(boolean showProgress) {
		MarketLogin.autoLogin(activity, KineticConfig.serverKey, showProgress, new AutoLoginCallback(this));
	}

	public Dialog createNameDialog(int id, Bundle args) {
		// The field is replaced, so prepareNameDialog fills the view of the dialog created most
		// recently.
		nameInput = new EditText(activity);
		DialogInterface.OnClickListener okListener = new NameEntryOkListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(false);
		builder.setView(nameInput);
		builder.setMessage("\u540D\u524D\u3092\u5165\u529B\u3057\u3066\u4E0B\u3055\u3044\u3002");
		builder.setPositiveButton("OK", okListener);
		return builder.create();
	}

	public void onPause() {
		// active drops first, so a showVideo call that arrives during the rest of the pause is
		// ignored.
		active = false;
		if (delegateMode && delegate != null) {
			delegate.cancelTask();
		}
		synchronized (lock) {
			try {
				nativeInterface.JniOnPause();
			} catch (Exception e) {
				logOnUi("onPause: " + e.toString());
			}
		}
		// The progress view is made visible again before its own onPause.
		if (progressView != null) {
			progressView.setVisibility(View.VISIBLE);
			progressView.onPause();
		}
		if (videoView != null) {
			// 動画プレーヤーが実行中だったら止める
			stopVideoPlayback();
		}
	}

	public void onEndPurchase(int purchase) {
		// delegateMode drops before the native call, so dialogs that native code opens in response
		// use the host's own routing. delegate itself stays until the next startPurchase or
		// onCreate.
		delegateMode = false;
		synchronized (lock) {
			nativeInterface.JniOnEndPurchase(purchase);
		}
	}

	/**
	 * 名前入力ダイアログに初期値をセットする
	 */
	public void prepareNameDialog(int id, Dialog dialog, Bundle args) {
		// With no args or no default_name, nameInput keeps its current text.
		if (args != null) {
			String editStart = args.getString("default_name");
			if (editStart != null) {
				nameInput.setText(editStart);
			} else {
				return;
			}
			((AlertDialog) dialog).setView(nameInput);
		}
	}

	public void showTextOnUi(String text) {
		activity.runOnUiThread(new ShowPromptRunnable(this, text));
	}

	public void openMobageFriendPicker(String title, String message) {
		activity.runOnUiThread(new MobageOpenFriendPickerRunnable(this, title, message));
	}

	public void checkDownloadAsync(String key, boolean silent) {
		if (activity != null) {
			activity.runOnUiThread(new CheckDownloadAsyncRunnable(this, key, silent));
		} else {
			checkDownloadUpdate(key, silent);
		}
	}

	public void setMobageRemoteNotification(boolean enable) {
		activity.runOnUiThread(new MobageSetRemoteNotificationRunnable(this, enable));
	}

	public void onStop() {
		synchronized (lock) {
			try {
				nativeInterface.JniOnStop();
			} catch (Exception e) {
				logOnUi("onStop: " + e.toString());
			}
		}
	}

	public void sendPartytrackEvent(int eventId) {
		activity.runOnUiThread(new PartytrackEventRunnable(eventId));
	}

	public void showPrompt(String text) {
		MarketUtils.showConfirmDialog(activity, KineticConfig.titleText, text, new NoOpCallback(this));
	}

	public void configurePartytrack(String postback, String confirmationId) {
		activity.runOnUiThread(new PartytrackConfigureRunnable(postback, confirmationId));
	}

	public void checkDownloadUpdate(String key, boolean silent) {
		try {
			// Differs from checkDownloadCompleted only in the callback class it passes.
			PurchaseManager.checkPurchased(activity, KineticConfig.serverKey, key, silent,
					new CheckPurchasedAsyncCallback(this));
		} catch (NoSuchAlgorithmException e) {
			synchronized (lock) {
				nativeInterface
						.JniMarketFuncOnErrorOnCheckItemInHand("\u30A2\u30EB\u30B4\u30EA\u30BA\u30E0\u304C\u898B\u3064\u304B\u308A\u307E\u305B\u3093\u3002");
			}
		}
	}

	public void setPartytrackDebugMode(boolean on) {
		activity.runOnUiThread(new PartytrackDebugModeRunnable(on));
	}

	public void onDestroy() {
		synchronized (lock) {
			try {
				nativeInterface.JniOnDestroy();
			} catch (Exception e) {
				logOnUi("onDestroy: " + e.toString());
			}
			// Views are removed while rootLayout is still set, because both removal methods do
			// nothing once it is null. Then the references are dropped.
			removeVideoView();
			removeProgressView();
			rootLayout = null;
			nativeInterface = null;
			activity = null;
			context = null;
		}
	}

	public void setRenderSleepTime(int value) {
		// The field is static, so the new value applies to every host.
		renderSleepTimeMillis = value;
	}

	public void showDefaultNameDialog(String defaultName) {
		Bundle args = new Bundle();
		args.putString("default_name", defaultName);
		MarketUtils.showDialog(activity, KineticConfig.dialogIdBase + 2000, args);
	}

	public void onDialogInput(String positive, String negative) {
	}

	public void showPurchaseItemSetDialog(String itemSetId, boolean showProgress) {
		if (activity != null) {
			activity.runOnUiThread(new ShowPurchaseItemSetDialogRunnable(this, itemSetId, showProgress));
		} else {
			runShowPurchaseItemSetDialog(itemSetId, showProgress);
		}
	}

	public void onBackPressed() {
		// An open overlay handles Back first. Native code sees Back only when no overlay exists,
		// even while webViewOpening is true.
		if (overlay != null) {
			removeOverlay();
		} else {
			synchronized (lock) {
				try {
					nativeInterface.JniOnBackPressed();
				} catch (Exception e) {
					logOnUi(e.toString());
				}
			}
		}
	}

	public void copyToClipboard(String url) {
		MarketUtils.copyToClipboard(activity, url);
	}

	public void runShowPurchaseItemSetDialog(String itemSetId, boolean showProgress) {
		PurchaseManager.startPurchase(activity, KineticConfig.serverKey, itemSetId, showProgress, new PurchaseItemSetListener(
				this));
	}

	public int getResultCode(String packageName) {
		if (activity.billing.isPurchased(activity, packageName)) {
			return 79;
		} else {
			return 56;
		}
	}

	public void onLowMemory() {
		synchronized (lock) {
			try {
				nativeInterface.JniOnLowMemory();
			} catch (Exception e) {
				logOnUi(e.toString());
			}
		}
	}

	public void showWebView(String url, boolean showCamera) {
		activity.runOnUiThread(new PurchaseItemTask(this, url, showCamera));
	}

	public void onCancelEditBox() {
		synchronized (lock) {
			try {
				nativeInterface.JniOnCancelOnEditBox();
			} catch (Exception e) {
				logOnUi(e.toString());
			}
		}
	}

	/**
	 * Returns the kilobytes downloaded so far; getDownloadTotal returns the total size in kilobytes.
	 */
	public int getDownloadProgress() {
		return DownloadController.getDownloadedKb();
	}

	public void logEngine(String text) {
		MarketUtils.logError("[KineticEngine]", text);
	}

	public int getDownloadTotal() {
		return DownloadController.getTotalKb();
	}

	public void showStatus(String productKey) {
		activity.runOnUiThread(new CheckItemInHandTask(this, productKey));
	}

	public void logout() {
		MarketLogin.clearSavedLogin(activity);
		synchronized (lock) {
			nativeInterface.JniMarketFuncOnSuccessOnLogout();
		}
	}

	public void showError(String text) {
		activity.runOnUiThread(new ShowErrorRunnable(this, text));
	}

	public String getSavedSharedKey() {
		return MarketLogin.getSavedKey(activity);
	}

	public void authorizeMobageToken(String permission) {
		activity.runOnUiThread(new MobageAuthorizeTokenRunnable(this, permission));
	}

	public String getUserToken() {
		return MarketLogin.getSavedToken(activity);
	}

	public void openMobageUserProfile(String userId) {
		activity.runOnUiThread(new MobageOpenUserProfileRunnable(this, userId));
	}

	public String getDeviceId() {
		String deviceId = "";
		try {
			// If the hash algorithm is unavailable, the method returns the empty string it started
			// with.
			deviceId = MarketUtils.getDeviceHash(activity);
		} catch (NoSuchAlgorithmException e) {
			// 空を返す
		}
		return deviceId;
	}

	public void continueMobageDebitTransaction(String contentsId) {
		activity.runOnUiThread(new MobageContinueDebitRunnable(this, contentsId));
	}

	public void clearUserData() {
		MarketLogin.clearSavedLogin(activity);
	}

	public void openBrowser(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(it);
	}

	public void cancelDownload() {
		if (activity != null) {
			activity.runOnUiThread(new CancelDownloadRunnable(this));
		} else {
			runCancelDownload();
		}
	}

	public void shareToTwitter(String text) {
		try {
			// The text is URL-encoded into the query; if encoding fails, nothing opens.
			Uri uri = Uri.parse("https://twitter.com/intent/tweet?text=" + MarketUtils.urlEncode(text));
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(it);
		} catch (UnsupportedEncodingException e) {
			// 処理なし
		}
	}

	public void openFacebook(String appId, String action) {
		try {
			openBrowser("https://www.facebook.com/dialog/feed?app_id=" + MarketUtils.urlEncode(appId)
					+ "&description=" + MarketUtils.urlEncode(action));
		} catch (UnsupportedEncodingException e) {
			// 処理なし
		}
	}

	public void runCancelDownload() {
		DownloadController.cancelDownload();
	}

	public void logOnUi(String text) {
		// Needs activity to be set; the catch blocks above call it from whatever thread raised the
		// error.
		activity.runOnUiThread(new LogOnUiRunnable(this, text));
	}

	public void showToast(String text) {
		Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_LONG).show();
		// The text is shown as a long toast and also written to the error log.
		MarketUtils.logError("[KineticToast]", text);
	}

	public void closeProgress() {
		if (activity != null) {
			activity.runOnUiThread(new CloseProgressRunnable(this));
		} else {
			runCloseProgress();
		}
	}

	public void runCloseProgress() {
		// Closes the general progress dialog and the download status dialog together.
		MarketUtils.closeProgressDialog(activity);
		DownloadController.dismissStatusDialog();
	}

	public void closeWebView() {
		activity.runOnUiThread(new RemoveOverlayRunnable(this));
	}

	public void removeOverlay() {
		// overlay is cleared after dispose, so a second call does nothing.
		if (overlay != null) {
			overlay.dispose();
			overlay = null;
		}
	}

	/**
	 * True from openWebView until the overlay is created, and while an overlay is shown.
	 */
	public boolean isWebViewOpen() {
		return webViewOpening || overlay != null;
	}

	public void addProgressView() {
		if (rootLayout != null && progressView == null) {
			progressView = new GameSurfaceView(this);
			// Added without an index, so it sits on top of the video container, which showVideo
			// inserts at index 0.
			rootLayout.addView(progressView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
		}
	}

	public void removeProgressView() {
		if (rootLayout != null && progressView != null) {
			rootLayout.removeView(progressView);
			progressView = null;
		}
	}

	// 動画ビューとコンテナを削除
	public void removeVideoView() {
		// The view leaves the container before the container leaves the root. Each step checks its
		// own fields, so a half-built video is still cleaned up. videoView is cleared before the view
		// leaves, so a call made while it leaves (the touch Android cancels on it) finds nothing.
		if (videoContainer != null && videoView != null) {
			TouchGuardVideoView view = videoView;
			videoView = null;
			videoContainer.removeView(view);
		}
		if (rootLayout != null && videoContainer != null) {
			rootLayout.removeView(videoContainer);
			videoContainer = null;
		}
	}

	public void stopVideoAndShowProgress() {
		// Unlike stopVideoPlayback, this puts the progress view back, but only when a video
		// existed.
		videoPlaying = false;
		if (videoView != null) {
			videoView.stopPlayback();
			removeVideoView();
			addProgressView();
		}
	}

}
