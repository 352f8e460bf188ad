/*
 * Fetches the item set info once user info arrives, handing it an ItemSetPurchaseStep that carries
 * the user name and point balance to the next stage. Error messages pass through to the
 * PurchaseListener unchanged.
 */
package jp.co.talrovo.vamarketlib.purchase;

import android.app.Activity;

/**
 * Entry of the purchase dialog flow, run once user info arrives. A cancel reaches the
 * PurchaseListener as onDismissed.
 */
class ItemSetPurchaseFlow implements UserInfoCallback {
    private final Activity activity;
    private final PurchaseListener callback;
    private final String gameId;
    private final String itemSetId;
    private final boolean showProgress;

    ItemSetPurchaseFlow(Activity activity, String gameId, String itemSetId, boolean showProgress, PurchaseListener callback) {
        super();
        this.activity = activity;
        this.gameId = gameId;
        this.itemSetId = itemSetId;
        this.showProgress = showProgress;
        this.callback = callback;
    }

    @Override
    public void onCancelled() {
        this.callback.onDismissed();
    }

    @Override
    public void onError(String message) {
        this.callback.onError(message);
    }

    @Override
    public void onUserInfo(String userName, int currentPoint) {
        // currentPoint is read here once and carried forward. The dialog later shows this value,
        // not a balance fetched again after the item info arrives.
        PurchaseManager.fetchItemSetInfo(this.activity, this.gameId, this.itemSetId, this.showProgress, new ItemSetPurchaseStep(this, this.activity, this.callback, this.gameId, this.itemSetId, currentPoint, this.showProgress, userName));
    }
}
