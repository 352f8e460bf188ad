/*
 * Local binder that returns the VAMarketDownloadService3 instance it was built with, so an
 * in-process client can call the service directly.
 */
package jp.co.talrovo.vamarketlib.downloader;

import android.os.Binder;

public class VAMarketDownloadService3Binder extends Binder {
	final VAMarketDownloadService3 service;

	public VAMarketDownloadService3Binder(VAMarketDownloadService3 service) {
		this.service = service;
	}

	public VAMarketDownloadService3 getService() {
		return service;
	}
}
