/*
 * Dialog button handler that calls proceed(2) on its controller, so the current dialog step takes
 * its cancel or back branch.
 */
package jp.co.talrovo.kineticlib;

import android.content.DialogInterface;

class BackClickListener implements DialogInterface.OnClickListener {
    final PurchaseController parent;

    BackClickListener(PurchaseController purchaseController) {
        this.parent = purchaseController;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.proceed(2);
    }
}
