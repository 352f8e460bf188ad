/*
 * Receives whether an item counts as purchased, or an error or cancellation.
 */
package jp.co.talrovo.vamarketlib.purchase;

public interface PurchaseResultCallback {
	void onCancelled();
	void onError(String message);
	void onResult(boolean success);
}
