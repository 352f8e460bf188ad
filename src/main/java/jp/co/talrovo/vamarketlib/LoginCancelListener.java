/*
 * Negative-button listener for the login dialog; it forwards any press to the
 * CredentialsCallback's onCancel.
 */
package jp.co.talrovo.vamarketlib;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnClickListener {

    private final CredentialsCallback handler;

    LoginCancelListener(CredentialsCallback handler) {

        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.onCancel();
    }
}
