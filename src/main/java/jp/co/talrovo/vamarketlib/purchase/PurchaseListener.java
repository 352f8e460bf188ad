/*
 * Receives the end of the purchase dialog flow: bought, failed, or dismissed.
 */
package jp.co.talrovo.vamarketlib.purchase;

public interface PurchaseListener {
	void onPurchased();
	void onError(String message);
	void onDismissed();
}
