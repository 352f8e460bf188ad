package jp.co.talrovo.vamarketlib;

import android.app.Activity;

/**
 * The value stored as gameId is passed to showLoginDialog as the dialog title. loginWithDialog
 * fills it with its title argument.
 */
class TextLoginCallback implements TextCallback {
    private final Activity activity;
    private final String gameId;
    private final CredentialsCallback handler;

    TextLoginCallback(Activity activity, String gameId, CredentialsCallback handler) {
        this.activity = activity;
        this.gameId = gameId;
        this.handler = handler;
    }

    @Override
    public void onText(String text) {
        MarketLogin.showLoginDialog(activity, gameId, text, handler);
    }

    @Override
    public void onError(String message) {
        handler.onError(message);
    }
}
