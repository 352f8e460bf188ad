/*
 * Runs on the UI thread for startPost. It starts an HttpDownloadTask for the request and records
 * it in pendingRequests under its id, replacing any task stored under that id.
 */
package jp.co.talrovo.kineticlib;

import org.apache.http.client.methods.HttpPost;

class PostRequestRunnable implements Runnable {
	private final int requestId;
	private final HttpPost postRequest;
	final KineticHost host;

	PostRequestRunnable(KineticHost host, int requestId, HttpPost postRequest) {
		this.host = host;
		this.requestId = requestId;
		this.postRequest = postRequest;
	}

	@Override
	public void run() {
		HttpDownloadTask task = new HttpDownloadTask(host, requestId, postRequest);
		task.execute();
		host.pendingRequests.put(requestId, task);
	}
}
