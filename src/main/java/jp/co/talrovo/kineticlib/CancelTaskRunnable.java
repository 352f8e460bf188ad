/*
 * Cancels the pending download task for one request id with cancel(false), then drops its map
 * entry, so a repeated stop for that id does nothing.
 */
package jp.co.talrovo.kineticlib;

/**
 * Posted by stopConnect (stop_connect): cancels the HttpDownloadTask stored under the request id
 * by PostRequestRunnable and drops it from pendingRequests. An unknown id does nothing.
 */
class CancelTaskRunnable implements Runnable {
	final KineticHost host;
	private final int requestId;

	CancelTaskRunnable(KineticHost host, int requestId) {
		this.host = host;
		this.requestId = requestId;
	}

	@Override
	public void run() {
		// Any other value type stored under this id would throw ClassCastException here.
		HttpDownloadTask task = (HttpDownloadTask) host.pendingRequests.get(requestId);
		if (task != null) {
			// The task checks isCancelled between reads; a cancelled task reaches onCancelled, so
			// neither onFinishConnect nor onConnectError is reported.
			task.cancel(false);
			host.pendingRequests.remove(requestId);
		}
	}
}
