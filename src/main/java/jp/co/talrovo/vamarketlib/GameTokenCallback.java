/*
 * Adapts the credentials token fetch to a LoginCallback. The reply body goes to
 * MarketLogin.handleGameTokenResponse, which saves and delivers the token. A fetch cancel reaches
 * the handler through onError rather than onCancel.
 */
package jp.co.talrovo.vamarketlib;

import android.app.Activity;

class GameTokenCallback implements FetchCallback {

    private final Activity activity;
    private final LoginCallback handler;
    final GameTokenRequester tokenRequester;

    GameTokenCallback(GameTokenRequester tokenRequester, Activity activity, LoginCallback handler) {
        this.tokenRequester = tokenRequester;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        handler.onError("処理がキャンセルされました。");
    }

    @Override
    public void onSuccess(String data) {
        MarketLogin.handleGameTokenResponse(activity, data, handler);
    }

    @Override
    public void onError(String message) {
        handler.onError(message);
    }
}
