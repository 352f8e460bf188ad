package jp.co.talrovo.vamarketlib.purchase;

public interface PurchaseListener {
	void onCancelled();
	void onError(String message);
	void onDismissed();
}
