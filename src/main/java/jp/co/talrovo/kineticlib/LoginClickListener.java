/*
 * Login dialog button handler; proceed(1) while the step is 42 moves to step 41, which sends the
 * entered ID and password.
 */
package jp.co.talrovo.kineticlib;

import android.content.DialogInterface;

class LoginClickListener implements DialogInterface.OnClickListener {
    final PurchaseController parent;

    LoginClickListener(PurchaseController purchaseController) {
        this.parent = purchaseController;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.proceed(1);
    }
}
