/*
 * Result of one auto-login attempt: a token and shared key, or an error message.
 */
package jp.co.talrovo.vamarketlib;

public interface LoginResultCallback {
    void onError(String message);
    void onTokenReceived(String token, String key);
}
