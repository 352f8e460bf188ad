package jp.co.talrovo.kineticlib;

import android.os.Build;

/**
 * Process-wide static settings with no synchronization; writers and readers on different threads
 * get no ordering guarantee.
 */
public class KineticConfig {
	static public boolean debugEnabled = false;
   /**
    * フラグ変数。
    */
   static public boolean optionEnabled = false;
   /**
    * タイトルテキスト。
    */
   static public String titleText = null;
   /**
    * サブタイトルテキスト。
    */
   static public String subtitleText = null;
   /**
    * サーバキー。
    */
   static public String serverKey = null;
   /**
    * アプリID。
    */
   static public String appId = null;
   /**
    * アプリ名。
    */
   static public String appName = null;
   /**
    * バージョンコード。
    */
   static public int versionCode = 0;
   /**
    * ファイル名。
    */
   static public String downloadListFileName = "___DL.json";
   /**
    * 画面の幅。
    */
   static public int screenWidth = 0;
   /**
    * 画面の高さ。
    */
   static public int screenHeight = 0;
   /**
    * 言語設定。
    */
   static public String language = null;
   /**
    * リージョン。
    */
   static public String region = null;
   /**
    * 画像の色深度。
    */
   static public int colorDepth = 0;
   /**
    * 縦横の指定。
    */
   static public int orientation = 0;
   /**
    * 状態フラグ。
    */
   static public boolean pendingFlag = false;
   /**
    * 状態値。
    */
   static public String pendingValue = null;
   /**
    * サウンド指定。
    */
   static public boolean soundEnabled = true;
   /**
    * バイブレーション指定。
    */
   static public boolean vibrateEnabled = false;
   /**
    * テスト用のラベル。
    */
   static public String testLabel = "test!";
   /**
    * ビルド番号。
    */
   static public int buildNumber =  409033;
   /**
    * ホームURL。
    */
   static public String homeUrl = "http://www.vendor.example/";
   
	/**
	 * 通知用のキー。
	 */
	static public String launchClassNameKey = "launch_class_name";
	/**
	 * 通知用のキー。
	 */
	static public String iconResourceIdKey = "icon_resource_id";
	/**
	 * 通知用のキー。
	 */
	static public String messageKey = "message";
	/**
	 * 通知用のキー。
	 */
	static public String descriptionKey = "description";
	/**
	 * Webビューに送出するエージェント文字列を作成します。
	 * @return 作成されたエージェント文字列
	 */
	static public String getUserAgent() {
		// Yields e.g. "FlixEngine/1.0.0 (Android <release>; <model> Build/<display>)", filled from
		// the device's Build fields.
		return "FlixEngine/1.0.0"
		+ " (Android "
		+ Build.VERSION.RELEASE
		+ "; "
		+ Build.MODEL
		+ " Build/"
		+ Build.DISPLAY
		+ ")";
	}
	/**
	 * 各種状態適用。
	 * @param i_titleText
	 * @param i_subtitleText
	 * @param i_serverKey
	 * @param i_buildNumber
	 */
	static public void applySettings(
		final String i_titleText,
		final String i_subtitleText,
		final String i_serverKey,
		final String i_buildNumber,
		final int i_versionCode,
		final int i_screenWidth,
		final int i_screenHeight,
		final String i_language,
		final String i_region,
		final int i_colorDepth,
		final int i_orientation,
		final boolean i_soundEnabled,
		final boolean i_vibrateEnabled)
	{
		// Every field listed is overwritten, null included, so callers must pass all values, not
		// only changed ones.
		titleText = i_titleText;
		subtitleText = i_subtitleText;
		serverKey = i_serverKey;
		appName = i_buildNumber;
		versionCode = i_versionCode; 
		screenWidth = i_screenWidth;
		screenHeight = i_screenHeight;
		language = i_language;
		region = i_region;
		colorDepth = i_colorDepth;
		orientation = i_orientation;
		soundEnabled = i_soundEnabled;
		vibrateEnabled = i_vibrateEnabled;
	}
	/**
	 * 各種状態更新。
	 * @param i_pendingFlag
	 * @param i_pendingValue
	 */
	static public void applyStatus(
		final boolean i_pendingFlag,
		final String i_pendingValue) {
		// The two fields are written separately, so another thread can see the new flag with the
		// old value.
		pendingFlag = i_pendingFlag;
		pendingValue = i_pendingValue;
	}

}
