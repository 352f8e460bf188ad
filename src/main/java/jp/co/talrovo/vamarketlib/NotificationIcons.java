package jp.co.talrovo.vamarketlib;

/**
 * Notification icons of the library. The system's icons are used, so no resources are needed.
 */
public class NotificationIcons {

	/** ダウンロード中の通知アイコン。 */
	public static final int DOWNLOAD = android.R.drawable.stat_sys_download;
}
