/*
 * Handles the HTTP reply to the purchase post. A response body goes to
 * PurchaseManager.parseRestPoint together with the RestPointCallback, and a cancel or error maps
 * to onCancelled or onError on that same callback.
 */
package jp.co.talrovo.vamarketlib.purchase;

import android.app.Activity;

import jp.co.talrovo.vamarketlib.FetchCallback;

class PurchaseItemSetResultCallback implements FetchCallback {
    final PurchaseItemSetCallback owner;
    private final Activity activity;
    private final RestPointCallback callback;

    PurchaseItemSetResultCallback(PurchaseItemSetCallback owner, Activity activity, RestPointCallback callback) {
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
        PurchaseManager.parseRestPoint(this.activity, result, this.callback);
    }

    @Override
    public void onError(String message) {
        this.callback.onError(message);
    }
}
