/*
 * Confirmation dialog back button handler that sets step 2, which reruns the stored token and
 * purchase record check from the start.
 */
package jp.co.talrovo.kineticlib;

import android.content.DialogInterface;

class PurchaseCancelClickListener implements DialogInterface.OnClickListener {
    final PurchaseController parent;

    PurchaseCancelClickListener(PurchaseController purchaseController) {
        this.parent = purchaseController;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.setStep(2);
    }
}
