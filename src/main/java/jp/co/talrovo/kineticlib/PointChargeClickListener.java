/*
 * Dialog button handler that sets step 130, which opens the point charge page in a browser
 * activity and then restarts at step 2.
 */
package jp.co.talrovo.kineticlib;

import android.content.DialogInterface;

class PointChargeClickListener implements DialogInterface.OnClickListener {
    final PurchaseController parent;

    PointChargeClickListener(PurchaseController purchaseController) {
        this.parent = purchaseController;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.setStep(130);
    }
}
