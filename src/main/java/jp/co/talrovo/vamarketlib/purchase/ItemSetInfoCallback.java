/*
 * Maps the result of an HTTP fetch onto an ItemInfoCallback. A cancel becomes onCancelled, an
 * error message is passed through unchanged, and a response body goes to
 * PurchaseManager.parseItemSetInfo.
 */
package jp.co.talrovo.vamarketlib.purchase;

import android.app.Activity;

import jp.co.talrovo.vamarketlib.FetchCallback;

class ItemSetInfoCallback implements FetchCallback {
    final ItemSetInfoRequest owner;
    private final Activity activity;
    private final ItemInfoCallback callback;

    ItemSetInfoCallback(ItemSetInfoRequest owner, Activity activity, ItemInfoCallback callback) {
        super();
        this.owner = owner;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        // A cancelled fetch stays a cancel and is not turned into an error.
        this.callback.onCancelled();
    }

    /**
     * PurchaseManager.parseItemSetInfo parses the body and reports to callback.
     */
    @Override
    public void onSuccess(String result) {
        PurchaseManager.parseItemSetInfo(this.activity, result, this.callback);
    }

    @Override
    public void onError(String message) {
        this.callback.onError(message);
    }
}
