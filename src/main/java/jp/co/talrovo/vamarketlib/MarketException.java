/*
 * A checked exception carrying only a message; ApiClient throws it with the server's error text or
 * an HTTP status.
 */
package jp.co.talrovo.vamarketlib;

/**
 * マーケットのサーバーやライブラリが処理を断ったときの例外。
 */
public class MarketException extends Exception {

	private static final long serialVersionUID = 1L;

	public MarketException(String message) {
		super(message);
	}
}
