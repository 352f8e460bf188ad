/*
 * Dialog button handler calling proceed(1), which at step 10 advances the controller to step 11
 * and from there toward login.
 */
package jp.co.talrovo.kineticlib;

import android.content.DialogInterface;

class NextClickListener implements DialogInterface.OnClickListener {
    final PurchaseController parent;

    NextClickListener(PurchaseController purchaseController) {
        this.parent = purchaseController;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.proceed(1);
    }
}
