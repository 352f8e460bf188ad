/*
 * Second stage of the dialog flow. It holds the user name and point balance from the user info
 * step. When the item set name and cost arrive, it passes them all to
 * PurchaseManager.showChargeScreen inside an ItemSetDialogFactory. A cancelled item info fetch
 * reaches the PurchaseListener as onDismissed, and errors pass through.
 */
package jp.co.talrovo.vamarketlib.purchase;

import android.app.Activity;

class ItemSetPurchaseStep implements ItemInfoCallback {
    private final Activity activity;
    private final PurchaseListener callback;
    private final int currentPoint;
    private final String gameId;
    private final String itemSetId;
    final ItemSetPurchaseFlow owner;
    private final boolean showProgress;
    private final String userName;

    ItemSetPurchaseStep(ItemSetPurchaseFlow owner, Activity activity, PurchaseListener callback, String gameId, String itemSetId, int currentPoint, boolean showProgress, String userName) {
        super();
        this.owner = owner;
        this.activity = activity;
        this.callback = callback;
        this.gameId = gameId;
        this.itemSetId = itemSetId;
        this.currentPoint = currentPoint;
        this.showProgress = showProgress;
        this.userName = userName;
    }

    @Override
    public void onCancelled() {
        this.callback.onDismissed();
    }

    @Override
    public void onError(String message) {
        this.callback.onError(message);
    }

    /**
     * The description is not used. Only the name and cost from this response go into the
     * dialog.
     */
    @Override
    public void onItemInfo(String itemSetName, String description, int pointCost) {
        // The factory gets the pointCost from this response together with the earlier
        // currentPoint, so both numbers the dialog shows are fixed from here on.
        PurchaseManager.showChargeScreen(this.activity, new ItemSetDialogFactory(this, this.activity, this.gameId, this.itemSetId, pointCost, this.currentPoint, this.showProgress, this.callback, itemSetName, this.userName));
    }
}
