package jp.co.talrovo.vamarketlib.callback;

public interface RequestCallback {
	void onComplete();
	void onFailure(String message);
	void onCancel();
}
