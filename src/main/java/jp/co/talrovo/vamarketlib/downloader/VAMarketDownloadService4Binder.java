/*
 * Local binder that gives DownloadServiceConnection the VAMarketDownloadService4 instance it was
 * created with, for direct in-process calls.
 */
package jp.co.talrovo.vamarketlib.downloader;

import android.os.Binder;

public class VAMarketDownloadService4Binder extends Binder {
	final VAMarketDownloadService4 service;

	public VAMarketDownloadService4Binder(VAMarketDownloadService4 service) {
		this.service = service;
	}

	public VAMarketDownloadService4 getService() {
		return service;
	}
}
