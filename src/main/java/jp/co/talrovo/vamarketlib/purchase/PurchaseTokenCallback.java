/*
 * Receives the purchase token parsed from the server, or an error or cancellation.
 */
package jp.co.talrovo.vamarketlib.purchase;

public interface PurchaseTokenCallback {
	void onCancelled();
	void onToken(String token);
	void onError(String message);
}
