/*
 * Receives how an item use ended: done, dismissed, or failed with a reason.
 */
package jp.co.talrovo.vamarketlib.callback;

public interface ActionCallback {
	void onDone();
	void onDismiss();
	void onFail(String message);
}
