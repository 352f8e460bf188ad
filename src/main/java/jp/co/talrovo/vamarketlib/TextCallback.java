/*
 * Receives one text value fetched from the server, or an error message.
 */
package jp.co.talrovo.vamarketlib;

public interface TextCallback {
    void onText(String text);
    void onError(String message);
}
