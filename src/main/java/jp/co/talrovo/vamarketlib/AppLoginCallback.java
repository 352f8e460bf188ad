/*
 * Adapts the auto-login fetch to a LoginResultCallback: a reply body goes to
 * MarketLogin.handleAppLoginResponse, and a cancel becomes onError with a fixed message, so an
 * AutoLoginCallback handler falls back to the credentials login.
 */
package jp.co.talrovo.vamarketlib;

import android.app.Activity;

class AppLoginCallback implements FetchCallback {
    private final Activity activity;
    private final LoginResultCallback handler;

    AppLoginCallback(Activity activity, LoginResultCallback handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        handler.onError("処理がキャンセルされました。");
    }

    @Override
    public void onSuccess(String data) {
        MarketLogin.handleAppLoginResponse(activity, data, handler);
    }

    @Override
    public void onError(String message) {
        handler.onError(message);
    }
}
