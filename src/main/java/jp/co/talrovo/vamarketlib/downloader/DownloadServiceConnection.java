package jp.co.talrovo.vamarketlib.downloader;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;

/**
 * Holds the start parameters until the service binds, then starts the download with them.
 */
class DownloadServiceConnection implements ServiceConnection {
	// Configurations.
	private final String className;
	private final String title;
	private final String url;
	private final String filePath;
	private final String fileHash;
	private final String downloadHostUrl;
	private final int fileSize;
	private final ArrayList fileEntry;
	private final String apkName;
	private final int notificationId;
	private final int iconRes;

	DownloadServiceConnection(String className, String title, String url,
			String filePath, String fileHash, String downloadHostUrl,
			int fileSize, ArrayList fileEntry, String apkName,
			int notificationId, int iconRes) {
		this.className = className;
		this.title = title;
		this.url = url;
		this.filePath = filePath;
		this.fileHash = fileHash;
		this.downloadHostUrl = downloadHostUrl;
		this.fileSize = fileSize;
		this.fileEntry = fileEntry;
		this.apkName = apkName;
		this.notificationId = notificationId;
		this.iconRes = iconRes;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// This cast only works for VAMarketDownloadService4's in-process binder.
		DownloadController.currentService = ((VAMarketDownloadService4Binder) service)
				.getService();
		// downloadDir is read from DownloadController at connect time, so the fallback directory
		// resolved at start is used.
		DownloadController.currentService.startDownload(className, title, url,
				filePath, fileHash, downloadHostUrl, fileSize, fileEntry,
				DownloadController.downloadDir, apkName, notificationId,
				iconRes);
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		// Only the reference is cleared. running stays true, and polls do nothing until a service
		// is set again.
		DownloadController.currentService = null;
	}
}
