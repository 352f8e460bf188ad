package jp.co.talrovo.kineticlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;

import jp.co.talrovo.vamarketlib.callback.PurchaseNotifier;
import jp.co.talrovo.vamarketlib.downloader.DownloadStatusListener;
import jp.co.talrovo.vamarketlib.updater.UpdateCallback;

/**
 * 起動するアクティビティ。設定をマニフェストのメタデータから適用し、ゲームを開始する。
 */
public class KineticActivity extends Activity implements UpdateCallback, DownloadStatusListener {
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

	ActivityLifecycleDelegate game = null;
	private Bundle savedState = null;
	private boolean started = false;
	private boolean resumed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedState = savedInstanceState;
		applySettings();
		billing = new PurchaseNotifier();
		startGame();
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
		if (meta == null) {
			meta = new Bundle();
		}
		KineticConfig.applySettings(
				meta.getString("titleText"),
				meta.getString("subtitleText"),
				meta.getString("serverKey"),
				meta.getString("buildNumber"),
				meta.getInt("versionCode"),
				meta.getInt("screenWidth"),
				meta.getInt("screenHeight"),
				meta.getString("language"),
				meta.getString("region"),
				meta.getInt("colorDepth"),
				meta.getInt("orientation"),
				meta.getBoolean("soundEnabled", true),
				meta.getBoolean("vibrateEnabled"));
		KineticConfig.appId = meta.getString("appId");
		KineticConfig.applyStatus(meta.getBoolean("pendingFlag"), meta.getString("pendingValue"));
	}

	/**
	 * ゲームを開始する。アクティビティが既に開始・再開していれば、ゲーム側にも伝える。
	 */
	void startGame() {
		mode = MODE_GAME;
		game = new ActivityLifecycleDelegate(this);
		game.onCreate(savedState);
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
		if (game != null) {
			game.onResume();
		}
	}

	@Override
	protected void onPause() {
		resumed = false;
		if (game != null) {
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
		if (game != null) {
			return game.createDialog(id, args);
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		if (game != null) {
			game.onPrepareDialog(id, dialog, args);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (game != null) {
			return game.onCreateOptionsMenu(menu);
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		if (game != null) {
			game.delegate.onBackPressed();
		}
	}

	/**
	 * チケット購入(mode 5)の結果。
	 */
	public void onPurchaseFinished(int result) {
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public void onDownloadError() {
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public void onNoUpdate() {
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public void onDownloadFinished() {
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public void onDownloadFailed(String errorMessage) {
		throw new UnsupportedOperationException("issue 6");
	}

	@Override
	public void onDownloadCancelled() {
		throw new UnsupportedOperationException("issue 6");
	}
}
