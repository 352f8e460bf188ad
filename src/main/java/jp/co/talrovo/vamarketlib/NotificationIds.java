package jp.co.talrovo.vamarketlib;

/**
 * Notification icons of the library. The system's icons are used, so no resources are needed.
 */
public class NotificationIds {

	/** ダウンロード中の通知アイコン。 */
	public static final int __vamarketlib__dl_notification = android.R.drawable.stat_sys_download;
}
