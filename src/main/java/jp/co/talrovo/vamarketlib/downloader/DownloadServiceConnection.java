/*
 * Carries the settings captured in DownloadController.startDownloadService until the service
 * binds, then hands them to it. On connect it stores the service in
 * DownloadController.currentService and starts the download. It reads the download directory from
 * DownloadController at that moment rather than from its own fields.
 */
package jp.co.talrovo.vamarketlib.downloader;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;

class DownloadServiceConnection implements ServiceConnection {
	// Configurations.
	private final String className;
	private final String title;
	private final String serverUrl;
	private final String appName;
	private final String packageName;
	private final String language;
	private final int versionCode;
	private final ArrayList listFileNames;
	private final String subDir;
	private final int notificationId;
	private final int iconRes;

	DownloadServiceConnection(String className, String title, String serverUrl,
			String appName, String packageName, String language,
			int versionCode, ArrayList listFileNames, String subDir,
			int notificationId, int iconRes) {
		this.className = className;
		this.title = title;
		this.serverUrl = serverUrl;
		this.appName = appName;
		this.packageName = packageName;
		this.language = language;
		this.versionCode = versionCode;
		this.listFileNames = listFileNames;
		this.subDir = subDir;
		this.notificationId = notificationId;
		this.iconRes = iconRes;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast holds when the bound service is VAMarketDownloadService4 in this process, which
		// is the service DownloadController's intent names.
		DownloadController.currentService = ((VAMarketDownloadService4Binder) service)
				.getService();
		DownloadController.currentService.startDownload(className, title, serverUrl,
				appName, packageName, language, versionCode, listFileNames,
				DownloadController.downloadDir, subDir, notificationId,
				iconRes);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only clears the reference. Polls then find no service and stop updating dialogs, while
		// running stays true.
		DownloadController.currentService = null;
	}
}
