/*
 * Receives what the login dialog yields: a submitted ID and password, a cancel, or an error.
 */
package jp.co.talrovo.vamarketlib;

public interface CredentialsCallback {
    void onCancel();
    void onError(String message);
    void onSubmit(String id, String passwd);
}
