/*
 * Handles the dialog button for the browser route. A click closes the dialog with id dialogIdBase
 * + 30 and launches an activity in a separate app package on MarketUtils.chargeUrl. It then starts
 * a purchase whose events return through a BrowserCallback to the caller's PurchaseListener.
 */
package jp.co.talrovo.vamarketlib.purchase;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.co.talrovo.vamarketlib.MarketUtils;

class BrowserOpenListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final PurchaseListener callback;
    private final String gameId;
    private final String itemSetId;
    private final boolean showProgress;

    BrowserOpenListener(Activity activity, String gameId, String itemSetId, boolean showProgress, PurchaseListener callback) {
        super();
        this.activity = activity;
        this.gameId = gameId;
        this.itemSetId = itemSetId;
        this.showProgress = showProgress;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        MarketUtils.removeDialog(this.activity, MarketUtils.dialogIdBase + 30);
        Intent intent = new Intent();
        intent.setClassName("jp.co.talrovo.visualartsmarket", "jp.co.talrovo.visualartsmarket.BrowserActivity");
        intent.setData(Uri.parse(MarketUtils.chargeUrl));
        // startActivity returns without waiting for the browser, so the purchase starts right
        // after the launch, not after the user comes back from the browser.
        this.activity.startActivity(intent);
        PurchaseManager.startPurchase(this.activity, this.gameId, this.itemSetId, this.showProgress, new BrowserCallback(this, this.callback));
    }
}
