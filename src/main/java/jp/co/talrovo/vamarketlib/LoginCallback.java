package jp.co.talrovo.vamarketlib;

/**
 * Final result of the login flow: a token and shared key, a cancel, or an error.
 */
public interface LoginCallback {
    void onCancel();
    void onError(String message);
    void onTokenReceived(String token, String key);
}
