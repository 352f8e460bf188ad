/*
 * Receives the user's name and point balance, or an error or cancellation.
 */
package jp.co.talrovo.vamarketlib.purchase;

public interface UserInfoCallback {
	void onCancelled();
	void onUserInfo(String customerName, int pointNum);
	void onError(String message);
}
