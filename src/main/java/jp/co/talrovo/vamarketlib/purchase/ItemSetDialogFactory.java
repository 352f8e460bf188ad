/*
 * Builds and refreshes a dialog for one item set from values captured when the item info arrived.
 * createDialog makes it through PurchaseManager.createPurchaseDialog with the ids, cost, current
 * points and listener. prepareDialog then fills in the name, cost, user name and points through
 * updatePurchaseDialog.
 */
package jp.co.talrovo.vamarketlib.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import jp.co.talrovo.vamarketlib.DialogProvider;

class ItemSetDialogFactory implements DialogProvider {
    private final Activity activity;
    private final PurchaseListener callback;
    private final int currentPoint;
    private final String gameId;
    private final String itemSetId;
    final ItemSetPurchaseStep owner;
    private final int pointCost;
    private final boolean showProgress;
    private final String userName;
    private final String itemSetName;

    ItemSetDialogFactory(ItemSetPurchaseStep owner, Activity activity, String gameId, String itemSetId, int pointCost, int currentPoint, boolean showProgress, PurchaseListener callback, String itemSetName, String userName) {
        super();
        this.owner = owner;
        this.activity = activity;
        this.gameId = gameId;
        this.itemSetId = itemSetId;
        this.pointCost = pointCost;
        this.currentPoint = currentPoint;
        this.showProgress = showProgress;
        this.callback = callback;
        this.itemSetName = itemSetName;
        this.userName = userName;
    }

    @Override
    public Dialog createDialog(int action, Bundle params) {
        return PurchaseManager.createPurchaseDialog(this.activity, this.gameId, this.itemSetId, this.pointCost, this.currentPoint, this.showProgress, this.callback);
    }

    /**
     * Reads only fields fixed at construction, so preparing the same dialog again shows the same
     * cost and point balance, not a fresh one.
     */
    @Override
    public void prepareDialog(int action, Dialog dialog, Bundle params) {
        PurchaseManager.updatePurchaseDialog(dialog, this.itemSetName, this.pointCost, this.userName, this.currentPoint, this.callback);
    }
}
