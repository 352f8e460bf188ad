package jp.co.talrovo.vamarketlib.downloader;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import jp.co.talrovo.vamarketlib.MarketException;

/**
 * Placeholder: dialogs and polling of the startup data download (issue 6).
 */
public class DownloadDialogHandler {

	public void setup(Activity activity, String language, String title, String serverUrl, String serverKey,
			String appId, String appName, int versionCode, String listFileName, String subDir, boolean flag,
			int dialogIdBase, int notificationId, int iconRes, DownloadStatusListener listener,
			boolean needConfirm) throws MarketException {
		throw new UnsupportedOperationException("issue 6");
	}

	public void start() {
		throw new UnsupportedOperationException("issue 6");
	}

	public void stop() {
		throw new UnsupportedOperationException("issue 6");
	}

	public void poll(Activity activity) {
		throw new UnsupportedOperationException("issue 6");
	}

	public Dialog createDialog(Activity activity, int id, Bundle args) {
		throw new UnsupportedOperationException("issue 6");
	}

	public void prepareDialog(int id, Dialog dialog, Bundle args) {
		throw new UnsupportedOperationException("issue 6");
	}

	public void onRetry() {
		throw new UnsupportedOperationException("issue 6");
	}

	public void onCancel() {
		throw new UnsupportedOperationException("issue 6");
	}
}
