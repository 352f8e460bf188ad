/*
 * Receives an item set's title, description and price, or an error or cancellation.
 */
package jp.co.talrovo.vamarketlib.purchase;

public interface ItemInfoCallback {
	void onCancelled();
	void onError(String message);
	void onItemInfo(String title, String desc, int price);
}
