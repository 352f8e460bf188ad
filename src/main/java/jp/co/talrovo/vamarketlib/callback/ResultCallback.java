/*
 * Receives an ownership check: whether the item is held, an error, or cancellation.
 */
package jp.co.talrovo.vamarketlib.callback;

public interface ResultCallback {
	void onCancel();
	void onError(String message);
	void onSuccess(boolean itemInHand);
}
