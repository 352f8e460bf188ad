/*
 * Supplies the login dialog to MarketLogin.showDialog. createDialog builds an AlertDialog with
 * placeholder text, and its buttons call the CredentialsCallback. prepareDialog then fills in the
 * title and a message built around name, the fetched site name.
 */
package jp.co.talrovo.vamarketlib;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

class LoginDialogProvider implements DialogProvider {
    private final CredentialsCallback handler;
    private final String title;
    private final String name;
    private final Activity activity;

    LoginDialogProvider(Activity activity, CredentialsCallback handler, String title, String name) {
        this.activity = activity;
        this.handler = handler;
        this.title = title;
        this.name = name;
    }

    @Override
    public Dialog createDialog(int dialogId, Bundle bundle) {
        return MarketLogin.createLoginDialog(activity, handler);
    }

    @Override
    public void prepareDialog(int dialogId, Dialog dialog, Bundle bundle) {
        MarketLogin.updateLoginDialog(dialog, title, name);
    }
}
