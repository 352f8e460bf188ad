/*
 * Receives the remaining point balance, or an error or cancellation.
 */
package jp.co.talrovo.vamarketlib.purchase;

public interface RestPointCallback {
	void onCancelled();
	void onError(String message);
	void onRestPoint(int rest);
}
