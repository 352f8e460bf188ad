/*
 * Holds process-wide settings and status as public static fields that other code reads directly.
 * applySettings overwrites thirteen fields in one call and applyStatus sets the pending pair; the
 * remaining fields keep their initializers unless assigned directly. The four key strings name the
 * intent extras NotificationService reads, and getUserAgent builds an agent string from device
 * build information.
 */
package jp.co.talrovo.kineticlib;

import android.os.Build;

public class KineticConfig {
	/**
	 * Neither apply method sets this flag, so it stays false unless assigned directly.
	 */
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
    * サーバURL。
    */
   static public String serverUrl = null;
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
    * アイコンのリソースID。
    */
   static public int iconResourceId = 0;
   /**
    * ダウンロード通知のアイコンのリソースID。
    */
   static public int downloadIconResourceId = 0;
   /**
    * 通知から起動するクラス名。
    */
   static public String launchClassName = null;
   /**
    * リージョン。
    */
   static public String region = null;
   /**
    * ダイアログIDの基準値。
    */
   static public int dialogIdBase = 0;
   /**
    * ダウンロード通知のID。
    */
   static public int downloadNotificationId = 0;
   /**
    * 状態フラグ。
    */
   static public boolean pendingFlag = false;
   /**
    * 状態値。
    */
   static public String pendingValue = null;
   /**
    * アップデートを無視できるかの指定。
    */
   static public boolean allowIgnoreUpdate = true;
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
		// Yields FlixEngine/1.0.0 (Android <release>; <model> Build/<display>), with the parts
		// read from android.os.Build on each call.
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
	 * @param i_serverUrl
	 * @param i_serverKey
	 * @param i_appName
	 */
	static public void applySettings(
		final String i_titleText,
		final String i_serverUrl,
		final String i_serverKey,
		final String i_appName,
		final int i_versionCode,
		final int i_iconResourceId,
		final int i_downloadIconResourceId,
		final String i_launchClassName,
		final String i_region,
		final int i_dialogIdBase,
		final int i_downloadNotificationId,
		final boolean i_allowIgnoreUpdate,
		final boolean i_vibrateEnabled)
	{
		// Every parameter is stored as given with no checks, so null strings or zero IDs replace
		// earlier values; appId, debugEnabled, optionEnabled, buildNumber and the other
		// initialized fields are left alone.
		titleText = i_titleText;
		serverUrl = i_serverUrl;
		serverKey = i_serverKey;
		appName = i_appName;
		versionCode = i_versionCode; 
		iconResourceId = i_iconResourceId;
		downloadIconResourceId = i_downloadIconResourceId;
		launchClassName = i_launchClassName;
		region = i_region;
		dialogIdBase = i_dialogIdBase;
		downloadNotificationId = i_downloadNotificationId;
		allowIgnoreUpdate = i_allowIgnoreUpdate;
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
		// Both status fields are replaced together, so passing a null value clears the stored one
		// even when the flag is true.
		pendingFlag = i_pendingFlag;
		pendingValue = i_pendingValue;
	}

}
