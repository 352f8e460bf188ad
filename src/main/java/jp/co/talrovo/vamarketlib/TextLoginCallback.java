package jp.co.talrovo.vamarketlib;

import android.app.Activity;

/**
 * Shows the login dialog once the site name text arrives. loginWithDialog passes its title
 * argument, used as the dialog title.
 */
class TextLoginCallback implements TextCallback {
    private final Activity activity;
    private final String title;
    private final CredentialsCallback handler;

    TextLoginCallback(Activity activity, String title, CredentialsCallback handler) {
        this.activity = activity;
        this.title = title;
        this.handler = handler;
    }

    @Override
    public void onText(String text) {
        MarketLogin.showLoginDialog(activity, title, text, handler);
    }

    @Override
    public void onError(String message) {
        handler.onError(message);
    }
}
