/*
 * Dialog button handler that moves its controller to step 100, which sends the purchase request
 * after the confirmation dialog.
 */
package jp.co.talrovo.kineticlib;

import android.content.DialogInterface;

class BuyClickListener implements DialogInterface.OnClickListener {
    final PurchaseController parent;

    BuyClickListener(PurchaseController purchaseController) {
        this.parent = purchaseController;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.setStep(100);
    }
}
