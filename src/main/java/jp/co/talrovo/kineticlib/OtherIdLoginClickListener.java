/*
 * Confirmation dialog button handler that sets step 44, which fetches server info again so the
 * user can log in with another ID.
 */
package jp.co.talrovo.kineticlib;

import android.content.DialogInterface;

class OtherIdLoginClickListener implements DialogInterface.OnClickListener {
    final PurchaseController parent;

    OtherIdLoginClickListener(PurchaseController purchaseController) {
        this.parent = purchaseController;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.setStep(44);
    }
}
