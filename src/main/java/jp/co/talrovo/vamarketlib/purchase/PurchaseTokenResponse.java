/*
 * Adapts FetchCallback results of a purchase-token request to a PurchaseTokenCallback. Only
 * success does work of its own: it passes the activity and the response body to
 * PurchaseManager.parsePurchaseToken together with the same callback.
 */
package jp.co.talrovo.vamarketlib.purchase;

import android.app.Activity;

import jp.co.talrovo.vamarketlib.FetchCallback;

/**
 * Result handler for PurchaseTokenRequest. It hands the body to
 * PurchaseManager.parsePurchaseToken, and cancel and error pass through unchanged.
 */
class PurchaseTokenResponse implements FetchCallback {
    final PurchaseTokenRequest owner;
    private final Activity activity;
    private final PurchaseTokenCallback callback;

    PurchaseTokenResponse(PurchaseTokenRequest owner, Activity activity, PurchaseTokenCallback callback) {
        super();
        this.owner = owner;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        this.callback.onCancelled();
    }

    @Override
    public void onSuccess(String result) {
        PurchaseManager.parsePurchaseToken(this.activity, result, this.callback);
    }

    @Override
    public void onError(String message) {
        this.callback.onError(message);
    }
}
