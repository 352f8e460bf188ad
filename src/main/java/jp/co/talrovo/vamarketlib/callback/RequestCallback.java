/*
 * Receives how a purchase request ended: completed, failed with a message, or cancelled.
 */
package jp.co.talrovo.vamarketlib.callback;

public interface RequestCallback {
	void onComplete();
	void onError(String message);
	void onCancel();
}
