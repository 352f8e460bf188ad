/*
 * Relays a FileDownloadTask's outcome to the callback stored in DownloadController. It first
 * clears DownloadController.currentTask, so the finished task is no longer referenced.
 */
package jp.co.talrovo.vamarketlib.downloader;

class DownloadCallbackAdapter implements DownloadTaskCallback {

	@Override
	public void onCancelled() {
		DownloadController.currentTask = null;
		DownloadController.callback.onCancelled();
	}

	@Override
	public void onError(String errorMessage) {
		DownloadController.currentTask = null;
		DownloadController.callback.onError(errorMessage);
	}

	@Override
	public void onResult(boolean completed) {
		DownloadController.currentTask = null;
		DownloadController.callback.onResult(completed);
	}
}
