package jp.co.talrovo.vamarketlib.purchase;

import android.app.Activity;

import jp.co.talrovo.vamarketlib.LoginCallback;

/**
 * First step of an item set purchase. After login it asks for a purchase token. It carries the
 * login token and shared key forward so the purchase request can send them too.
 */
class PurchaseItemSetRequest implements LoginCallback {
    private final Activity activity;
    private final RestPointCallback callback;
    private final String gameId;
    private final String itemSetId;
    private final boolean showProgress;

    PurchaseItemSetRequest(Activity activity, String gameId, boolean showProgress, RestPointCallback callback, String itemSetId) {
        super();
        this.activity = activity;
        this.gameId = gameId;
        this.showProgress = showProgress;
        this.callback = callback;
        this.itemSetId = itemSetId;
    }

    @Override
    public void onCancel() {
        this.callback.onCancelled();
    }

    @Override
    public void onError(String message) {
        this.callback.onError(message);
    }

    /**
     * Login cancel or error never reaches the token fetch; it goes straight to the
     * RestPointCallback.
     */
    @Override
    public void onTokenReceived(String token, String sharedKey) {
        PurchaseManager.fetchPurchaseToken(this.activity, this.gameId, this.showProgress, new PurchaseItemSetCallback(this, token, sharedKey, this.activity, this.gameId, this.itemSetId, this.showProgress, this.callback));
    }
}
