/*
 * Sends download-service status to native code. downloadFileList registers a new one for each
 * download. A finish, a failure with its message, or a cancel each becomes one native call made
 * while holding the host's lock.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.vamarketlib.downloader.DownloadStatusListener;

class DownloadListener implements DownloadStatusListener {
	final KineticHost host;

	DownloadListener(KineticHost host) {
		this.host = host;
	}


	@Override
	public void onDownloadFinished() {
		synchronized (host.lock) {
			host.nativeInterface.JniMarketFuncOnSuccessOnDownload();
		}
	}

	@Override
	public void onDownloadFailed(String errorMessage) {
		synchronized (host.lock) {
			host.nativeInterface.JniMarketFuncOnErrorOnDownload(errorMessage);
		}
	}

	@Override
	public void onDownloadCancelled() {
		synchronized (host.lock) {
			host.nativeInterface.JniMarketFuncOnCancelOnDownload();
		}
	}
}
