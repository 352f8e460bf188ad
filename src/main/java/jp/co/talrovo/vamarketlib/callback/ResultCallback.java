package jp.co.talrovo.vamarketlib.callback;

public interface ResultCallback {
	void onSuccess();
	void onError(String message);
	void onResult(boolean success);
}
