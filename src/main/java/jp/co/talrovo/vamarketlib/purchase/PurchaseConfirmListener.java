/*
 * Confirm button handler. The purchase request's outcome comes back through a
 * PurchaseConfirmCallback, which turns it into PurchaseListener events.
 */
package jp.co.talrovo.vamarketlib.purchase;

import android.app.Activity;
import android.content.DialogInterface;

import jp.co.talrovo.vamarketlib.MarketUtils;

/**
 * Dialog click handler. It closes the purchase dialog, then requests the purchase through
 * purchaseItemSet.
 */
class PurchaseConfirmListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final PurchaseListener callback;
    private final String gameId;
    private final String itemSetId;
    private final boolean showProgress;

    PurchaseConfirmListener(Activity activity, String gameId, String itemSetId, boolean showProgress, PurchaseListener callback) {
        super();
        this.activity = activity;
        this.gameId = gameId;
        this.itemSetId = itemSetId;
        this.showProgress = showProgress;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        // Uses the same dialog id, dialogIdBase + 30, as BrowserOpenListener, so either button
        // closes the same dialog. The dialog is removed before the request starts, whatever the
        // request later returns.
        MarketUtils.removeDialog(this.activity, MarketUtils.dialogIdBase + 30);
        PurchaseManager.purchaseItemSet(this.activity, this.gameId, this.itemSetId, this.showProgress, new PurchaseConfirmCallback(this, this.callback));
    }
}
