/*
 * Message dialog OK handler that resumes the controller at the errorStep stored by the last
 * showMessage call, such as 2, 90 or 970.
 */
package jp.co.talrovo.kineticlib;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final PurchaseController parent;

    RetryClickListener(PurchaseController purchaseController) {
        this.parent = purchaseController;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.setStep(this.parent.errorStep);
    }
}
