/*
 * Sends the result of a downloaded-files check to native code: a cancel, an error message, or a
 * boolean result passed as 1 or 0. Each call holds the host's lock, so it runs one at a time with
 * the host's other locked native calls.
 */
package jp.co.talrovo.kineticlib;

import jp.co.talrovo.vamarketlib.downloader.DownloadResultCallback;

class CheckDownloadListener implements DownloadResultCallback {
	final KineticHost host;

	CheckDownloadListener(KineticHost host) {
		this.host = host;
	}

	@Override
	public void onCancelled() {
		synchronized (host.lock) {
			host.nativeInterface.JniMarketFuncOnCancelOnCheckDownloadCompleted();

		}
	}

	@Override
	public void onError(String errorMessage) {
		synchronized (host.lock) {
			host.nativeInterface.JniMarketFuncOnErrorOnCheckDownloadCompleted(errorMessage);

		}
	}

	@Override
	public void onResult(boolean result) {
		synchronized (host.lock) {
			host.nativeInterface.JniMarketFuncOnSuccessOnCheckDownloadCompleted(result ? 1 : 0);
		}
	}
}
