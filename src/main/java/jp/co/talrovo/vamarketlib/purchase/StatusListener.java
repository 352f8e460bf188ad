/*
 * Callback interface that reports a text message, a success flag and completion.
 */
package jp.co.talrovo.vamarketlib.purchase;

public interface StatusListener {
    void onDone();

    void onMessage(String message);

    void onResult(boolean success);
}
