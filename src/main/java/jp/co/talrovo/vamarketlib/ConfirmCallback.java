/*
 * Has a single method, called at most once for each showConfirmDialog.
 */
package jp.co.talrovo.vamarketlib;

/**
 * OK on a dialog from MarketUtils.showConfirmDialog.
 */
public interface ConfirmCallback {

	void onConfirm();
}
